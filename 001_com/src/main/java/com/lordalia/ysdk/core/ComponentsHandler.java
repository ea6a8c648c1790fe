package com.lordalia.ysdk.core;

public class ComponentsHandler {
    /**
     * This class holds only a log tag, and the tag reads PluginManager.
     */
    public static final String TAG = "PluginManager";
}
