package com.lordalia.paylib.utils;

import android.util.Log;

/**
 * 支付库日志
 */
public class LOG {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void zz(String tag, String msg) {
        zz(tag, msg, "i");
    }

    /** level："e" 错误，"w" 警告，其他按 info 输出 */
    public static void zz(String tag, String msg, String level) {
        if ("e".equals(level)) {
            Log.e(tag, String.valueOf(msg));
        } else if ("w".equals(level)) {
            Log.w(tag, String.valueOf(msg));
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
