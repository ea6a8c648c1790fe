package com.lordalia.stvgamesdk.plugin.login.portrait;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * 小y账号登录（竖屏）：账号、密码，没有账号可去注册，注册成功后自动填好账号密码
 */
public class LoginByAccountPortraitDialog extends LoginByAccountDialog {

    public LoginByAccountPortraitDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener completeListener) {
        super(context, completeListener);
    }

    /**
     * The portrait layout must use the same view ids that the parent's initView looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_login_by_account_portrait;
    }

    /**
     * Overridden so registration opens in the portrait dialog; the result still goes through
     * fillAccount into the parent's fields.
     */
    @Override
    protected void showRegisterDialog() {
        RegisterPortraitDialog registerDialog = new RegisterPortraitDialog(mContext);
        registerDialog.setRegisterCompleted(new RegisterPortraitDialog.OnRegisterCompleted() {
            @Override
            public void onRegisterCompleted(String account, String password) {
                fillAccount(account, password);
            }
        });
        registerDialog.show();
    }
}
