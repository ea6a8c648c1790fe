// Stand-in for the ByteDance ad SDK: entry point that hands out the ad manager after init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static volatile TTAdManager adManager;

    private TTAdSdk() {
    }

    /**
     * The context and config are ignored here, unlike the real SDK, which initialises with them.
     */
    public static synchronized void init(Context context, TTAdConfig config) {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
    }

    public static TTAdManager getAdManager() {
        TTAdManager manager = adManager;
        if (manager == null) {
            throw new IllegalStateException("TTAdSdk not initialised");
        }
        return manager;
    }
}
