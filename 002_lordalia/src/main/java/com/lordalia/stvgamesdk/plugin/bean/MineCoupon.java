package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 我的代金券
 */
public class MineCoupon {
    private String name;
    private String couponFlag;

    public String getName() {
        return name;
    }

    /**
     * "Y" 为可用
     */
    public String getCouponFlag() {
        // Compared as text. Null or any value other than "Y" means not usable.
        return couponFlag;
    }
}
