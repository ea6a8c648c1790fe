package com.lordalia.paylib;

/**
 * 支付结果回调。code 0：成功，-1：失败，-2：取消；msg 为支付结果信息或失败原因
 */
public interface OnStvPayResultListener {
    /**
     * Branch on code. msg is only text for display or logging.
     */
    void onStvpayProcessor(int code, String msg);
}
