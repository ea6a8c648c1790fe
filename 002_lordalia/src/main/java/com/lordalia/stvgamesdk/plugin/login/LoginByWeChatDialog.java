package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 微信扫码登录（电视或没装微信的手机）：显示登录二维码
 */
// TODO(login)
public class LoginByWeChatDialog extends BaseDialog {
    private final LoginTvDialog.LoginCompleteListener completeListener;

    public LoginByWeChatDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener completeListener) {
        super(context);
        this.completeListener = completeListener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_wechat;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.login_wechat_top_bar), "微信登录");
        // TODO(login): 取登录二维码显示在 iv_login_wx_qr，扫码成功后 completeListener.onComplete() 并关闭
    }
}
