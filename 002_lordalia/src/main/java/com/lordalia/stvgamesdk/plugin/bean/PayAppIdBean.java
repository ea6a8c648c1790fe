package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 支付用的应用号与支付结果通知地址
 */
public class PayAppIdBean {
    private String appId;
    private String callbackUrl;

    /**
     * Built by ApiConstant.getPayAppid. For example, appId 1039 gives "APP00001039" and a callback
     * URL ending "/pay/notify/1039".
     */
    public PayAppIdBean(String appId, String callbackUrl) {
        this.appId = appId;
        this.callbackUrl = callbackUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Override
    public String toString() {
        return "PayAppIdBean{appId='" + appId + "', callbackUrl='" + callbackUrl + "'}";
    }
}
