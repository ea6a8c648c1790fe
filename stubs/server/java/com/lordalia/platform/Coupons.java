// Stand-in for the platform's coupon server: the coupons each user holds, kept in memory.
package com.lordalia.platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's coupons (by user name). Amounts are in fen. A coupon is usable for an order whose total reaches its
 * minimum and is used up when an order paid with it is paid ({@link Orders}). Tests give coupons through
 * {@link PlatformServer#coupons()}.
 */
public final class Coupons {

    /** One coupon of a user. */
    public static final class Coupon {
        public final String couponCode;
        public final String name;
        public final int amount;
        public final int minAmount;
        public boolean used;

        Coupon(String couponCode, String name, int amount, int minAmount) {
            this.couponCode = couponCode;
            this.name = name;
            this.amount = amount;
            this.minAmount = minAmount;
        }
    }

    private final Map<String, List<Coupon>> byUser = new HashMap<String, List<Coupon>>();
    private int lastCode = 5000;

    /** Gives the user a new coupon worth {@code amount} fen for orders of at least {@code minAmount} fen. */
    public synchronized Coupon give(String userName, String name, int amount, int minAmount) {
        Coupon coupon = new Coupon("CP" + (++lastCode), name, amount, minAmount);
        List<Coupon> list = byUser.get(userName);
        if (list == null) {
            list = new ArrayList<Coupon>();
            byUser.put(userName, list);
        }
        list.add(coupon);
        return coupon;
    }

    /** The user's coupons, used ones too, in the order given. */
    public synchronized List<Coupon> of(String userName) {
        List<Coupon> list = byUser.get(userName);
        return list == null ? new ArrayList<Coupon>() : new ArrayList<Coupon>(list);
    }

    /** The user's unused coupons that an order of {@code total} fen may use, the largest first. */
    public synchronized List<Coupon> usable(String userName, int total) {
        List<Coupon> usable = new ArrayList<Coupon>();
        for (Coupon coupon : of(userName)) {
            if (!coupon.used && coupon.minAmount <= total) {
                int i = 0;
                while (i < usable.size() && usable.get(i).amount >= coupon.amount) {
                    i++;
                }
                usable.add(i, coupon);
            }
        }
        return usable;
    }

    /** The user's unused coupon of that code, null when there is none. */
    public synchronized Coupon find(String userName, String couponCode) {
        for (Coupon coupon : of(userName)) {
            if (!coupon.used && coupon.couponCode.equals(couponCode)) {
                return coupon;
            }
        }
        return null;
    }
}
