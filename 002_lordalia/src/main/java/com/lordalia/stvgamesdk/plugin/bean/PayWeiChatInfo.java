package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 手机微信支付参数
 */
public class PayWeiChatInfo {
    private String wxAppId;
    private String partner_id;
    private String appKey;

    /**
     * getPayWeiChatInfo builds this only after partner_id and appKey are non-empty. wxAppId is not
     * checked there.
     */
    public PayWeiChatInfo(String wxAppId, String partner_id, String appKey) {
        this.wxAppId = wxAppId;
        this.partner_id = partner_id;
        this.appKey = appKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getAppKey() {
        return appKey;
    }
}
