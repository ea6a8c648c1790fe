// Stand-in for the platform's servers: the user centre's user info.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * {@code /uc/userInfo}: the user of the {@code userTk} sent: nick name, head picture, y-coin, real name, id card and
 * phone as the account holds them; an unknown token is refused with code 401.
 */
final class UcUserInfoRoute implements Route {

    static final String PATH = "/uc/userInfo";

    private final Accounts accounts;

    UcUserInfoRoute(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Accounts.Account account = user(exchange, accounts, PluginInitRoute.form(exchange));
        if (account == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickName", account.nickName);
        data.addProperty("headPortrait", account.headPortrait);
        data.addProperty("yCoin", account.yCoin);
        data.addProperty("realName", account.realName);
        data.addProperty("identity", account.idCard);
        data.addProperty("phone", account.phone);
        data.addProperty("isSetPwd", account.passwordMd5 == null ? "N" : "Y");
        Http.sendData(exchange, data);
    }

    /** The user of the {@code userTk} sent; null, answered with a refusal (code 401), for an unknown token. */
    static Accounts.Account user(HttpExchange exchange, Accounts accounts, Map<String, String> params) throws IOException {
        Accounts.Account account = accounts.byToken(params.get("userTk"));
        if (account == null) {
            Http.sendRefusal(exchange, 401, "token无效");
        }
        return account;
    }
}
