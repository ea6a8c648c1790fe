package com.lordalia.stvgamesdk.plugin.couponmodule;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.UcOrder;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

/**
 * Coupon purchases: Launcher hands it the pay result of a coupon bought in the coupon mall.
 */
public class CouponProxy {
    private static final String TAG = "CouponProxy";
    private static CouponProxy instance;

    private CouponProxy() {
    }

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized CouponProxy getInstance() {
        if (instance == null) {
            instance = new CouponProxy();
        }
        return instance;
    }

    /**
     * Asks the platform for the coupon order's state, then refreshes the mall.
     *
     * @param message the pay callback's message for the coupon order (its order id)
     */
    public void checkOrderStatus(String message) {
        LOG.i(TAG, "checkOrderStatus:" + message);
        // message is passed on unchanged as the order id. This needs Launcher to already hold a
        // context.
        Api.getOrderStatus(Launcher.getInstance().getContext(), message, new JsonCallback<UcOrder>() {
            @Override
            public void onError(Exception e) {
                // On failure there is only a log line: no toast and no mall refresh.
                LOG.i(TAG, "checkOrderStatus error:" + e.getMessage());
            }

            @Override
            public void onResponse(UcOrder response) {
                // Any status other than "paid" shows the unpaid toast.
                ToastUtil.getInstance(Launcher.getInstance().getContext()).makeText(response.isPaid() ? "购买成功" : "订单未支付");
                // Refresh only when a mall instance currently exists.
                if (UserCouponMall.INSTANCE != null) {
                    UserCouponMall.INSTANCE.refresh();
                }
            }
        });
    }
}
