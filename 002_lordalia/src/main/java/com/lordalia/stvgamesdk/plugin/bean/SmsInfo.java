package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 短信验证码服务的参数
 */
public class SmsInfo {
    private String appKey;
    private String appSecret;

    /**
     * Through getSmsInfo, a missing meta-data key becomes an empty string, never null.
     */
    public SmsInfo(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
