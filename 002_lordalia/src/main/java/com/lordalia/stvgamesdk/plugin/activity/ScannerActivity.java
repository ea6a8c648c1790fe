package com.lordalia.stvgamesdk.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Scans a QR code with the camera to sign in with (or sync) an account shown on another screen.
 * Started by ScannerUtil.
 */
// TODO(user centre)
public class ScannerActivity extends Activity {
    private static final String TAG = "ScannerActivity";

    /**
     * How an account that was synced by scanning got signed in.
     */
    public enum LoginType {
        Auto
    }

    /**
     * Counts a sign-in of an account that came from a scan, per login type and user type.
     */
    public static void scanLoginSuccessTotal(Context context, LoginType loginType, int userType) {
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
    }
}
