package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 请求尚未授予的权限；context 不是 Activity 或系统低于 6.0 时不请求
     */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode) {
        // Below Android 6.0, permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, no request is made, so no result callback
        // arrives.
        if (!denied.isEmpty()) {
            ((Activity) context).requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }
}
