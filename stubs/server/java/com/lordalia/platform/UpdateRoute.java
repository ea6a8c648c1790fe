// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * {@code GET /update?appId=<id>} with the app's {@code HEAD} header ({@code {...&verInt=<code>&...}}).
 * Answers the newest release of appId above verInt, or {@code {"msg":"newest"}}.
 */
final class UpdateRoute implements Route {

    private final ReleaseStore releases;
    private final String baseUrl;

    UpdateRoute(ReleaseStore releases, String baseUrl) {
        this.releases = releases;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (!Http.getOrHead(exchange)) {
            return;
        }
        String appId = Http.query(exchange).get("appId");
        int verInt = verInt(exchange.getRequestHeaders().getFirst("HEAD"));
        Release release = appId == null ? null : releases.newestAbove(appId, verInt);

        JsonObject json = new JsonObject();
        if (release == null) {
            json.addProperty("msg", "newest");
        } else {
            String fileUrl = baseUrl + "/files/" + URLEncoder.encode(release.appId, "UTF-8").replace("+", "%20")
                    + "/" + release.versionCode;
            json.addProperty("updateUrl", URLEncoder.encode(fileUrl, "UTF-8"));
            json.addProperty("isForbidden", release.isForbidden);
            json.addProperty("isForce", release.isForce);
            json.addProperty("note", URLEncoder.encode(release.note, "UTF-8"));
            json.addProperty("jumpUrl", release.jumpUrl);
            json.addProperty("versionCode", release.versionCode);
        }
        Http.sendJson(exchange, 200, json);
    }

    /** The verInt value inside a HEAD header like {@code {auth_no=..&verInt=3&channel=..&}}; 0 if missing or not a number. */
    static int verInt(String head) {
        if (head == null) {
            return 0;
        }
        String key = "verInt=";
        for (int i = head.indexOf(key); i >= 0; i = head.indexOf(key, i + 1)) {
            if (i > 0 && head.charAt(i - 1) != '{' && head.charAt(i - 1) != '&') {
                continue; // e.g. "xverInt=": not our key
            }
            int start = i + key.length();
            int end = start;
            while (end < head.length() && head.charAt(end) != '&' && head.charAt(end) != '}') {
                end++;
            }
            try {
                return Integer.parseInt(head.substring(start, end).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
