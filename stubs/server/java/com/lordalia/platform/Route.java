// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * One route of the stand-in server. Routes are registered in {@link PlatformServer#registerRoutes()}.
 * The server records the request, answers 503 while down and closes the exchange; a route only answers.
 */
interface Route {

    /**
     * @param exchange the request and its response
     * @param path     the decoded request path with the base path of {@code platform.url} removed,
     *                 e.g. {@code /files/1039/2}
     */
    void handle(HttpExchange exchange, String path) throws IOException;
}
