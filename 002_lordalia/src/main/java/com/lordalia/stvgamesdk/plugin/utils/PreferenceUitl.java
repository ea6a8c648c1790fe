package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件的本地存储（SharedPreferences）
 */
public class PreferenceUitl {
    private static final String PREFERENCE_NAME = "stvgamesdk_plugin";
    private static PreferenceUitl instance;
    private final SharedPreferences sp;

    private PreferenceUitl(Context context) {
        // The application context keeps the singleton from holding an Activity. The passed context
        // is used when it is null.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sp = app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context fixes the preferences for the process.
     */
    public static synchronized PreferenceUitl getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUitl(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        // apply writes in the background, but getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return sp.getInt(key, defValue);
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
