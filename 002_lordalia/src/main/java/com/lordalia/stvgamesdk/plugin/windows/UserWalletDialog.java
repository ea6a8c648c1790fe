package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;

/**
 * 钱包：显示 y币余额；显示中充值成功时由 Launcher 调 checkOrderStatus 刷新
 */
// TODO(user centre)
public class UserWalletDialog extends BaseDialog {
    private static final String TAG = "UserWalletDialog";
    public static UserWalletDialog INSTANCE;
    private TextView tvBalance;

    public UserWalletDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_wallet_dialog;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.wallet_top_bar), "钱包");
        tvBalance = (TextView) rooView.findViewById(R.id.tv_wallet_balance);
    }

    @Override
    public void show() {
        super.show();
        INSTANCE = this;
        loadBalance();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * 订单支付完成后刷新余额
     */
    public void checkOrderStatus(String orderId) {
        LOG.i(TAG, "checkOrderStatus:" + orderId);
        // TODO(user centre): 查订单状态
        loadBalance();
    }

    private void loadBalance() {
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "loadBalance error:" + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                if (response != null) {
                    tvBalance.setText(String.format("%sy币", MoneyFormat.formatMoney(response.getyCoin())));
                }
            }
        });
    }
}
