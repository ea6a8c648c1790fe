package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.activity.ScannerActivity;

/**
 * 打开扫码界面（同步账号登录）
 */
public class ScannerUtil {

    public static void intentScanner(Activity activity) {
        // A null activity is ignored instead of throwing.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ScannerActivity.class));
    }
}
