package com.lordalia.stvgamesdk.plugin.couponmodule;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.UcSimpleWindow;

/**
 * Coupon mall (portrait): coupons to buy and the user's own coupons.
 */
// TODO(user centre)
public class UserCouponMallPortrait extends UcSimpleWindow {

    public UserCouponMallPortrait(@NonNull Context context) {
        super(context, "代金券");
    }
}
