package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 通知游戏：用户取消了支付（以 json 发给游戏）
 */
public class CancelOrder {
    /**
     * There are no getters; the fields reach the game only through the object's JSON.
     */
    private String cancelOrder;
    private int code;

    public CancelOrder(String cancelOrder, int code) {
        this.cancelOrder = cancelOrder;
        this.code = code;
    }
}
