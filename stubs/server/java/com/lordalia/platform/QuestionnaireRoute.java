// Stand-in for the platform's servers: the user centre's questionnaire.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The app's questionnaire for the user of {@code userTk}:
 * <ul>
 * <li>{@code /uc/questionInfo}: {@code {flag, sQuestionnaireId, url}}, flag "0" open (url: its page), "1" answered with
 * the gift to take, "2" done; refused "暂无问卷" when the app has none.</li>
 * <li>{@code /uc/questionGift}: gives the answered questionnaire's y-coin to the account; then flag "2".</li>
 * <li>{@code /uc/questionnaire/page} (the page, a form) and {@code /uc/questionnaire/submit} (keeps the answers).</li>
 * </ul>
 * An unknown token is refused with code 401.
 */
final class QuestionnaireRoute implements Route {

    static final String INFO = "/uc/questionInfo";
    static final String GIFT = "/uc/questionGift";
    static final String PAGES = "/uc/questionnaire/";

    private final Accounts accounts;
    private final UserCentreStore store;
    private final String baseUrl;

    QuestionnaireRoute(Accounts accounts, UserCentreStore store, String baseUrl) {
        this.accounts = accounts;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = accounts.byToken(params.get("userTk"));
        String appId = PluginInitRoute.value(params, "appId");
        UserCentreStore.Questionnaire questionnaire = store.app(appId).questionnaire;
        if (account == null) {
            Http.sendRefusal(exchange, 401, "token无效");
        } else if (questionnaire == null) {
            Http.sendRefusal(exchange, 404, "暂无问卷");
        } else if (path.equals(PAGES + "page")) {
            StringBuilder html = new StringBuilder("<html><body><h3>" + questionnaire.title + "</h3><form method=\"post\" action=\"submit\">");
            html.append("<input type=\"hidden\" name=\"userTk\" value=\"").append(account.userTk)
                    .append("\"><input type=\"hidden\" name=\"appId\" value=\"").append(appId).append("\">");
            for (int i = 0; i < questionnaire.questions.size(); i++) {
                html.append("<p>").append(questionnaire.questions.get(i)).append("</p><textarea name=\"q").append(i).append("\"></textarea>");
            }
            sendPage(exchange, html.append("<p><input type=\"submit\" value=\"提交\"></p></form></body></html>").toString());
        } else if (path.equals(PAGES + "submit")) {
            store.answer(appId, account.userName, params);
            sendPage(exchange, "<html><body><p>提交成功，请回到用户中心领取问卷奖励</p></body></html>");
        } else {
            if (path.equals(GIFT) && store.state(appId, account.userName) == UserCentreStore.State.ANSWERED) {
                synchronized (accounts) {
                    account.yCoin += questionnaire.yCoin;
                }
                store.taken(appId, account.userName);
            }
            UserCentreStore.State state = store.state(appId, account.userName);
            JsonObject data = new JsonObject();
            data.addProperty("flag", state == null ? "0" : state == UserCentreStore.State.ANSWERED ? "1" : "2");
            data.addProperty("sQuestionnaireId", questionnaire.id);
            data.addProperty("url", baseUrl + PAGES + "page?appId=" + appId + "&userTk=" + URLEncoder.encode(account.userTk, "UTF-8"));
            Http.sendData(exchange, data);
        }
    }

    private static void sendPage(HttpExchange exchange, String html) throws IOException {
        Http.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
