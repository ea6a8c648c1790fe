package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 我的代金券
 */
public class MineCoupon {
    private String couponFlag;

    /**
     * "Y" 为可用
     */
    public String getCouponFlag() {
        return couponFlag;
    }
}
