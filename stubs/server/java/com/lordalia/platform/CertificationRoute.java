// Stand-in for the platform's servers: the real-name record of an account.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Form POSTs answered with a flag ({@code 1001} for an unknown user or a missing field):
 * <ul>
 * <li>{@code /plugin/checkUserIdSubmit} (userName): {@code success} with {@code bSubmit} 1 when the account holds a
 * real-name record, else 0.</li>
 * <li>{@code /plugin/userIdCard} (userTk, else userName; name, idCard): keeps the record, {@code success}.</li>
 * </ul>
 */
final class CertificationRoute implements Route {

    static final String CHECK = "/plugin/checkUserIdSubmit";
    static final String SUBMIT = "/plugin/userIdCard";

    private final Accounts accounts;

    CertificationRoute(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = accounts.byToken(params.get("userTk"));
        if (account == null) {
            account = accounts.get(params.get("userName"));
        }
        String name = PluginInitRoute.value(params, "name");
        String idCard = PluginInitRoute.value(params, "idCard");
        JsonObject json = new JsonObject();
        if (account == null || SUBMIT.equals(path) && (name.isEmpty() || idCard.isEmpty())) {
            json.addProperty("flag", "1001");
        } else if (CHECK.equals(path)) {
            json.addProperty("flag", "success");
            json.addProperty("bSubmit", account.idCard.isEmpty() ? 0 : 1);
        } else {
            account.realName = name;
            account.idCard = idCard;
            json.addProperty("flag", "success");
        }
        Http.sendJson(exchange, 200, json);
    }
}
