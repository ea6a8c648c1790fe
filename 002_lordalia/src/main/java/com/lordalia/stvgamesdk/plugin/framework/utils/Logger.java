package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.util.Log;

/**
 * 框架日志
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.i(tag, String.valueOf(msg));
    }
}
