package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 手机号登录：手机号、短信验证码
 */
// TODO(login)
public class LoginByPhoneDialog extends BaseDialog {
    private final LoginTvDialog.LoginCompleteListener completeListener;

    public LoginByPhoneDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener completeListener) {
        super(context);
        this.completeListener = completeListener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_phone;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.login_phone_top_bar), "手机号登录");
        EditText etPhone = (EditText) rooView.findViewById(R.id.et_login_phone);
        Button btnGetCode = (Button) rooView.findViewById(R.id.btn_login_get_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO(login): 发送短信验证码
            }
        });
        Button btnLogin = (Button) rooView.findViewById(R.id.btn_login_phone);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO(login): 校验验证码并登录，成功后 completeListener.onComplete() 并关闭
            }
        });
        etPhone.requestFocus();
    }
}
