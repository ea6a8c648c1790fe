// Stand-in for the platform's pay server: the orders it is sent, kept in memory; none is ever paid by itself.
package com.lordalia.platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The game orders backed up by the app ({@code /pay/postOrderInfo}) and their pre-orders ({@code /pay/createPreOrder}):
 * one trade (xiaoY trade number, pay channel, amount in fen after the coupon, QR code URL, sign) each time the app
 * asks to pay an order another way. Every trade stays unpaid; only y-coin ({@code /pay/yPay}) or a test's own
 * {@link #markPaid} pays one, and paying uses up its coupon. Tests reach it through {@link PlatformServer#orders()}.
 */
public final class Orders {

    /** One pre-order (trade) of a game order. */
    public static final class Order {
        public final String xiaoyTradeNo;
        public final String thirdTradeNo;
        /** The game's order id. */
        public final String outTradeNo;
        /** The user whose token came with the pre-order; null when none did. */
        public final String userName;
        public final String payChannel;
        /** The amount to pay, in fen: the total less the coupon. */
        public final int amount;
        /** The coupon used, null for none. */
        public final String couponCode;
        public final String codeUrl;
        public final String sign;
        public boolean paid;

        Order(String outTradeNo, String userName, String payChannel, int amount, String couponCode, String baseUrl) {
            this.xiaoyTradeNo = "XY" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            this.thirdTradeNo = "TP" + xiaoyTradeNo.substring(2);
            this.outTradeNo = outTradeNo;
            this.userName = userName;
            this.payChannel = payChannel;
            this.amount = amount;
            this.couponCode = couponCode;
            this.codeUrl = baseUrl + "/pay/code/" + xiaoyTradeNo;
            this.sign = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private final Coupons coupons;
    private final Map<String, Map<String, String>> backups = new HashMap<String, Map<String, String>>();
    private final Map<String, Order> trades = new LinkedHashMap<String, Order>();

    Orders(Coupons coupons) {
        this.coupons = coupons;
    }

    /** Keeps what the app backed up for a game order ({@code longOrderNo}, user, channel, role ...). */
    synchronized void backup(Map<String, String> params) {
        backups.put(params.get("longOrderNo"), new LinkedHashMap<String, String>(params));
    }

    /** What the app backed up for that game order, null when it did not. */
    public synchronized Map<String, String> backup(String outTradeNo) {
        return backups.get(outTradeNo);
    }

    /** Makes a new trade of a game order; an unused coupon of the user lowers the amount. */
    synchronized Order preOrder(String outTradeNo, String userName, String payChannel, int total, String couponCode,
                                String baseUrl) {
        Coupons.Coupon coupon = userName == null ? null : coupons.find(userName, couponCode);
        int amount = coupon == null ? total : Math.max(0, total - coupon.amount);
        Order order = new Order(outTradeNo, userName, payChannel, amount, coupon == null ? null : coupon.couponCode,
                baseUrl);
        trades.put(order.xiaoyTradeNo, order);
        return order;
    }

    public synchronized Order trade(String xiaoyTradeNo) {
        return xiaoyTradeNo == null ? null : trades.get(xiaoyTradeNo);
    }

    /** The trades of a game order, oldest first. */
    public synchronized List<Order> trades(String outTradeNo) {
        List<Order> list = new ArrayList<Order>();
        for (Order order : trades.values()) {
            if (order.outTradeNo != null && order.outTradeNo.equals(outTradeNo)) {
                list.add(order);
            }
        }
        return list;
    }

    /** True when one trade of the game order is paid. */
    public synchronized boolean isPaid(String outTradeNo) {
        for (Order order : trades(outTradeNo)) {
            if (order.paid) {
                return true;
            }
        }
        return false;
    }

    /** Pays a trade and uses up its coupon. */
    synchronized void pay(Order order) {
        order.paid = true;
        Coupons.Coupon coupon = coupons.find(order.userName, order.couponCode);
        if (coupon != null) {
            coupon.used = true;
        }
    }

    /**
     * Test hook only: the game order is paid, whichever of its codes the app polls (several pre-orders may be in
     * flight when the cashier opens). False when it has none.
     */
    public synchronized boolean markPaid(String outTradeNo) {
        List<Order> list = trades(outTradeNo);
        for (Order order : list) {
            pay(order);
        }
        return !list.isEmpty();
    }
}
