package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * 设备与应用状态
 */
public class DeviceState {

    /**
     * 当前屏幕方向，取值同 Configuration.ORIENTATION_*
     */
    public static int getOrientation(Context context) {
        // The value changes after rotation, so read it each time rather than caching it.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
