package com.lordalia.paylib.pay.contract;

import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

import java.util.List;

/**
 * 收银台窗口与其 presenter 的约定
 */
public interface QRCodeContract {

    /**
     * The presenter calls these only while the view is attached, so they may arrive later or not
     * at all.
     */
    interface View {
        /** 请求失败，reason 为提示文字 */
        void onError(String reason);

        /** 取到用户信息（y币余额、昵称） */
        void getServerInfoSuccess(UCUserInfo response);

        /** 切换支付方式后的提示文字、引导图与支付方式 */
        void initUpdateUI(String payTips, List<Integer> guidesRes, PayType payType);
    }

    interface Presenter {
        void updateUI(String channel);

        void getServerInfo();

        /**
         * enable and alpha are applied to every view passed.
         */
        void setForbid(boolean enable, float alpha, android.view.View... views);

        void showWallet();
    }
}
