package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 确认框：一句提示，确定 / 取消。确定只执行 setPositiveButton 给的动作，由调用方决定是否关闭；取消关闭弹框。
 * 同一个 Context 共用一个实例。
 */
public class MyAlertDialog extends BaseDialog {
    private static MyAlertDialog instance;
    private TextView tvAlertMes;
    private Button btnOk;

    public static MyAlertDialog getInstance(Context context) {
        // Contexts are compared by identity. A new context gets a fresh instance, while the same
        // one reuses the last message and ok listener.
        if (instance == null || instance.mContext != context) {
            instance = new MyAlertDialog(context);
        }
        return instance;
    }

    private MyAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_my_alert_dialog;
    }

    @Override
    public void initView(View rooView) {
        tvAlertMes = (TextView) rooView.findViewById(R.id.tv_alert_mes);
        btnOk = (Button) rooView.findViewById(R.id.btn_alert_ok);
        Button btnCancel = (Button) rooView.findViewById(R.id.btn_alert_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAlertMes(String message) {
        tvAlertMes.setText(message);
    }

    /**
     * Replaces any earlier listener. The listener must dismiss the dialog itself if it should
     * close.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // Focus is set after super.show() so ok has it every time the dialog appears.
        btnOk.requestFocus();
    }
}
