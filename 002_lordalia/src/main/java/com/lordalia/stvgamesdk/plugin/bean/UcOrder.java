package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 钱包、代金券的订单：平台下单后给出订单号和金额，查询时给出状态
 */
public class UcOrder {
    private String orderId;
    private double totalFee; // 元
    private String body;
    private String status; // "paid" 或 "unpaid"

    public String getOrderId() {
        return orderId;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public String getBody() {
        return body;
    }

    /**
     * Exact, case-sensitive match. "unpaid", "PAID" and null all count as not paid.
     */
    public boolean isPaid() {
        return "paid".equals(status);
    }
}
