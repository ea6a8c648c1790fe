package com.lordalia.ysdk.core;

/**
 * 手上插件的信息
 */
public class PropertiesInfo {
    private final int pluginCode;

    public PropertiesInfo(int pluginCode) {
        this.pluginCode = pluginCode;
    }

    /**
     * 手上插件的版本号，更新接口以它为 verInt
     */
    public String getPluginCode() {
        // Returned as a decimal string, e.g. 12 becomes "12".
        return String.valueOf(pluginCode);
    }
}
