// Stand-in for the platform's user-centre servers: messages, coupons on sale and the wallet/coupon orders, in memory.
package com.lordalia.platform;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user centre keeps: each user's messages (by user name), the coupons on sale (read from
 * {@code coupons.json} in the data folder) and the orders of y-coin and coupons the users made. Tests reach it
 * through {@link PlatformServer#userCentre()}.
 */
public final class UcStore {

    /** One message of a user. */
    public static final class Message {
        public final String id;
        public final String title;
        public final String content;
        public boolean read;

        Message(String id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** A coupon on sale: its price in yuan; what it is worth and the least order it serves, in fen. */
    static final class Sale {
        String couponId;
        String name;
        double price;
        int amount;
        int minAmount;
    }

    /** An order of y-coin (goodsType 1, goodsId the count) or of a coupon on sale (goodsType 2). */
    static final class GoodsOrder {
        final String orderId;
        final String userName;
        final int goodsType;
        final String goodsId;
        final double totalFee;
        final String body;
        boolean delivered;

        GoodsOrder(String orderId, String userName, int goodsType, String goodsId, double totalFee, String body) {
            this.orderId = orderId;
            this.userName = userName;
            this.goodsType = goodsType;
            this.goodsId = goodsId;
            this.totalFee = totalFee;
            this.body = body;
        }
    }

    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    final List<Sale> onSale;
    private final Map<String, GoodsOrder> orders = new LinkedHashMap<String, GoodsOrder>();
    private int lastId = 1000;

    UcStore(Path dataDir) {
        Path json = dataDir.resolve("coupons.json");
        Sale[] sales = new Sale[0];
        if (Files.isRegularFile(json)) {
            try (Reader reader = Files.newBufferedReader(json, StandardCharsets.UTF_8)) {
                sales = Http.GSON.fromJson(reader, Sale[].class);
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + json, e);
            } catch (JsonParseException e) {
                throw new IllegalStateException("bad JSON in " + json + ": " + e.getMessage(), e);
            }
        }
        onSale = new ArrayList<Sale>(Arrays.asList(sales));
    }

    /** Sends the user a new unread message. */
    public synchronized Message addMessage(String userName, String title, String content) {
        Message message = new Message(String.valueOf(++lastId), title, content);
        messagesOf(userName).add(message);
        return message;
    }

    /** The user's messages, oldest first (the list itself). */
    public synchronized List<Message> messagesOf(String userName) {
        List<Message> list = messages.get(userName);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(userName, list);
        }
        return list;
    }

    synchronized Sale sale(String couponId) {
        for (Sale sale : onSale) {
            if (sale.couponId.equals(couponId)) {
                return sale;
            }
        }
        return null;
    }

    synchronized GoodsOrder newOrder(String userName, int goodsType, String goodsId, double totalFee, String body) {
        GoodsOrder order = new GoodsOrder("UC" + System.currentTimeMillis() + (++lastId), userName, goodsType, goodsId,
                totalFee, body);
        orders.put(order.orderId, order);
        return order;
    }

    /** The ids of the user's y-coin and coupon orders, oldest first. */
    public synchronized List<String> orderIds(String userName) {
        List<String> ids = new ArrayList<String>();
        for (GoodsOrder order : orders.values()) {
            if (order.userName.equals(userName)) {
                ids.add(order.orderId);
            }
        }
        return ids;
    }

    synchronized GoodsOrder order(String orderId) {
        return orderId == null ? null : orders.get(orderId);
    }
}
