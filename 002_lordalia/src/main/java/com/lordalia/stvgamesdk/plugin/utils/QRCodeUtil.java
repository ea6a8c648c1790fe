package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 支付二维码：边长为屏幕短边的 2/5，中间放 logo
 */
public class QRCodeUtil {

    public static Bitmap generateQrCodeBitmap(Context context, String url, Bitmap logo) throws Exception {
        // 432 of 1080 is 2/5, so a 720-pixel short side gives 288.
        int size = DisplayHelper.getInstance(context).getSizeByMinWidth(432);
        return BitmapUtils.createQRCode(url, size, logo, 1);
    }
}
