package com.lordalia.ysdk.constant;

import android.content.Context;

import com.lordalia.ysdk.utils.ChannelUtils;

/**
 * 接口地址与应用参数。平台地址取自系统属性 platform.url（缺省 http://127.0.0.1:8090），
 * 应用参数取自 AndroidManifest 的 meta-data
 */
public class ApiConstant {
    /**
     * Read once at class load; setting the property later has no effect.
     */
    public static final String BASE_URL = System.getProperty("platform.url", "http://127.0.0.1:8090");
    public static final String UPDATE_URL = BASE_URL + "/update";
    public static final String SPLASH_URL = BASE_URL + "/splash";

    public static int getAppid(Context context) {
        return getInt(context, "STV_APPID");
    }

    public static int getPluginAppId(Context context) {
        return getInt(context, "STV_PLUGIN_APPID");
    }

    /**
     * A missing WX_APPID gives an empty string, never null.
     */
    public static String getWeiChatAppId(Context context) {
        Object value = ChannelUtils.getMetaData(context, "WX_APPID");
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Missing or non-numeric meta-data gives 0; numeric entries arrive as Integer and go through
     * String.valueOf before parsing.
     */
    private static int getInt(Context context, String key) {
        Object value = ChannelUtils.getMetaData(context, key);
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
