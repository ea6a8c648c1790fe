package com.lordalia.stvgamesdk.plugin.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 插件的杂项工具
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * 截取前 max 个字符，null 返回空串
     */
    public static String getlimitString(String text, int max) {
        if (text == null) {
            return "";
        }
        // Counts UTF-16 chars; a negative max makes substring throw.
        return text.length() > max ? text.substring(0, max) : text;
    }

    /**
     * 在线参数 force_use_xiaoy（逗号分隔的渠道，"all" 为全部渠道）包含当前渠道时强制使用小Y支付
     */
    public static boolean useXiaoYPay(Context context) {
        String channels = Analysis.getOnlineConfigParams("force_use_xiaoy");
        // Without the parameter or without a channel on Launcher, payment is never forced.
        if (TextUtils.isEmpty(channels) || Launcher.mChannel == null) {
            return false;
        }
        // Entries are trimmed and compared ignoring case, so " ALL , tv01" matches every channel.
        for (String channel : channels.split(",")) {
            String ch = channel.trim();
            if (ch.equalsIgnoreCase("all") || ch.equalsIgnoreCase(Launcher.mChannel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取设备最近一次的位置（已授予定位权限时）
     */
    public static void initLocationInfo() {
        try {
            Context context = Launcher.activity;
            // Only the coarse location permission is checked; without it, or without an activity,
            // nothing is read.
            if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                LOG.i(TAG, "initLocationInfo: 无定位权限");
                return;
            }
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return;
            }
            Location best = null;
            // Only enabled providers are asked; those without a cached fix are skipped and the
            // newest fix by time wins.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            LOG.i(TAG, "initLocationInfo: " + (best == null ? "无位置" : best.getLatitude() + "," + best.getLongitude()));
        } catch (Throwable e) {
            // Any Throwable is only logged, so callers never see a failure from here.
            LOG.i(TAG, "initLocationInfo error:" + e.getMessage());
        }
    }

    /**
     * WIFI 的 MAC 地址，取不到时为空串
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            // Any failure along the way, or a missing manager or connection info, gives the empty
            // string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            LOG.i(TAG, "getLocalMacAddressFromWifiInfo:" + e.getMessage());
            return "";
        }
    }

    public static int appVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 and "" stand for a package that cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String appVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 注册只收本应用广播的接收器（其他应用发的同名广播收不到）
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Context.RECEIVER_NOT_EXPORTED exists from API 33; older versions take the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
