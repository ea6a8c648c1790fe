package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 与对象的转换
 */
public class GsonUtil {
    private static final String TAG = "GsonUtil";
    private static final Gson gson = new Gson();

    /**
     * 空串或解析失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        // The unchecked cast holds because, for a Class type, Gson builds an instance of clazz.
        return (T) json2ModelByType(json, clazz);
    }

    /**
     * 按泛型类型解析，空串或解析失败时返回 null
     */
    public static Object json2ModelByType(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LOG.i(TAG, "json解析异常：" + e.getMessage());
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * 日志用：对象转成 json 文本，null 为 "null"
     */
    public static String toString(Object bean) {
        if (bean == null) {
            return "null";
        }
        try {
            return gson.toJson(bean);
        } catch (Exception e) {
            return String.valueOf(bean);
        }
    }
}
