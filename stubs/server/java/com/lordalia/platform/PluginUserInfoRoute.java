// Stand-in for the platform's servers: the plugin's user info, its completion and the bound phone.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Form POSTs of the account named {@code xyCloudUserName}; an unknown one is refused with code 404:
 * <ul>
 * <li>{@code /plugin/userInfo}: nick name, phone and y-coin, with {@code flag} "1" while the user info lacks
 * something the user can fill in (a nick name of one's own), else "0".</li>
 * <li>{@code /plugin/updateUserInfo} (nickName): saves it.</li>
 * <li>{@code /plugin/bindPhone} (phone, 11 digits, its SMS code checked by the app): binds it; code 400 for another
 * form.</li>
 * </ul>
 */
final class PluginUserInfoRoute implements Route {

    static final String INFO = "/plugin/userInfo";
    static final String UPDATE = "/plugin/updateUserInfo";
    static final String BIND_PHONE = "/plugin/bindPhone";

    private final Accounts accounts;

    PluginUserInfoRoute(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = accounts.get(params.get("xyCloudUserName"));
        String nickName = PluginInitRoute.value(params, "nickName");
        String phone = PluginInitRoute.value(params, "phone");
        if (account == null) {
            Http.sendRefusal(exchange, 404, "用户不存在");
            return;
        }
        if (UPDATE.equals(path) && !nickName.isEmpty()) {
            account.nickName = nickName;
        } else if (BIND_PHONE.equals(path) && phone.matches("1\\d{10}")) {
            account.phone = phone;
        } else if (!INFO.equals(path)) {
            Http.sendRefusal(exchange, 400, "参数错误");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("flag", account.nickName.equals(account.userName) ? "1" : "0");
        data.addProperty("nickName", account.nickName);
        data.addProperty("phone", account.phone);
        data.addProperty("yCoin", account.yCoin);
        Http.sendData(exchange, data);
    }
}
