package com.lordalia.ysdk.core;

import dalvik.system.DexClassLoader;

public class PluginInfo {
    private ClassLoader mParentClassloader;
    private DexClassLoader mClassLoader;
}
