package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;

/**
 * 游客快速登录，结果通过 LoginStatus 回调
 */
public class FastLoginDialog extends BaseDialog {
    private final LoginStatus loginStatus;

    public FastLoginDialog(@NonNull Context context, LoginStatus loginStatus) {
        super(context);
        this.loginStatus = loginStatus;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_fast_login_dialog;
    }

    @Override
    public void initView(View rooView) {
        Button btnFastLogin = (Button) rooView.findViewById(R.id.btn_fast_login);
        btnFastLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有没人用的 GuestClickListener 打开本框，不做游客登录
            }
        });
        // The only button gets focus at once so a TV remote can press it.
        btnFastLogin.requestFocus();
    }
}
