package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.Map;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 绑定手机号：手机号、短信验证码，验证码经短信服务校验后在平台绑定
 */
public class UserReBindDialog extends BaseDialog {
    private EditText etPhone;
    private EditText etCode;
    private EventHandler smsHandler;

    public UserReBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_rebind_dialog;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.rebind_top_bar), "绑定手机");
        etPhone = (EditText) rooView.findViewById(R.id.et_rebind_phone);
        etCode = (EditText) rooView.findViewById(R.id.et_rebind_code);
        Button btnGetCode = (Button) rooView.findViewById(R.id.btn_rebind_get_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone();
                if (phone != null) {
                    // Verification codes are requested for country code 86 only.
                    SMSSDK.getVerificationCode("86", phone);
                    ToastUtil.show(mContext, "验证码已发送");
                }
            }
        });
        Button btnBind = (Button) rooView.findViewById(R.id.btn_rebind_ok);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone();
                String code = etCode.getText().toString().trim();
                // An invalid phone number is already reported by phone(), so neither branch runs.
                // A valid phone with an empty code asks for the code and submits nothing.
                if (phone != null && code.isEmpty()) {
                    ToastUtil.show(mContext, "请输入验证码");
                } else if (phone != null) {
                    SMSSDK.submitVerificationCode("86", phone, code);
                }
            }
        });
        // 短信服务的结果：验证码通过（事件 3）后在平台绑定
        smsHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Events other than 3 are ignored.
                if (event != 3) {
                    return;
                }
                // Only a result of -1 binds. Any other result counts as a wrong code. The bound
                // number is read from the reply's data under the "phone" key.
                if (result == -1) {
                    bind((String) ((Map<?, ?>) data).get("phone"));
                } else {
                    ToastUtil.show(mContext, "验证码错误");
                }
            }
        };
        etPhone.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handler gets SMS results only between onStart and onStop, so a closed dialog does
        // not bind.
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    protected void onStop() {
        SMSSDK.unregisterEventHandler(smsHandler);
        super.onStop();
    }

    /**
     * 输入的手机号，不是 11 位手机号时提示并返回 null
     */
    private String phone() {
        String phone = etPhone.getText().toString().trim();
        // Must be 1 followed by 10 digits, 11 digits in all. Spaces at the ends are trimmed first.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void bind(String phone) {
        // Binds the number to the current cloud username.
        Api.bindPhone(InitInfo.getXyCloudUsername(mContext), phone, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "绑定失败：" + e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule response) {
                ToastUtil.show(mContext, "绑定成功");
                // Reloads the user's server info so the new phone number shows, then closes.
                Launcher.getInstance().getUserLogin().getServerInfo(true);
                dismiss();
            }
        });
    }
}
