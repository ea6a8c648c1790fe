// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Small helpers shared by the routes. Every response has an exact length (never chunked). */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** Decoded query parameters; the first value of a repeated name wins. */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
        return params;
    }

    /** URL-decodes a query or form part; a malformed %-escape is kept as sent. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep it as sent
        }
    }

    static boolean isHead(HttpExchange exchange) {
        return "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
    }

    /** True for GET and HEAD; otherwise answers 405 and returns false. */
    static boolean getOrHead(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("GET".equalsIgnoreCase(method) || "HEAD".equalsIgnoreCase(method)) {
            return true;
        }
        exchange.getResponseHeaders().set("Allow", "GET, HEAD");
        sendEmpty(exchange, 405);
        return false;
    }

    static void sendEmpty(HttpExchange exchange, int status) throws IOException {
        send(exchange, status, null, new byte[0], 0, 0);
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", body, 0, body.length);
    }

    /** The platform's envelope for a call that worked: {@code {"status":1,"code":200,"message":"ok","data":...}}. */
    static void sendData(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status", 1);
        json.addProperty("code", 200);
        json.addProperty("message", "ok");
        json.add("data", data);
        sendJson(exchange, 200, json);
    }

    /** The platform's envelope for a refused call: {@code {"status":0,"code":code,"message":message}}. */
    static void sendRefusal(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status", 0);
        json.addProperty("code", code);
        json.addProperty("message", message);
        sendJson(exchange, 200, json);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        send(exchange, status, contentType, body, 0, body.length);
    }

    /** Sends {@code length} bytes of {@code body} from {@code offset}; for HEAD only the headers. */
    static void send(HttpExchange exchange, int status, String contentType,
                     byte[] body, int offset, int length) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        if (contentType != null) {
            headers.set("Content-Type", contentType);
        }
        if (isHead(exchange)) {
            // The JDK server leaves Content-Length to the caller for HEAD; -1 means "no body follows".
            headers.set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
        } else if (length == 0) {
            exchange.sendResponseHeaders(status, -1); // -1: "Content-Length: 0"; 0 would mean chunked
        } else {
            exchange.sendResponseHeaders(status, length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, offset, length);
            out.close();
        }
    }
}
