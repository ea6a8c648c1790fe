package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录礼包的回复：status 为 1 时有礼包可领
 */
public class GiftBag {
    private int status;

    public int getStatus() {
        return status;
    }
}
