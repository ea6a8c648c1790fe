package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 积分兑换y币的一档
 */
public class Exchange {
    private String id;
    /**
     * Both counts default to 0 when absent.
     */
    private int integralNumber;
    private int yNumber;

    public String getId() {
        return id;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public int getYNumber() {
        return yNumber;
    }
}
