package com.lordalia.paylib.pay;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 竖屏的收银台窗口：与横屏窗口相同，只是布局上下排列
 */
public class QRCodePortraitDialog extends QRCodeDialog {

    /**
     * The subclass type alone is what PayViewDialogProxy uses to tell portrait from landscape.
     */
    public QRCodePortraitDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_qr_code_portrait;
    }
}
