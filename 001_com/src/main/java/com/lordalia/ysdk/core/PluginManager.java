package com.lordalia.ysdk.core;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private Map<String, PluginInfo> plugins = new HashMap<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return instance;
    }

    public void install() {
    }

    /**
     * 为下载的插件文件建立类加载器（父加载器为应用的加载器）并保存
     */
    public ClassLoader install(Context context, File file) {
        // Keyed by absolute path; installing the same file again replaces the entry with a new
        // class loader.
        PluginInfo info = new PluginInfo(context, file);
        plugins.put(file.getAbsolutePath(), info);
        return info.getClassLoader();
    }
}
