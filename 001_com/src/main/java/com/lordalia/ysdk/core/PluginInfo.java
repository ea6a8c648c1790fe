package com.lordalia.ysdk.core;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

public class PluginInfo {
    private ClassLoader mParentClassloader;
    private DexClassLoader mClassLoader;

    /**
     * Loads the file's dex code, writing optimized output to the app-private app_dex folder, with
     * no native library path.
     */
    public PluginInfo(Context context, File file) {
        mParentClassloader = SDKCore.getSystemClassLoader();
        File optimizedDir = context.getDir("dex", Context.MODE_PRIVATE);
        mClassLoader = new DexClassLoader(file.getAbsolutePath(), optimizedDir.getAbsolutePath(), null, mParentClassloader);
    }

    public DexClassLoader getClassLoader() {
        return mClassLoader;
    }
}
