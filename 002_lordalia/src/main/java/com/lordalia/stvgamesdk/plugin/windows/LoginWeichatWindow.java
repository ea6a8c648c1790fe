package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;

/**
 * 电视上的微信扫码登录窗口：显示登录二维码，登录结果通过 LoginStatus 回调
 */
public class LoginWeichatWindow extends BaseDialog {
    private final LoginStatus loginStatus;

    /**
     * Unlike most dialogs here, this one takes an Activity rather than any Context.
     */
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
        // Launcher 建好本窗口却从不显示（电视扫码登录用 LoginByWeChatDialog），不取二维码
    }
}
