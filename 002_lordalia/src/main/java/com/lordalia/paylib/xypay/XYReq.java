package com.lordalia.paylib.xypay;

/**
 * y币支付请求：平台订单号、外部（小Y）订单号与结果回调
 */
public class XYReq {

    /** payStatus 1：支付成功，-1：支付失败；message 为订单号或失败原因 */
    public interface PayCallback {
        void payCallback(int payStatus, String message);
    }

    /**
     * These fields never change after build(). Any of them may be null, because build() checks
     * nothing.
     */
    private final String orderNo;
    private final String exterOrderNo;
    private final PayCallback callback;

    private XYReq(Builder builder) {
        orderNo = builder.orderNo;
        exterOrderNo = builder.exterOrderNo;
        callback = builder.callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public PayCallback getCallback() {
        return callback;
    }

    /**
     * A field that is never set stays null. Each setter returns the builder so calls can be
     * chained.
     */
    public static class Builder {
        private String orderNo;
        private String exterOrderNo;
        private PayCallback callback;

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder exterOrderNo(String exterOrderNo) {
            this.exterOrderNo = exterOrderNo;
            return this;
        }

        public Builder callback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public XYReq build() {
            return new XYReq(this);
        }
    }
}
