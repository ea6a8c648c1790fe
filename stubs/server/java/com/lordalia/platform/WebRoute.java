// Stand-in for the platform's web servers: the activity pages the user centre opens in a WebView, and the
// operators' pictures (exit window).
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** {@code GET /web/<name>.html} or {@code .png}: that file of the data folder's {@code web}, else 404. */
final class WebRoute implements Route {

    static final String PREFIX = "/web/";

    private final Path webDir;

    WebRoute(Path dataDir) {
        this.webDir = dataDir.resolve("web");
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (!Http.getOrHead(exchange)) {
            return;
        }
        String name = path.substring(PREFIX.length());
        Path page = webDir.resolve(name);
        if (!name.matches("[A-Za-z0-9_-]+\\.(html|png)") || !Files.isRegularFile(page)) {
            Http.sendEmpty(exchange, 404);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        Http.send(exchange, 200, type, Files.readAllBytes(page));
    }
}
