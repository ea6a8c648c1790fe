package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * 在线参数 counterPartHangUp：副本挂机的配置，说明与可选的挂机时长（分钟）
 */
public class HangUpInformation {
    private String describe;
    /**
     * Minutes for each choice; null when the config omits the list.
     */
    private List<Integer> times;

    public String getDescribe() {
        return describe;
    }

    public List<Integer> getTimes() {
        return times;
    }
}
