package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;

/**
 * 电视上的微信扫码登录窗口：显示登录二维码，登录结果通过 LoginStatus 回调
 */
// TODO(login)
public class LoginWeichatWindow extends BaseDialog {
    private final LoginStatus loginStatus;

    public LoginWeichatWindow(@NonNull Activity activity, LoginStatus loginStatus) {
        super(activity);
        this.loginStatus = loginStatus;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_weichat_window;
    }

    @Override
    public void initView(View rooView) {
        // TODO(login): 取登录二维码显示在 iv_wx_qr，扫码登录完成后 loginStatus.onComplete(结果)
    }
}
