package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * json 转对象，空串或解析失败时返回 null
 */
public class GsonUtil {
    private static final GsonUtil instance = new GsonUtil();
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return instance;
    }

    public <T> T json2Model(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.i("GsonUtil", "json解析异常：" + e.getMessage());
            return null;
        }
    }
}
