// Stand-in for the platform's servers: exchanging points for y-coin.
package com.lordalia.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * {@code /score/exchangeList}: the offers and the user's y-coin ({@code fundNum}); {@code /score/exchange}: takes the
 * offer's points ({@code exchangeId}) and adds its y-coin to the account, answering the points left; too few points
 * are refused (1003).
 */
final class ExchangeRoute extends ScoreRoute {

    static final String LIST = "/score/exchangeList";
    static final String EXCHANGE = "/score/exchange";

    ExchangeRoute(Accounts accounts, ScoreStore scores) {
        super(accounts, scores);
    }

    @Override
    void answer(HttpExchange exchange, String path, Map<String, String> params,
                Accounts.Account account, ScoreStore.User user) throws IOException {
        if (LIST.equals(path)) {
            JsonObject data = new JsonObject();
            data.addProperty("fundNum", account.yCoin);
            data.add("yCoinList", user.offers);
            Http.sendData(exchange, data);
            return;
        }
        for (JsonElement e : user.offers) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("id").getAsString().equals(params.get("exchangeId"))) {
                int cost = offer.get("integralNumber").getAsInt();
                if (user.points < cost) {
                    Http.sendRefusal(exchange, 1003, "积分不足");
                    return;
                }
                int yCoin = offer.get("yNumber").getAsInt();
                user.add("兑换" + yCoin + "y币", -cost);
                account.yCoin += yCoin;
                Http.sendData(exchange, new JsonPrimitive(user.points));
                return;
            }
        }
        Http.sendRefusal(exchange, 1001, "兑换项不存在");
    }
}
