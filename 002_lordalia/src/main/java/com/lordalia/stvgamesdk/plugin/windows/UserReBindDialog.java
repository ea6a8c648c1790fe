package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 绑定手机号：手机号、短信验证码
 */
// TODO(user centre)
public class UserReBindDialog extends BaseDialog {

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
        EditText etPhone = (EditText) rooView.findViewById(R.id.et_rebind_phone);
        Button btnGetCode = (Button) rooView.findViewById(R.id.btn_rebind_get_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO(user centre): 发送短信验证码
            }
        });
        Button btnBind = (Button) rooView.findViewById(R.id.btn_rebind_ok);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO(user centre): 校验验证码并绑定手机号
            }
        });
        etPhone.requestFocus();
    }
}
