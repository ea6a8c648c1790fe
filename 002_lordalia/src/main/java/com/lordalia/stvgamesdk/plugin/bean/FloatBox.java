package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 在线参数 floatBox：悬浮按钮在哪些渠道打开
 */
public class FloatBox {
    private String status;
    /**
     * Either list may be null when the parameter lacks it.
     */
    private List<String> channels;
    private List<String> ignoreChannels;

    public String getStatus() {
        return status;
    }

    public List<String> getChannels() {
        return channels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }
}
