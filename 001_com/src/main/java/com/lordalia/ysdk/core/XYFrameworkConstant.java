/*
 * Holds this framework's version number and reads the plugin framework's version by reflection.
 */
package com.lordalia.ysdk.core;

import java.lang.reflect.Field;

public class XYFrameworkConstant {

    public static int XY_FRAMEWORK_VERSION = 109;

    // 通过反射读取插件框架的版本号，失败时返回0
    public static int getPluginVersion(){

        int pluginVersionCode = 0;

        try{
            Class pluginFrameworkInfoClazz = Class.forName("com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo");
            Field versionCodeField = pluginFrameworkInfoClazz.getField("PLUGIN_VERSION_CODE");
            // For a static field, getInt ignores its object argument, so passing the Class works.
            pluginVersionCode = versionCodeField.getInt(pluginFrameworkInfoClazz);
        }catch (Throwable e){
            e.printStackTrace();
        }

        return pluginVersionCode;
    }

}
