package com.lordalia.ysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号，取自 AndroidManifest 的 meta-data STV_CHANNEL，缺省为 "guan"
 */
public class ChannelUtils {
    public static final String KEY_CHANNEL = "STV_CHANNEL";
    public static final String DEFAULT_CHANNEL = "guan";

    public static String getXiaoYSDKChannel(Context context) {
        Object value = getMetaData(context, KEY_CHANNEL);
        String channel = value == null ? "" : String.valueOf(value);
        // Missing or empty meta-data falls back to "guan".
        return channel.length() == 0 ? DEFAULT_CHANNEL : channel;
    }

    public static String getXiaoYChannel(Context context) {
        // Same value as getXiaoYSDKChannel.
        return getXiaoYSDKChannel(context);
    }

    /**
     * 读取 application 的 meta-data，没有时返回null
     */
    public static Object getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the typed value, e.g. an Integer for a numeric entry; any lookup
            // failure is logged and treated as absent.
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            LOG.i("ChannelUtils", "读取meta-data异常：" + e.getMessage());
            return null;
        }
    }
}
