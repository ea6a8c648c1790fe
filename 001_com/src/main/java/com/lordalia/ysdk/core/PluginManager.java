package com.lordalia.ysdk.core;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private Map<String, PluginInfo> plugins = new HashMap<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return new PluginManager();
    }

    public void install() {
    }
}
