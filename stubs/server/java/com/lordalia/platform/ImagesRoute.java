// Stand-in for the platform's servers: the pictures the operators put up (exit window ...), served from the data folder.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

/** {@code GET /images/<name>.png}: {@code images/<name>.png} from the data folder, else 404. */
final class ImagesRoute implements Route {
    static final String PREFIX = "/images/";
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+\\.png");

    private final Path imagesDir;

    ImagesRoute(Path dataDir) {
        this.imagesDir = dataDir.resolve("images");
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (!Http.getOrHead(exchange)) {
            return;
        }
        String name = path.substring(PREFIX.length());
        Path image = imagesDir.resolve(name);
        if (!NAME.matcher(name).matches() || !Files.isRegularFile(image)) {
            Http.sendEmpty(exchange, 404);
            return;
        }
        Http.send(exchange, 200, "image/png", Files.readAllBytes(image));
    }
}
