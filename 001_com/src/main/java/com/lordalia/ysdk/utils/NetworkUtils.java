package com.lordalia.ysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean hasNetwork(Context context) {
        // Only a connected active network counts; a connecting one is treated as none.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 返回 {网络类型, 附加信息}，无网络时为 {"none", ""}
     */
    public static String[] getNetworkDetailState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return new String[]{"none", ""};
        }
        // Type name is e.g. "WIFI" or "MOBILE"; a null extra, such as a missing APN name, becomes
        // "".
        String extra = info.getExtraInfo();
        return new String[]{info.getTypeName(), extra == null ? "" : extra};
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
