package com.lordalia.stvgamesdk.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lordalia.camera.Camera;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.Collections;

/**
 * 同步账号登录: scans with the camera the account-sync QR code that another device (a TV's 同步账号到手机) shows.
 * Started by ScannerUtil. Hands the code's sync ticket to the platform for this device, which answers the synced user
 * and offers it at this device's next init for the auto login; the user is kept as AsyncAccount.
 */
public class ScannerActivity extends Activity {
    private static final String TAG = "ScannerActivity";

    /**
     * How an account that was synced by scanning got signed in.
     */
    public enum LoginType {
        /**
         * name() becomes part of the reported event value, so renaming a constant changes the
         * events.
         */
        Auto
    }

    /**
     * Counts a sign-in of an account that came from a scan, per login type and user type.
     */
    public static void scanLoginSuccessTotal(Context context, LoginType loginType, int userType) {
        // For example, Auto with userType 2 is reported as "Auto_2".
        LOG.i(TAG, "scanLoginSuccessTotal " + loginType + " userType:" + userType);
        UMEvent.onEvent(context, "SCAN_loginSuccess", loginType.name() + "_" + userType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scanner);
        findViewById(R.id.btn_scanner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // takePicture returns the picture directly. A null picture ends in the not-recognised
        // toast.
        scan(Camera.takePicture(this));
    }

    private void scan(Bitmap picture) {
        String ticket = null;
        if (picture != null) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            // The pixels are filled row by row, with the row stride equal to the width.
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                String text;
                try {
                    // A plain decode runs first. Only NotFoundException triggers the pure-barcode
                    // retry; other decode errors go straight to the outer catch.
                    text = new MultiFormatReader().decode(bitmap).getText();
                } catch (NotFoundException e) { // a picture of the code alone, whose grid the finder can miss
                    text = new MultiFormatReader().decode(bitmap,
                            Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
                }
                // A code without a ticket parameter gives null. Text that is not a hierarchical
                // URI makes getQueryParameter throw, which the outer catch handles. Both end as
                // "no code".
                ticket = Uri.parse(text).getQueryParameter("ticket");
            } catch (Exception e) {
                LOG.i(TAG, "no QR code: " + e);
            }
        }
        // The activity stays open after the toast, so the user leaves through the close button.
        if (ticket == null) {
            ToastUtil.show(this, "未识别到同步二维码");
            return;
        }
        Api.signIn("sync", new Api.ApiCallback<InitInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(ScannerActivity.this, "同步失败，请检查网络");
            }

            @Override
            public void onResponse(InitInfo info) {
                // A null reply or any flag other than "success" is treated as an expired code, and
                // the activity stays open.
                if (info == null || !"success".equals(info.getFlag())) {
                    ToastUtil.show(ScannerActivity.this, "同步失败，二维码已失效");
                    return;
                }
                // Only the user name is kept. It replaces any account synced earlier.
                AsyncAccount.saveCache(ScannerActivity.this, info.getUserName());
                ToastUtil.show(ScannerActivity.this, "同步成功");
                finish();
            }
        }, "ticket", ticket);
    }
}
