package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 小y账号登录：账号、密码，没有账号可去注册，注册成功后自动填好账号密码
 */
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
                // Both fields are trimmed, so surrounding spaces in a password are dropped before
                // hashing.
                login(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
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
     * 平台校验账号密码，成功后按登录用户登录并关闭选择框与本框，失败时提示平台的原因
     */
    private void login(String account, String password) {
        // Checked locally so that no request is sent with an empty field.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show(mContext, "账号或密码不能为空");
            return;
        }
        // The password goes through Util.md5 and is not sent as typed.
        Api.xyLogin(account, Util.md5(password), new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                // The raw reply is parsed twice: first as InitInfo, and on failure as a plain
                // object to read the platform's message.
                InitInfo info = GsonUtil.parseJsonToBean(response, InitInfo.class);
                if (info != null && "success".equals(info.getFlag())) {
                    // Login way 0 here; the phone dialog passes 2 and the WeChat dialog passes 1.
                    Launcher.getInstance().callNativeLogin(0, info);
                    completeListener.onComplete();
                    dismiss();
                } else {
                    JsonObject answer = GsonUtil.parseJsonToBean(response, JsonObject.class);
                    // A reply without a message falls back to a generic failure text.
                    ToastUtil.show(mContext, answer != null && answer.has("message") ?
                            answer.get("message").getAsString() : "登录失败");
                }
            }
        });
    }

    /**
     * 打开注册弹框，注册成功后调 fillAccount
     */
    protected void showRegisterDialog() {
        RegisterDialog registerDialog = new RegisterDialog(mContext);
        registerDialog.setRegisterCompleted(new RegisterDialog.OnRegisterCompleted() {
            @Override
            public void onRegisterCompleted(String account, String password) {
                // The fields are filled with the registered values; the user still has to press
                // login.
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
