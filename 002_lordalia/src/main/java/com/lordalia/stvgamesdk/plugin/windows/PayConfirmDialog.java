package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * 手机端 y币支付前的确认：显示商品、出品方与金额；确定后由调用方在支付成功时关闭，取消即关闭
 */
public class PayConfirmDialog extends Dialog {

    public interface PayConfirmCallback {
        void ok();

        void cancle();
    }

    private final TextView tvAmount;
    private final TextView tvCp;
    private final TextView tvName;
    /**
     * May be null; ok then does nothing and cancel only closes.
     */
    private PayConfirmCallback callback;

    /**
     * The views are found in the constructor, so setPayInfo may be called before show().
     */
    public PayConfirmDialog(Context context) {
        super(context, R.style.StvPayDialog);
        setContentView(R.layout.layout_pay_confirm_dialog);
        tvAmount = (TextView) findViewById(R.id.tv_confirm_amount);
        tvCp = (TextView) findViewById(R.id.tv_confirm_cp);
        tvName = (TextView) findViewById(R.id.tv_confirm_name);
        findViewById(R.id.bt_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok leaves the dialog open; the caller closes it.
                if (callback != null) {
                    callback.ok();
                }
            }
        });
        findViewById(R.id.bt_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses before calling back.
                dismiss();
                if (callback != null) {
                    callback.cancle();
                }
            }
        });
    }

    /** amount：金额（分） */
    public void setPayInfo(String amount, String cpName, String productName) {
        tvAmount.setText(QRCodeDialog.getDisplayAmount(amount) + "元");
        tvCp.setText(cpName);
        tvName.setText(productName);
    }

    public void setConfirmCallback(PayConfirmCallback callback) {
        this.callback = callback;
    }
}
