package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 积分兑换列表与当前y币
 */
public class ExchangeBean {
    /**
     * The y coin balance comes as a string, not a number.
     */
    private String fundNum;
    private List<Exchange> yCoinList;

    public String getFundNum() {
        return fundNum;
    }

    public List<Exchange> getyCoinList() {
        return yCoinList;
    }
}
