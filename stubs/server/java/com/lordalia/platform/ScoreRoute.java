// Stand-in for the platform's servers: the score centre's calls, each for the user of the userTk sent.
package com.lordalia.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/** A score call: finds the account and score state of the {@code userTk} sent; an unknown token is refused (401). */
abstract class ScoreRoute implements Route {

    private final Accounts accounts;
    private final ScoreStore scores;

    ScoreRoute(Accounts accounts, ScoreStore scores) {
        this.accounts = accounts;
        this.scores = scores;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = UcUserInfoRoute.user(exchange, accounts, params);
        if (account == null) {
            return;
        }
        ScoreStore.User user = scores.of(account.userName);
        synchronized (user) {
            answer(exchange, path, params, account, user);
        }
    }

    abstract void answer(HttpExchange exchange, String path, Map<String, String> params,
                         Accounts.Account account, ScoreStore.User user) throws IOException;
}
