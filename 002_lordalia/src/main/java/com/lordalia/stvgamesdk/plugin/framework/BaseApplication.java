package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;

/**
 * 插件运行所在的 Application
 */
public class BaseApplication {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * Null until setApplication is called.
     */
    public static Application getApplication() {
        return application;
    }
}
