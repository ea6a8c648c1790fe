package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 代金券商城中的代金券
 */
public class CouponBean {
}
