package com.lordalia.paylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付库的本地设置（如上次选择的支付方式）
 */
public class PreferenceUitl {
    private static final String PREF_NAME = "stv_pay";
    private static PreferenceUitl instance;
    private final SharedPreferences preferences;

    private PreferenceUitl(Context context) {
        // The application context avoids holding an Activity. Every caller shares the one
        // "stv_pay" file.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUitl getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUitl(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        // apply writes to disk asynchronously. getString sees the value at once, but it can be
        // lost if the process dies first.
        preferences.edit().putString(key, value).apply();
    }
}
