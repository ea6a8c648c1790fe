// Stand-in for the platform's coupon server: the discounts a user may take on an order.
package com.lordalia.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * {@code /coupon/discountInfo}: for the {@code totalFee} (yuan) of an order, the coupons of the {@code userTk}'s user
 * that it may use (the largest is the optimum), amounts in yuan; {@code discountFlag} "N" when there is none.
 * The platform keeps no rebates here, so {@code rebate} is empty. An unknown token is refused with code 401.
 */
final class DiscountInfoRoute implements Route {

    static final String PATH = "/coupon/discountInfo";

    private final Accounts accounts;
    private final Coupons coupons;

    DiscountInfoRoute(Accounts accounts, Coupons coupons) {
        this.accounts = accounts;
        this.coupons = coupons;
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = PluginInitRoute.form(exchange);
        Accounts.Account account = UcUserInfoRoute.user(exchange, accounts, params);
        if (account == null) {
            return;
        }
        int total;
        try {
            total = (int) Math.round(Double.parseDouble(params.get("totalFee")) * 100);
        } catch (RuntimeException e) {
            Http.sendRefusal(exchange, 400, "金额错误");
            return;
        }
        List<Coupons.Coupon> usable = coupons.usable(account.userName, total);
        JsonObject data = new JsonObject();
        data.addProperty("discountFlag", usable.isEmpty() ? "N" : "Y");
        JsonObject byDefault = new JsonObject();
        byDefault.addProperty("totalAmount", total / 100.0);
        data.add("defaultDiscount", byDefault);
        JsonArray list = new JsonArray();
        for (Coupons.Coupon coupon : usable) {
            JsonObject item = new JsonObject();
            item.addProperty("mark", "C");
            item.addProperty("couponCode", coupon.couponCode);
            item.addProperty("couponAmount", coupon.amount / 100.0);
            item.addProperty("actualAmount", Math.max(0, total - coupon.amount) / 100.0);
            item.addProperty("rCoinFlag", "Y");
            item.addProperty("yCoinFlag", "Y");
            list.add(item);
        }
        if (!usable.isEmpty()) {
            JsonObject optimum = new JsonObject();
            optimum.addProperty("discountType", "C");
            optimum.add("usableCoupon", list.get(0));
            data.add("optimum", optimum);
        }
        data.add("usableCoupon", list);
        data.add("rebate", new JsonArray());
        Http.sendData(exchange, data);
    }
}
