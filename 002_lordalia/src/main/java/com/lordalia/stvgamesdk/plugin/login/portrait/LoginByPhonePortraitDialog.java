package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * 手机号登录（竖屏）：手机号、短信验证码
 */
public class LoginByPhonePortraitDialog extends LoginByPhoneDialog {

    public LoginByPhonePortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener completeListener) {
        super(context, completeListener);
    }

    /**
     * Only the layout changes; it must contain every id the parent's initView looks up, or a null
     * view fails there.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone_portrait;
    }
}
