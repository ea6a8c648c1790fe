// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * {@code GET|HEAD /files/<appId>/<versionCode>}: the release bytes with an exact Content-Length.
 * {@code Range: bytes=N-} (or {@code bytes=N-M}) gives 206 with Content-Range; N at or past the end gives 416.
 * A Range header in any other form is ignored (whole file, 200).
 */
final class FilesRoute implements Route {

    static final String PREFIX = "/files/";

    private final ReleaseStore releases;
    /** Test hook: when 0 or more, a download is cut off after that many bytes of its body. */
    static volatile long cutAfter = -1;

    FilesRoute(ReleaseStore releases) {
        this.releases = releases;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (!Http.getOrHead(exchange)) {
            return;
        }
        Release release = lookup(path.substring(PREFIX.length()));
        if (release == null) {
            Http.sendEmpty(exchange, 404);
            return;
        }
        byte[] content = release.content;
        int length = content.length;
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = "application/octet-stream";

        long[] range = parseRange(exchange.getRequestHeaders().getFirst("Range"));
        if (range == null && cutAfter >= 0 && "GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, length);
            exchange.getResponseBody().write(content, 0, (int) Math.min(cutAfter, length));
            exchange.getResponseBody().flush();
            throw new Cut(); // out of the server's handler: the JDK server drops the connection

        }
        if (range == null) {
            Http.send(exchange, 200, type, content);
            return;
        }
        long first = range[0];
        if (first >= length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            Http.sendEmpty(exchange, 416);
            return;
        }
        long last = range[1] < 0 ? length - 1 : Math.min(range[1], length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        Http.send(exchange, 206, type, content, (int) first, (int) (last - first + 1));
    }

    /** Thrown past the dispatcher so that the connection is dropped mid-body. */
    static final class Cut extends RuntimeException {
    }

    /** "1039/2" to the release, or null. */
    private Release lookup(String rest) {
        String[] parts = rest.split("/", -1);
        if (parts.length != 2 || parts[0].isEmpty()) {
            return null;
        }
        try {
            return releases.find(parts[0], Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {first, last} for "bytes=N-" (last = -1) or "bytes=N-M"; null when absent or in another form. */
    static long[] parseRange(String header) {
        if (header == null) {
            return null;
        }
        String h = header.trim();
        if (!h.startsWith("bytes=") || h.indexOf(',') >= 0) {
            return null;
        }
        String spec = h.substring("bytes=".length()).trim();
        int dash = spec.indexOf('-');
        if (dash <= 0) {
            return null; // no dash, or a suffix range "-K"
        }
        try {
            long first = Long.parseLong(spec.substring(0, dash).trim());
            String end = spec.substring(dash + 1).trim();
            long last = end.isEmpty() ? -1 : Long.parseLong(end);
            if (first < 0 || (last >= 0 && last < first)) {
                return null;
            }
            return new long[] {first, last};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
