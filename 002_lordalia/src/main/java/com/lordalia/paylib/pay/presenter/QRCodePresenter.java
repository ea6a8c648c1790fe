package com.lordalia.paylib.pay.presenter;

import android.content.Context;
import android.view.View;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.contract.QRCodeContract;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 收银台：按支付方式给出提示与引导图，取用户的 y币 余额，打开钱包
 */
public class QRCodePresenter extends BasePresenter<QRCodeContract.View> implements QRCodeContract.Presenter {
    private final Context mContext;

    public QRCodePresenter(QRCodeDialog dialog) {
        super(dialog);
        mContext = dialog.getContext();
    }

    @Override
    public void updateUI(String channel) {
        // A channel matching no PayType code keeps alipay as the default.
        PayType payType = PayType.alipay;
        for (PayType type : PayType.values()) {
            if (type.getCode().equals(channel)) {
                payType = type;
                break;
            }
        }
        // ypay shows no guide images. Every other type gets the same two.
        List<Integer> guides = payType == PayType.ypay ? Collections.<Integer>emptyList()
                : Arrays.asList(R.drawable.pay_guide_open_app, R.drawable.pay_guide_scan);
        if (isViewAttach()) {
            getView().initUpdateUI(getPayTips(mContext, channel), guides, payType);
        }
    }

    @Override
    public void getServerInfo() {
        // The response may arrive after the window has closed. The attach checks drop it instead
        // of touching a detached view.
        Api.ucGetUserInfo(mContext, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(UCUserInfo response) {
                if (isViewAttach()) {
                    getView().getServerInfoSuccess(response);
                }
            }
        });
    }

    /** 三方支付按钮是否可用，不可用时不可获得焦点并变淡 */
    @Override
    public void setForbid(boolean enable, float alpha, View... views) {
        for (View view : views) {
            view.setEnabled(enable);
            // Disabled buttons also lose focus, so remote-control navigation skips them.
            view.setFocusable(enable);
            view.setAlpha(alpha);
        }
    }

    @Override
    public void showWallet() {
        // Opens with the context captured from the dialog at construction.
        new UserWalletDialog(mContext).show();
    }

    /** 扫码支付的提示文字 */
    public static String getPayTips(Context context, String channel) {
        // Only these five codes have their own text. Any other, including the phone-pay codes,
        // gets the alipay text.
        if (PayType.tenpay.getCode().equals(channel)) {
            return context.getString(R.string.pay_tips_wx);
        } else if (PayType.qqpay.getCode().equals(channel)) {
            return context.getString(R.string.pay_tips_qq);
        } else if (PayType.jd2dcodepay.getCode().equals(channel)) {
            return context.getString(R.string.pay_tips_jd);
        } else if (PayType.yinlian.getCode().equals(channel)) {
            return context.getString(R.string.pay_tips_yinlian);
        } else if (PayType.ypay.getCode().equals(channel)) {
            return context.getString(R.string.pay_tips_ypay);
        }
        return context.getString(R.string.pay_tips_alipay);
    }
}
