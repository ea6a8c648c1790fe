package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 在线参数 serviceInfo：客服信息的显示开关
 */
public class ServicesInfoBean {
    private String status;
    private List<String> ignoreChannels;

    /**
     * Raw status text. Unlike MainConfig, this class has no isOpen helper.
     */
    public String getStatus() {
        return status;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }
}
