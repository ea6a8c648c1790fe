package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 同步（扫码）过来的账号，存在本地
 */
public class AsyncAccount {
    private static final String KEY_CACHE = "AsyncAccountCache";

    private String uname;

    public String getUname() {
        return uname;
    }

    public static AsyncAccount getCache(Context context) {
        // With nothing saved, or after removeCache, the stored value is "" and that is what gets
        // parsed.
        String json = PreferenceUitl.getInstance(context).getString(KEY_CACHE, "");
        return GsonUtil.parseJsonToBean(json, AsyncAccount.class);
    }

    public static void saveCache(Context context, String uname) {
        AsyncAccount account = new AsyncAccount();
        account.uname = uname;
        // The whole object is stored as JSON under one key, so a later save replaces the earlier
        // account.
        PreferenceUitl.getInstance(context).saveString(KEY_CACHE, GsonUtil.bean2Json(account));
    }

    public static void removeCache(Context context) {
        // Clears the cache by writing "" instead of removing the key.
        PreferenceUitl.getInstance(context).saveString(KEY_CACHE, "");
    }
}
