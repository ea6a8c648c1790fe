// Stand-in for the platform's pay server: order backup, pre-orders, order results and y-coin pay.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * {@code /pay/postOrderInfo} keeps the game order, {@code /pay/createPreOrder} makes a trade of it (code URL, xiaoY
 * trade number, sign), {@code /pay/queryOrderResult} answers a trade's state (payStatus 2 paid, 1 not), and
 * {@code /pay/yPay} pays a trade from the user's y-coin when they cover it (1 y-coin a yuan). Answers carry
 * {@code status} "0", or "1" with {@code msg} when refused.
 */
final class PayRoute implements Route {

    static final String POST_ORDER_INFO = "/pay/postOrderInfo";
    static final String CREATE_PRE_ORDER = "/pay/createPreOrder";
    static final String QUERY_ORDER_RESULT = "/pay/queryOrderResult";
    static final String Y_PAY = "/pay/yPay";

    private final Orders orders;
    private final Accounts accounts;
    private final String baseUrl;

    PayRoute(Orders orders, Accounts accounts, String baseUrl) {
        this.orders = orders;
        this.accounts = accounts;
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        JsonObject answer = new JsonObject();
        String refusal = null;
        if (POST_ORDER_INFO.equals(path)) {
            if (PluginInitRoute.value(params, "longOrderNo").isEmpty()) {
                refusal = "缺少订单号";
            } else {
                orders.backup(params);
            }
        } else if (CREATE_PRE_ORDER.equals(path)) {
            refusal = preOrder(params, answer);
        } else {
            Orders.Order order = orders.trade(params.get(Y_PAY.equals(path) ? "exterOrderNo" : "xiaoyTradeNo"));
            if (order == null) {
                refusal = "订单不存在";
            } else if (Y_PAY.equals(path)) {
                refusal = yPay(order, params);
            } else if (!order.sign.equals(params.get("sign"))) {
                refusal = "签名错误";
            } else {
                answer.addProperty("payStatus", order.paid ? "2" : "1");
            }
        }
        answer.addProperty("status", refusal == null ? "0" : "1");
        if (refusal != null) {
            answer.addProperty("msg", refusal);
        }
        Http.sendJson(exchange, 200, answer);
    }

    private String preOrder(Map<String, String> params, JsonObject answer) {
        String outTradeNo = PluginInitRoute.value(params, "outTradeNo");
        int total;
        try {
            total = (int) Math.round(Double.parseDouble(params.get("totalFee")));
        } catch (RuntimeException e) {
            return "金额错误";
        }
        if (outTradeNo.isEmpty()) {
            return "缺少订单号";
        }
        String extend = Http.decode(PluginInitRoute.value(params, "extend"));
        JsonObject ext;
        try {
            ext = JsonParser.parseString(extend.isEmpty() ? "{}" : extend).getAsJsonObject();
        } catch (RuntimeException e) {
            ext = new JsonObject();
        }
        Accounts.Account account = accounts.byToken(ext.has("userTk") ? ext.get("userTk").getAsString() : null);
        String couponCode = ext.has("mainId") ? ext.get("mainId").getAsString() : null;
        String payChannel = PluginInitRoute.value(params, "payChannel");
        Orders.Order order = orders.preOrder(outTradeNo, account == null ? null : account.userName, payChannel,
                total, couponCode, baseUrl);
        answer.addProperty("codeUrl", order.codeUrl);
        answer.addProperty("xiaoyTradeNo", order.xiaoyTradeNo);
        answer.addProperty("thirdTradeNo", order.thirdTradeNo);
        answer.addProperty("sign", order.sign);
        // what the app hands to the pay app: WeChat's and QQ's call parameters, or Alipay's order string
        JsonObject call = new JsonObject();
        call.addProperty("tokenId", order.thirdTradeNo);
        call.addProperty("noncestr", order.sign.substring(0, 16));
        call.addProperty("nonce", order.sign.substring(0, 16));
        call.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        call.addProperty("bargainorId", payChannel);
        call.addProperty("sign", order.sign);
        JsonObject msg = new JsonObject();
        msg.addProperty("prepayid", order.thirdTradeNo);
        msg.addProperty("callPayParams", call.toString());
        String payType = PluginInitRoute.value(params, "payType");
        answer.addProperty("msg", "05".equals(payType) || "103".equals(payType) ? msg.toString()
                : "out_trade_no=" + order.xiaoyTradeNo + "&total_amount=" + order.amount / 100.0);
        return null;
    }

    private String yPay(Orders.Order order, Map<String, String> params) {
        Accounts.Account account = accounts.byToken(params.get("userTk"));
        if (account == null || !account.userName.equals(order.userName)
                || !order.thirdTradeNo.equals(params.get("orderNo"))) {
            return "订单不属于该用户";
        }
        synchronized (accounts) {
            if (order.paid) {
                return "订单已支付";
            }
            if (account.yCoin * 100L < order.amount) {
                return "y币余额不足";
            }
            account.yCoin -= (order.amount + 99) / 100;
            orders.pay(order);
        }
        return null;
    }
}
