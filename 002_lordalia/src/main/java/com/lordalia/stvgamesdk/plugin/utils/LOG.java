package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

/**
 * 插件日志输出
 */
public class LOG {
    public static boolean DEBUG = true;

    private static final String TAG_CC = "CC";
    private static final String TAG_HZW = "hzw";
    private static final LOG INSTANCE = new LOG();

    public static LOG self() {
        return INSTANCE;
    }

    /**
     * Info is printed only while DEBUG is set, but e always prints. String.valueOf logs a null msg
     * as "null".
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void zz(String tag, String msg) {
        zz(tag, msg, "i");
    }

    /**
     * level: "e" 错误，"w" 警告，其他按 info 输出
     */
    public static void zz(String tag, String msg, String level) {
        if ("e".equals(level)) {
            Log.e(tag, String.valueOf(msg));
        } else if ("w".equals(level)) {
            Log.w(tag, String.valueOf(msg));
        } else if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void CC(String msg) {
        i(TAG_CC, msg);
    }

    /**
     * This is an instance method, reached through self().
     */
    public void hzw(String msg) {
        i(TAG_HZW, msg);
    }
}
