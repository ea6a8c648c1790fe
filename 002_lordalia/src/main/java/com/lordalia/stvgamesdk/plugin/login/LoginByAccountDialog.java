package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 小y账号登录：账号、密码，没有账号可去注册，注册成功后自动填好账号密码
 */
// TODO(login)
public class LoginByAccountDialog extends BaseDialog {
    private final LoginTvDialog.LoginCompleteListener completeListener;
    private EditText etAccount;
    private EditText etPassword;

    public LoginByAccountDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener completeListener) {
        super(context);
        this.completeListener = completeListener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_by_account;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.login_account_top_bar), "小y账号登录");
        etAccount = (EditText) rooView.findViewById(R.id.et_login_account);
        etPassword = (EditText) rooView.findViewById(R.id.et_login_password);
        Button btnLogin = (Button) rooView.findViewById(R.id.btn_login_account);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO(login): 校验账号密码并登录，成功后 completeListener.onComplete() 并关闭
            }
        });
        TextView tvRegister = (TextView) rooView.findViewById(R.id.tv_login_register);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterDialog();
            }
        });
        etAccount.requestFocus();
    }

    /**
     * 打开注册弹框，注册成功后调 fillAccount
     */
    protected void showRegisterDialog() {
        RegisterDialog registerDialog = new RegisterDialog(mContext);
        registerDialog.setRegisterCompleted(new RegisterDialog.OnRegisterCompleted() {
            @Override
            public void onRegisterCompleted(String account, String password) {
                fillAccount(account, password);
            }
        });
        registerDialog.show();
    }

    /**
     * 注册成功后自动填好账号密码
     */
    protected void fillAccount(String account, String password) {
        etAccount.setText(account);
        etPassword.setText(password);
    }
}
