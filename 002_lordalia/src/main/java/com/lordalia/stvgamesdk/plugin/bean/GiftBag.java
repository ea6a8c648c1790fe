package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录礼包的回复：status 为 1 时有礼包可领，name、content 为礼包名与内容
 */
public class GiftBag {
    /**
     * A missing status reads as 0, not 1, so it means no gift.
     */
    private int status;
    private String name;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
