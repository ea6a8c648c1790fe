package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import android.content.Context;

/**
 * 文件下载器：启动时记下应用与设置
 */
public class PRDownloader {
    private static Context appContext;
    private static PRDownloaderConfig config;

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        // The application context is stored so that this static field never holds an activity.
        appContext = context.getApplicationContext();
        config = downloaderConfig;
    }
}
