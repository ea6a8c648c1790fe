// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * {@code GET /splash?appId=<id>&channel=<ch>}: {@code splash/<appId>_<channel>.png} from the data folder,
 * else {@code splash/<appId>.png}, else 404.
 */
final class SplashRoute implements Route {

    /** Names used in file names: no slashes, so a request cannot leave the splash folder. */
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_.-]+");

    private final Path splashDir;

    SplashRoute(Path dataDir) {
        this.splashDir = dataDir.resolve("splash");
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (!Http.getOrHead(exchange)) {
            return;
        }
        Map<String, String> query = Http.query(exchange);
        String appId = query.get("appId");
        String channel = query.get("channel");
        if (appId == null || !NAME.matcher(appId).matches()) {
            Http.sendEmpty(exchange, 404);
            return;
        }
        Path image = null;
        if (channel != null && NAME.matcher(channel).matches()) {
            image = existing(splashDir.resolve(appId + "_" + channel + ".png"));
        }
        if (image == null) {
            image = existing(splashDir.resolve(appId + ".png"));
        }
        if (image == null) {
            Http.sendEmpty(exchange, 404);
            return;
        }
        Http.send(exchange, 200, "image/png", Files.readAllBytes(image));
    }

    private static Path existing(Path p) {
        return Files.isRegularFile(p) ? p : null;
    }
}
