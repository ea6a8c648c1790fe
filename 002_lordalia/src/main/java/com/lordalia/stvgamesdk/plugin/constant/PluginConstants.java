package com.lordalia.stvgamesdk.plugin.constant;

/**
 * 插件版本
 */
public class PluginConstants {
    public static final String SDK_VERSION_NAME = "1.0.0";
    public static final int SDK_VERSION_CODE = 1;
}
