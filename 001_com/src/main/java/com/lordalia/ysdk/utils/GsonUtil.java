package com.lordalia.ysdk.utils;

import com.google.gson.Gson;

/**
 * json 与对象的转换
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 解析失败时返回null
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LOG.i("GsonUtil", "json解析异常：" + e.getMessage());
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }
}
