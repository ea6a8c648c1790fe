package com.lordalia.ysdk.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LOG {
    /**
     * Gates only info logs; error logs always print.
     */
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
