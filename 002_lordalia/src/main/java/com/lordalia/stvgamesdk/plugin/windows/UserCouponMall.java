package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 代金券商城（横屏）；显示中充值成功时 Launcher 通过 CouponProxy 刷新
 */
// TODO(user centre)
public class UserCouponMall extends BaseDialog {
    public static UserCouponMall INSTANCE;

    public UserCouponMall(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_coupon_mall;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.coupon_mall_top_bar), "代金券");
        // TODO(user centre): 在 lv_coupon_mall 列出可买的代金券
    }

    @Override
    public void show() {
        super.show();
        INSTANCE = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }
}
