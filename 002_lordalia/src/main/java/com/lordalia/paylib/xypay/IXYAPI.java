package com.lordalia.paylib.xypay;

/**
 * y币钱包支付接口
 */
public interface IXYAPI {
    /**
     * The factory's implementation returns nothing here and delivers the result later through
     * req's PayCallback.
     */
    void sendReq(XYReq req);
}
