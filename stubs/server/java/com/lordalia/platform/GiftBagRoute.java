// Stand-in for the platform's servers: the login gift bag of an app and its claim.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Form POSTs with {@code userName} and {@code appId}:
 * <ul>
 * <li>{@code /plugin/giftBag}: {@code {"status":1,"name":..,"content":..}} while a gift bag waits for the user,
 * else {@code {"status":0}}.</li>
 * <li>{@code /plugin/receiveGiftBag}: claims it, {@code {"flag":"success"}}; {@code 1003} when none
 * waits (claimed already).</li>
 * </ul>
 */
final class GiftBagRoute implements Route {

    static final String GIFT_BAG = "/plugin/giftBag";
    static final String RECEIVE = "/plugin/receiveGiftBag";

    final LoginState state;

    GiftBagRoute(LoginState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        String appId = PluginInitRoute.value(params, "appId");
        String userName = PluginInitRoute.value(params, "userName");
        JsonObject json = new JsonObject();
        if (GIFT_BAG.equals(path)) {
            LoginState.Gift gift = state.gift(appId, userName);
            json.addProperty("status", gift == null ? 0 : 1);
            if (gift != null) {
                json.addProperty("name", gift.name);
                json.addProperty("content", gift.content);
            }
        } else {
            LoginState.Gift gift = state.claim(appId, userName);
            json.addProperty("flag", gift == null ? "1003" : "success");
        }
        Http.sendJson(exchange, 200, json);
    }
}
