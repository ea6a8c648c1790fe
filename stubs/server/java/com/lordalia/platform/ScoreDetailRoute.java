// Stand-in for the platform's servers: the user's score records, a page at a time.
package com.lordalia.platform;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** {@code /score/detail}: page {@code page} (from 1) of {@code pageSize} records, newest first; past the end an empty list. */
final class ScoreDetailRoute extends ScoreRoute {

    static final String PATH = "/score/detail";

    ScoreDetailRoute(Accounts accounts, ScoreStore scores) {
        super(accounts, scores);
    }

    @Override
    void answer(HttpExchange exchange, String path, Map<String, String> params,
                Accounts.Account account, ScoreStore.User user) throws IOException {
        int page;
        int pageSize;
        try {
            page = Integer.parseInt(params.get("page"));
            pageSize = Integer.parseInt(params.get("pageSize"));
        } catch (NumberFormatException e) {
            Http.sendRefusal(exchange, 1001, "参数错误");
            return;
        }
        JsonArray rows = new JsonArray();
        int last = user.records.size() - 1;
        for (int i = Math.max(0, (page - 1) * pageSize); i < page * pageSize && i <= last; i++) {
            rows.add(user.records.get(last - i));
        }
        Http.sendData(exchange, rows);
    }
}
