// Stand-in for the platform's servers: sign-in by phone, by WeChat, by a channel's account, by a login QR code and by account sync.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-ins checked outside the platform's passwords; each opens the device's session and answers
 * {@code {"flag":"success", <the user as in the init info>}}, else a {@code flag} code:
 * <ul>
 * <li>{@code /plugin/signIn/phone} ({@code phone}, checked by the SMS service on the device): the account named by
 * the number, made the first time.</li>
 * <li>{@code /plugin/signIn/wx} ({@code code} of a WeChat authorization): WeChat can't be asked here, so the code
 * names the WeChat user; its account is {@code wx_<code>}, made the first time.</li>
 * <li>{@code /plugin/signIn/qrTicket}: a new login ticket for the device and the content of its QR code
 * ({@code ticket}, {@code qrUrl}); the ticket is printed, as a QR code can't be read off the console.</li>
 * <li>{@code /plugin/signIn/qrConfirm} ({@code ticket} and {@code openid} of a WeChat user, whose account is
 * {@code wx_<openid>}): the scan of WeChat; answers the user name.</li>
 * <li>{@code /plugin/signIn/qrState} ({@code ticket}): the user once the ticket is confirmed, else flag "wait".</li>
 * <li>{@code /plugin/signIn/syncTicket} ({@code userTk} of a logged-in app): a sync ticket for that user, good for one
 * scan, and the content of its QR code ({@code ticket}, {@code qrUrl}).</li>
 * <li>{@code /plugin/signIn/sync} ({@code ticket} of a sync code): the scanning device's session opens for the
 * ticket's user.</li>
 * <li>{@code /plugin/uploadThirdUserInfo} ({@code thirdPartyUserId}, {@code channel}): the account
 * {@code <channel>_<id>} of a channel's user, with {@code id} and {@code bindFlag}.</li>
 * </ul>
 */
final class SignInRoute implements Route {

    static final String PREFIX = "/plugin/signIn/";
    static final String THIRD = "/plugin/uploadThirdUserInfo";

    private final Accounts accounts;
    /** Ticket to the device that shows it and, once confirmed, the user name. */
    private final Map<String, String[]> tickets = new HashMap<String, String[]>();
    /** Sync ticket to its user, until its scan. */
    private final Map<String, Accounts.Account> syncTickets = new HashMap<String, Accounts.Account>();

    SignInRoute(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        String deviceId = PluginInitRoute.deviceId(exchange, params);
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject json = new JsonObject();
        Accounts.Account account = null;
        synchronized (tickets) {
            if (name.equals("phone")) {
                account = named(PluginInitRoute.value(params, "phone"), "");
            } else if (name.equals("wx")) {
                account = named(PluginInitRoute.value(params, "code"), "wx_");
            } else if (path.equals(THIRD)) {
                String id = PluginInitRoute.value(params, "thirdPartyUserId");
                account = named(id, PluginInitRoute.value(params, "channel") + "_");
                json.addProperty("id", id);
                json.addProperty("bindFlag", 0);
            } else if (name.equals("qrTicket") && !deviceId.isEmpty()) {
                String ticket = newTicket(exchange, json, "qrConfirm");
                tickets.put(ticket, new String[]{deviceId, null});
                System.out.println("[wx qr ticket] " + ticket);
            } else if (name.equals("syncTicket")) {
                Accounts.Account user = accounts.byToken(params.get("userTk"));
                if (user != null) {
                    syncTickets.put(newTicket(exchange, json, "sync"), user);
                }
            } else if (name.equals("sync")) {
                account = syncTickets.remove(PluginInitRoute.value(params, "ticket"));
            } else if (name.equals("qrConfirm")) {
                String[] ticket = tickets.get(PluginInitRoute.value(params, "ticket"));
                Accounts.Account user = named(PluginInitRoute.value(params, "openid"), "wx_");
                if (ticket != null && user != null) {
                    ticket[1] = user.userName;
                    json.addProperty("flag", "success");
                    json.addProperty("userName", user.userName);
                }
            } else if (name.equals("qrState")) {
                String key = PluginInitRoute.value(params, "ticket");
                String[] ticket = tickets.get(key);
                if (ticket != null && ticket[1] == null) {
                    json.addProperty("flag", "wait");
                } else if (ticket != null) {
                    tickets.remove(key);
                    account = accounts.get(ticket[1]);
                    deviceId = ticket[0];
                }
            }
        }
        if (account != null && !deviceId.isEmpty()) {
            accounts.open(account, deviceId);
            PluginInitRoute.putUser(json, account);
            json.addProperty("flag", "success");
        } else if (!json.has("flag")) {
            json.addProperty("flag", "1001");
        }
        Http.sendJson(exchange, 200, json);
    }

    /** A new ticket, answered with the content of its QR code: the address of the route {@code takenBy} that takes it. */
    private static String newTicket(HttpExchange exchange, JsonObject json, String takenBy) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        String path = exchange.getRequestURI().getPath();
        json.addProperty("flag", "success");
        json.addProperty("ticket", ticket);
        json.addProperty("qrUrl", "http://" + exchange.getRequestHeaders().getFirst("Host")
                + path.substring(0, path.lastIndexOf('/') + 1) + takenBy + "?ticket=" + ticket);
        return ticket;
    }

    /** The account of prefix + id, made (without password) the first time; null for an empty id. */
    private Accounts.Account named(String id, String prefix) {
        if (id.isEmpty()) {
            return null;
        }
        Accounts.Account account = accounts.get(prefix + id);
        if (account == null) {
            account = accounts.register(prefix + id, null);
            if (prefix.isEmpty()) {
                account.phone = id;
            }
        }
        return account;
    }
}
