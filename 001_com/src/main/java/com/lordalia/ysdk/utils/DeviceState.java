package com.lordalia.ysdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备与应用信息
 */
public class DeviceState {
    private static DeviceState instance;
    private final Context mContext;

    private DeviceState(Context context) {
        // Prefers the application context so the singleton does not hold an activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance; contexts passed later are
     * ignored.
     */
    public static synchronized DeviceState get(Context context) {
        if (instance == null) {
            instance = new DeviceState(context);
        }
        return instance;
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为 Build.SERIAL
     */
    @SuppressLint("HardwareIds")
    public String getPhoneId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Build.SERIAL is used only when ANDROID_ID is null.
        return id == null ? Build.SERIAL : id;
    }

    public static String getPhoneModel() {
        // Never returns null.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static Drawable getAppIcon(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(context.getPackageName());
        } catch (Exception e) {
            // Null when the icon cannot be read; callers must check.
            return null;
        }
    }
}
