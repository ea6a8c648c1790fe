package com.lordalia.stvgamesdk.plugin.couponmodule;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Coupon mall (portrait): coupons to buy and the user's own coupons.
 */
// TODO(user centre)
public class UserCouponMallPortrait extends BaseDialog {

    public UserCouponMallPortrait(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
        topBar.setTitleAndAction("代金券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
