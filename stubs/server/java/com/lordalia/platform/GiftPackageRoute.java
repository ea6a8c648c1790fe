// Stand-in for the platform's servers: the user centre's game gift packs.
package com.lordalia.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * The app's gift packs for the user of {@code userTk}: {@code /uc/giftPackage/list} answers them all
 * ({@code [{id, name, content, code}]}, code "" while not taken), {@code /uc/giftPackage/take} the pack {@code id}
 * with the user's code (made the first time, the same after). An unknown token or pack is refused.
 */
final class GiftPackageRoute implements Route {

    static final String PATH = "/uc/giftPackage/";

    private final Accounts accounts;
    private final UserCentreStore store;

    GiftPackageRoute(Accounts accounts, UserCentreStore store) {
        this.accounts = accounts;
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = UcUserInfoRoute.user(exchange, accounts, params);
        if (account == null) {
            return;
        }
        String appId = PluginInitRoute.value(params, "appId");
        boolean take = path.equals(PATH + "take");
        JsonArray packs = new JsonArray();
        for (UserCentreStore.Pack pack : store.app(appId).giftPackages) {
            boolean chosen = pack.id.equals(params.get("id"));
            String code = store.code(appId, account.userName, pack.id, take && chosen);
            JsonObject json = Http.GSON.toJsonTree(pack).getAsJsonObject();
            json.addProperty("code", code == null ? "" : code);
            if (take && chosen) {
                Http.sendData(exchange, json);
                return;
            }
            packs.add(json);
        }
        if (take) {
            Http.sendRefusal(exchange, 404, "礼包不存在");
        } else {
            Http.sendData(exchange, packs);
        }
    }
}
