package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UcOrder;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 钱包：显示 y币余额，充值 y币；显示中充值成功时由 Launcher 调 checkOrderStatus 刷新
 */
public class UserWalletDialog extends BaseDialog {
    private static final String TAG = "UserWalletDialog";
    /**
     * Points at the wallet while it is shown, so a finished payment can refresh it.
     */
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
        View.OnClickListener buy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 y币 = 1 元
                buy(mContext, 1, (String) v.getTag());
            }
        };
        // The three top-up buttons share one listener and differ only in their tags.
        for (int id : new int[]{R.id.btn_wallet_10, R.id.btn_wallet_50, R.id.btn_wallet_100}) {
            rooView.findViewById(id).setOnClickListener(buy);
        }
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
        // Clears only when this is still the registered instance, so an older wallet closing does
        // not unregister a newer one.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * 平台下单后走小Y支付；支付成功时 Launcher.payCallBack 带着订单号回到钱包或代金券商城
     *
     * @param goodsType 1：y币，2：代金券
     */
    public static void buy(final Context context, final int goodsType, final String goodsId) {
        Api.createOrder(context, goodsType, goodsId, new JsonCallback<UcOrder>() {
            @Override
            public void onError(Exception e) {
                // The error detail is not shown; every failed order gets the same toast.
                ToastUtil.getInstance(context).makeText("下单失败");
            }

            @Override
            public void onResponse(UcOrder order) {
                // The JSON is turned into StvPayInfo, so the keys must match what that class
                // parses. detail and body both carry the order body.
                JsonObject json = new JsonObject();
                json.addProperty("orderId", order.getOrderId());
                json.addProperty("goodsId", goodsId);
                json.addProperty("totalFee", order.getTotalFee());
                json.addProperty("detail", order.getBody());
                json.addProperty("body", order.getBody());
                json.addProperty("payType", 0);
                json.addProperty("goodsType", goodsType);
                // The device kind goes to the payment as the text "Phone" or "TV".
                json.addProperty("tvOrPhone", DensityUtil.isPhone(context) ? "Phone" : "TV");
                Launcher.getInstance().stvPay(GsonUtil.parseJsonToBean(json.toString(), StvPayInfo.class));
            }
        });
    }

    /**
     * 订单支付完成后问平台订单状态，刷新余额
     */
    public void checkOrderStatus(String orderId) {
        LOG.i(TAG, "checkOrderStatus:" + orderId);
        Api.getOrderStatus(mContext, orderId, new JsonCallback<UcOrder>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "checkOrderStatus error:" + e.getMessage());
            }

            @Override
            public void onResponse(UcOrder response) {
                // The balance is reloaded whether or not the order turned out paid.
                ToastUtil.getInstance(mContext).makeText(response.isPaid() ? "充值成功" : "订单未支付");
                loadBalance();
            }
        });
    }

    private void loadBalance() {
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "loadBalance error:" + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo response) {
                // A null reply leaves the shown balance as it was.
                if (response != null) {
                    tvBalance.setText(String.format("%sy币", MoneyFormat.formatMoney(response.getyCoin())));
                }
            }
        });
    }
}
