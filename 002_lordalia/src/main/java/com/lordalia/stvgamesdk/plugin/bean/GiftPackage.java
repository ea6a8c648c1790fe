package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏礼包：code 为用户领到的兑换码，未领取时为空
 */
public class GiftPackage {
    private String id;
    private String name;
    private String content;
    /**
     * Null or empty means the gift has not been claimed.
     */
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }
}
