package com.lordalia.stvgamesdk.plugin.ad;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 广告与引导的日志
 */
public class MyLOG {
    /**
     * Uses AdControl's tag, so both classes log under one filter.
     */
    private static final String TAG = "AdControl";

    public static void CC(String msg) {
        LOG.CC(msg);
    }

    public static void e(String msg) {
        LOG.e(TAG, msg);
    }
}
