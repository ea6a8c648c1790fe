// Stand-in for the platform's web servers: the activity pages the user centre opens in a WebView.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** {@code GET /web/<name>.html}: the page {@code web/<name>.html} of the data folder, else 404. */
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
        if (!name.matches("[A-Za-z0-9_-]+\\.html") || !Files.isRegularFile(page)) {
            Http.sendEmpty(exchange, 404);
            return;
        }
        Http.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page));
    }
}
