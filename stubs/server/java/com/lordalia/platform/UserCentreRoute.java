// Stand-in for the platform's user-centre servers: messages, coupons and the wallet/coupon orders of a user.
package com.lordalia.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * The user centre's calls, each for the user of the {@code userTk} sent (an unknown token is refused, code 401):
 * <ul>
 * <li>{@code /uc/messages}: the user's messages; {@code /uc/readMessage} marks {@code messageId} read and answers
 * the count still unread.</li>
 * <li>{@code /coupon/list}: the coupons on sale; {@code /coupon/mine}: the user's coupons ({@code couponFlag} "Y"
 * while unused).</li>
 * <li>{@code /uc/createOrder}: an order of {@code goodsId} y-coin (goodsType 1, 1 yuan each) or of the coupon on
 * sale {@code goodsId} (goodsType 2), unpaid; the app pays it through the pay server.</li>
 * <li>{@code /uc/orderStatus}: the state of the user's {@code orderId} as the pay server has it. A paid order's goods
 * are delivered once, when its state is first asked after payment: the y-coin go to the account, the coupon to
 * the user's coupons.</li>
 * </ul>
 */
final class UserCentreRoute implements Route {

    static final String MESSAGES = "/uc/messages";
    static final String READ_MESSAGE = "/uc/readMessage";
    static final String COUPON_LIST = "/coupon/list";
    static final String MINE_COUPONS = "/coupon/mine";
    static final String CREATE_ORDER = "/uc/createOrder";
    static final String ORDER_STATUS = "/uc/orderStatus";

    private final Accounts accounts;
    private final UcStore store;
    private final Orders orders;
    private final Coupons coupons;

    UserCentreRoute(Accounts accounts, UcStore store, Orders orders, Coupons coupons) {
        this.accounts = accounts;
        this.store = store;
        this.orders = orders;
        this.coupons = coupons;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = UcUserInfoRoute.user(exchange, accounts, params);
        if (account == null) {
            return;
        }
        JsonArray list = new JsonArray();
        synchronized (store) {
            if (MESSAGES.equals(path) || READ_MESSAGE.equals(path)) {
                int unread = 0;
                for (UcStore.Message message : store.messagesOf(account.userName)) {
                    if (message.id.equals(params.get("messageId"))) {
                        message.read = true;
                    }
                    unread += message.read ? 0 : 1;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", message.id);
                    item.addProperty("title", message.title);
                    item.addProperty("content", message.content);
                    item.addProperty("read", message.read);
                    list.add(item);
                }
                Http.sendData(exchange, MESSAGES.equals(path) ? list : new JsonPrimitive(unread));
            } else if (COUPON_LIST.equals(path)) {
                for (UcStore.Sale sale : store.onSale) {
                    list.add(Http.GSON.toJsonTree(sale));
                }
                Http.sendData(exchange, list);
            } else if (MINE_COUPONS.equals(path)) {
                for (Coupons.Coupon coupon : coupons.of(account.userName)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("couponCode", coupon.couponCode);
                    item.addProperty("name", coupon.name);
                    item.addProperty("couponFlag", coupon.used ? "N" : "Y");
                    list.add(item);
                }
                Http.sendData(exchange, list);
            } else if (CREATE_ORDER.equals(path)) {
                createOrder(exchange, account, params);
            } else {
                orderStatus(exchange, account, store.order(params.get("orderId")));
            }
        }
    }

    private void createOrder(HttpExchange exchange, Accounts.Account account, Map<String, String> params)
            throws IOException {
        String goodsId = PluginInitRoute.value(params, "goodsId");
        UcStore.GoodsOrder order = null;
        if ("1".equals(params.get("goodsType")) && goodsId.matches("[1-9][0-9]{0,5}")) {
            order = store.newOrder(account.userName, 1, goodsId, Integer.parseInt(goodsId), goodsId + "y币");
        } else if ("2".equals(params.get("goodsType")) && store.sale(goodsId) != null) {
            UcStore.Sale sale = store.sale(goodsId);
            order = store.newOrder(account.userName, 2, goodsId, sale.price, sale.name);
        }
        if (order == null) {
            Http.sendRefusal(exchange, 400, "没有这个商品");
            return;
        }
        Http.sendData(exchange, orderJson(order, false));
    }

    private void orderStatus(HttpExchange exchange, Accounts.Account account, UcStore.GoodsOrder order)
            throws IOException {
        if (order == null || !order.userName.equals(account.userName)) {
            Http.sendRefusal(exchange, 404, "订单不存在");
            return;
        }
        boolean paid = orders.isPaid(order.orderId);
        if (paid && !order.delivered) {
            order.delivered = true;
            UcStore.Sale sale = store.sale(order.goodsId);
            if (order.goodsType == 1) {
                synchronized (accounts) {
                    account.yCoin += Integer.parseInt(order.goodsId);
                }
            } else if (sale != null) {
                coupons.give(account.userName, sale.name, sale.amount, sale.minAmount);
            }
        }
        Http.sendData(exchange, orderJson(order, paid));
    }

    private static JsonObject orderJson(UcStore.GoodsOrder order, boolean paid) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("totalFee", order.totalFee);
        data.addProperty("body", order.body);
        data.addProperty("status", paid ? "paid" : "unpaid");
        return data;
    }
}
