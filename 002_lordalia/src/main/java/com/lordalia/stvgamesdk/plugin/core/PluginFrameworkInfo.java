package com.lordalia.stvgamesdk.plugin.core;

import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;

/**
 * 插件框架版本：宿主通过反射读取 PLUGIN_VERSION_CODE，作为插件更新的当前版本号
 */
public class PluginFrameworkInfo {
    /**
     * Keep this name and type: the host reads this field by reflection.
     */
    public static int PLUGIN_VERSION_CODE = PluginConstants.SDK_VERSION_CODE;

    public static int getFrameworkVersion() {
        return PLUGIN_VERSION_CODE;
    }
}
