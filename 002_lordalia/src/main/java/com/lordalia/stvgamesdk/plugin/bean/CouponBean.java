package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 代金券商城中的代金券
 */
public class CouponBean {
    private String couponId;
    private String name;
    /**
     * A double in yuan.
     */
    private double price; // 售价（元）

    public String getCouponId() {
        return couponId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
