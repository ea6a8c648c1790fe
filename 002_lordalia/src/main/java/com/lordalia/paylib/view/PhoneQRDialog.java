package com.lordalia.paylib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.pay.presenter.QRCodePresenter;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

/**
 * 手机端的扫码支付窗口：显示订单与所选支付方式的二维码
 */
public class PhoneQRDialog extends Dialog {
    /**
     * Shows the order amount, the game and product names, and the QR code of the chosen pay
     * channel. A spinner stands in for the code until showQRImage delivers it.
     */
    private static final String TAG = "PhoneQRDialog";
    private final Context mContext;
    private final TextView tvAmount;
    private final TextView tvCp;
    private final TextView tvName;
    private final TextView tvTips;
    private final ImageView ivCode;
    private final View progress;

    /**
     * Every id below must be in the layout. A missing close button throws here, when the listener
     * is set.
     */
    public PhoneQRDialog(Context context) {
        super(context, R.style.StvPayDialog);
        mContext = context;
        setContentView(R.layout.layout_phone_qr_dialog);
        tvAmount = (TextView) findViewById(R.id.tv_phone_qr_amount);
        tvCp = (TextView) findViewById(R.id.tv_phone_qr_cp);
        tvName = (TextView) findViewById(R.id.tv_phone_qr_name);
        tvTips = (TextView) findViewById(R.id.tv_phone_qr_tips);
        ivCode = (ImageView) findViewById(R.id.iv_phone_qr_code);
        progress = findViewById(R.id.pb_phone_qr_loading);
        Button btnClose = (Button) findViewById(R.id.bt_phone_qr_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissQRDialog();
            }
        });
    }

    /**
     * Calling this again only refreshes the texts, because show() runs just when the dialog is
     * hidden.
     */
    public void showTVPayDialog(String amount, String cpName, String pName) {
        tvAmount.setText(QRCodeDialog.getDisplayAmount(amount) + "元");
        tvCp.setText(cpName);
        tvName.setText(pName);
        if (!isShowing()) {
            show();
        }
    }

    /** 切换支付方式：清掉旧二维码，等待新二维码 */
    public void updateUI(String channel) {
        // The old channel's code is dropped and hidden behind the spinner until showQRImage brings
        // the code for this channel.
        ivCode.setImageBitmap(null);
        ivCode.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        tvTips.setText(QRCodePresenter.getPayTips(mContext, channel));
    }

    /**
     * Any failure, such as loading the logo or encoding the url, is only logged. The spinner then
     * stays visible and the code stays hidden.
     */
    public void showQRImage(String url) {
        try {
            Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, R.drawable.qr_center_logo_text);
            ivCode.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, url, logo));
            progress.setVisibility(View.GONE);
            ivCode.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LOG.zz(TAG, "showQRImage e = " + e.getMessage(), "e");
        }
    }

    public void dismissQRDialog() {
        // Releases the code bitmap before the dialog goes away.
        ivCode.setImageBitmap(null);
        dismiss();
    }
}
