package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.Map;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 手机号登录：手机号、短信验证码
 */
public class LoginByPhoneDialog extends BaseDialog {
    /**
     * Country code given to SMSSDK for every send and check; only mainland-format numbers pass
     * phone().
     */
    private static final String COUNTRY = "86";
    private final LoginTvDialog.LoginCompleteListener completeListener;
    private EditText etPhone;
    private EditText etCode;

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
        etPhone = (EditText) rooView.findViewById(R.id.et_login_phone);
        etCode = (EditText) rooView.findViewById(R.id.et_login_code);
        Button btnGetCode = (Button) rooView.findViewById(R.id.btn_login_get_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone();
                if (phone != null) {
                    // phone() has already shown a hint when it returns null.
                    SMSSDK.getVerificationCode(COUNTRY, phone);
                }
            }
        });
        Button btnLogin = (Button) rooView.findViewById(R.id.btn_login_phone);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone();
                String code = etCode.getText().toString().trim();
                // An invalid number was already reported by phone(); an empty code is reported
                // only for a valid number.
                if (phone != null && code.isEmpty()) {
                    ToastUtil.show(mContext, "请输入验证码");
                } else if (phone != null) {
                    SMSSDK.submitVerificationCode(COUNTRY, phone, code);
                }
            }
        });
        etPhone.requestFocus();
    }

    /**
     * 输入的手机号，不是手机号时提示并返回 null；同时由本框接收短信验证码的结果
     */
    private String phone() {
        String phone = etPhone.getText().toString().trim();
        // Eleven digits, starting with 1 and then a digit from 3 to 9, e.g. 13812345678;
        // surrounding spaces are trimmed first.
        if (!phone.matches("1[3-9]\\d{9}")) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return null;
        }
        // Registered on every valid send or submit, so SMS results reach this dialog rather than
        // an earlier one.
        Launcher.getInstance().setSmsListener(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Event 2 reports the send and event 3 the check; result -1 is taken as success in
                // both.
                if (event == 2) {
                    ToastUtil.show(mContext, result == -1 ? "验证码已发送" : "验证码发送失败");
                } else if (event == 3 && result != -1) {
                    ToastUtil.show(mContext, "验证码错误");
                } else if (event == 3) {
                    // The number comes from the SMS result data, not from the field, so edits made
                    // after submit do not change who logs in.
                    login((String) ((Map<?, ?>) data).get("phone"));
                }
            }
        });
        return phone;
    }

    /**
     * 验证码通过后由平台登录这个手机号
     */
    private void login(String phone) {
        // The "phone" way carries the verified number as the parameter phone.
        Api.signIn("phone", new Api.ApiCallback<InitInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "登录失败，请检查网络");
            }

            @Override
            public void onResponse(InitInfo info) {
                if (info == null || !"success".equals(info.getFlag())) {
                    ToastUtil.show(mContext, "登录失败");
                    return;
                }
                Launcher.getInstance().callNativeLogin(2, info);
                completeListener.onComplete();
                dismiss();
            }
        }, "phone", phone);
    }
}
