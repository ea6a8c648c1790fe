package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;

/**
 * 插件资源：插件的资源已编入应用的资源表，无需注入
 */
public class ResourceUtils {
    private static final ResourceUtils instance = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return instance;
    }

    /**
     * Both arguments are ignored, so any value, including null, is accepted.
     */
    public void injectResource(Activity activity, ClassLoader classLoader) {
        // 资源与宿主同在一张表里，这里没有要做的事
    }
}
