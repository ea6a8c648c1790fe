package com.lordalia.stvgamesdk.plugin.couponmodule;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Coupon purchases: Launcher hands it the pay result of a coupon bought in the coupon mall.
 */
// TODO(user centre)
public class CouponProxy {
    private static final String TAG = "CouponProxy";
    private static CouponProxy instance;

    private CouponProxy() {
    }

    public static synchronized CouponProxy getInstance() {
        if (instance == null) {
            instance = new CouponProxy();
        }
        return instance;
    }

    /**
     * @param message the pay callback's message for the coupon order
     */
    public void checkOrderStatus(String message) {
        LOG.i(TAG, "checkOrderStatus:" + message);
        // TODO(user centre): ask the server for the coupon order's state and refresh the mall.
    }
}
