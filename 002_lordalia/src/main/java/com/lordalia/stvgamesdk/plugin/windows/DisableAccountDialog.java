package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

/**
 * 账号被冻结时的提示：显示冻结原因，确定 / 关闭都关掉弹框并回调
 */
public class DisableAccountDialog extends BaseDialog {
    /**
     * May be null; both buttons then only dismiss.
     */
    private final DisableAccountCallback callback;
    private TextView tvReason;

    public DisableAccountDialog(@NonNull Context context, DisableAccountCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_disable_account_dialog;
    }

    @Override
    public void initView(View rooView) {
        tvReason = (TextView) rooView.findViewById(R.id.tv_disable_reason);
        Button btnOk = (Button) rooView.findViewById(R.id.btn_disable_ok);
        Button btnClose = (Button) rooView.findViewById(R.id.btn_disable_close);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling back, so the callback runs with this dialog
                // already closed.
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.close();
                }
            }
        });
        // Focus starts on ok, so the first key press confirms.
        btnOk.requestFocus();
    }

    /**
     * Call after initView, since tvReason is found there. A null InitInfo or an empty reason keeps
     * the layout's default text.
     */
    public void setInitInfo(InitInfo initInfo) {
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getRefreezeReason())) {
            tvReason.setText(initInfo.getRefreezeReason());
        }
    }

    public interface DisableAccountCallback {
        void ok();

        void close();
    }
}
