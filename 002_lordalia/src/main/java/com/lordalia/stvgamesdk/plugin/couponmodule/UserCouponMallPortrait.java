package com.lordalia.stvgamesdk.plugin.couponmodule;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;

/**
 * Coupon mall (portrait): coupons to buy and the user's own coupons.
 */
public class UserCouponMallPortrait extends UserCouponMall {

    public UserCouponMallPortrait(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the layout differs from UserCouponMall. All behaviour comes from the parent.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall_portrait;
    }
}
