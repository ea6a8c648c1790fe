// Stand-in for the platform's servers: the SDK plugin's start calls.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugin's start calls, form POSTs with the app's {@code HEAD} header ({@code {...&imei=<id>&...}}):
 * <ul>
 * <li>{@code /plugin/loadInitInfo}: registers the device; answers {@code {"flag":"success","vMacNum":n,"uuidInt":m}}.</li>
 * <li>{@code /plugin/initInfo}: answers the device's init info: its vMacNum and uuidInt, and while an account's session
 * is open on the device that user and token with {@code fastLogin} 1, else its guest user with {@code fastLogin} 0.</li>
 * </ul>
 * The device is the {@code imei} of the HEAD header, else the {@code deviceId} parameter; without either the
 * answer is {@code {"flag":"1001"}} (parameter error).
 */
final class PluginInitRoute implements Route {

    static final String LOAD_INIT_INFO = "/plugin/loadInitInfo";
    static final String INIT_INFO = "/plugin/initInfo";

    private final PluginDevices devices;
    private final Accounts accounts;

    PluginInitRoute(PluginDevices devices, Accounts accounts) {
        this.devices = devices;
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        String deviceId = deviceId(exchange, form(exchange));
        JsonObject json = new JsonObject();
        if (deviceId.isEmpty()) {
            json.addProperty("flag", "1001");
            Http.sendJson(exchange, 200, json);
            return;
        }
        PluginDevices.Device device = devices.device(deviceId);
        json.addProperty("flag", "success");
        Accounts.Account account = accounts.session(deviceId);
        if (INIT_INFO.equals(path) && account != null) {
            putUser(json, account);
            json.addProperty("fastLogin", 1);
            json.addProperty("isAutoLogin", "Y");
        } else if (INIT_INFO.equals(path)) {
            json.addProperty("userName", device.guestName);
            json.addProperty("accessToken", device.accessToken);
            json.addProperty("userNickName", device.guestName);
            json.addProperty("xyCloudUserName", device.guestName);
            json.addProperty("userTk", "");
            json.addProperty("userType", 0);
            json.addProperty("fastLogin", 0);
            json.addProperty("isAutoLogin", "N");
            json.addProperty("thirdUserFlag", 0);
            json.addProperty("freezeFlag", 0);
            json.addProperty("refreezeReason", "");
        }
        json.addProperty("vMacNum", device.vMacNum);
        json.addProperty("uuidInt", device.uuidInt);
        Http.sendJson(exchange, 200, json);
    }

    /** The user fields of an init info or login answer for the account. */
    static void putUser(JsonObject json, Accounts.Account account) {
        json.addProperty("userName", account.userName);
        json.addProperty("accessToken", account.accessToken);
        json.addProperty("userNickName", account.nickName);
        json.addProperty("xyCloudUserName", account.userName);
        json.addProperty("userTk", account.userTk);
        json.addProperty("userType", 0);
        json.addProperty("thirdUserFlag", 0);
        json.addProperty("freezeFlag", account.frozen ? 1 : 0);
        json.addProperty("refreezeReason", account.freezeReason);
    }

    /** The device of a plugin call: the {@code imei} of its HEAD header, else its {@code deviceId} parameter; "" if none. */
    static String deviceId(HttpExchange exchange, Map<String, String> params) {
        String deviceId = headValue(exchange.getRequestHeaders().getFirst("HEAD"), "imei");
        return deviceId.isEmpty() ? value(params, "deviceId") : deviceId;
    }

    /** The value of {@code key} inside a HEAD header like {@code {auth_no=..&imei=..&channel=..&}}; "" if missing. */
    static String headValue(String head, String key) {
        if (head == null) {
            return "";
        }
        String body = head.trim();
        if (body.startsWith("{")) {
            body = body.substring(1);
        }
        if (body.endsWith("}")) {
            body = body.substring(0, body.length() - 1);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return "";
    }

    /** The query and the form body's parameters (the body wins). */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>(Http.query(exchange));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        String body = out.toString("UTF-8");
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(Http.decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : Http.decode(pair.substring(eq + 1)));
        }
        return params;
    }

    static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }
}
