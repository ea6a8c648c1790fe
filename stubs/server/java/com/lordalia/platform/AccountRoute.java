// Stand-in for the platform's servers: xiaoY account register, login and logout.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Form POSTs of the plugin, answered with a flag:
 * <ul>
 * <li>{@code /plugin/register} (userName, password md5): {@code success}; {@code 1001} without a name or password,
 * {@code 1004} when the name is taken.</li>
 * <li>{@code /plugin/login} (userName, password md5): the user's init info with {@code success} and the device's
 * session opened; {@code 1002} with a message when the account and password don't match.</li>
 * <li>{@code /plugin/logout}: closes the device's session; {@code success} with the device's guest name.</li>
 * </ul>
 */
final class AccountRoute implements Route {

    static final String REGISTER = "/plugin/register";
    static final String LOGIN = "/plugin/login";
    static final String LOGOUT = "/plugin/logout";

    private final Accounts accounts;
    private final PluginDevices devices;

    AccountRoute(Accounts accounts, PluginDevices devices) {
        this.accounts = accounts;
        this.devices = devices;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        String deviceId = PluginInitRoute.deviceId(exchange, params);
        String userName = PluginInitRoute.value(params, "userName");
        String password = PluginInitRoute.value(params, "password");
        JsonObject json = new JsonObject();
        if (LOGOUT.equals(path)) {
            accounts.logout(deviceId);
            json.addProperty("flag", "success");
            json.addProperty("userName", devices.device(deviceId).guestName);
        } else if (userName.isEmpty() || password.isEmpty() || deviceId.isEmpty()) {
            json.addProperty("flag", "1001");
        } else if (REGISTER.equals(path)) {
            json.addProperty("flag", accounts.register(userName, password) == null ? "1004" : "success");
        } else {
            Accounts.Account account = accounts.login(userName, password, deviceId);
            if (account == null) {
                json.addProperty("flag", "1002");
                json.addProperty("message", "账号或密码错误");
            } else {
                json.addProperty("flag", "success");
                PluginInitRoute.putUser(json, account);
            }
        }
        Http.sendJson(exchange, 200, json);
    }
}
