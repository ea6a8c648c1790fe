package com.lordalia.stvgamesdk.plugin.framework.utils;

/**
 * json 转对象，空串或解析失败时返回 null（与插件的 utils.GsonUtil 同一套解析）
 */
public class GsonUtil {
    private static final GsonUtil instance = new GsonUtil();

    public static GsonUtil getInstance() {
        return instance;
    }

    public <T> T json2Model(String json, Class<T> clazz) {
        // Delegates so both GsonUtil classes parse, and fail, the same way.
        return com.lordalia.stvgamesdk.plugin.utils.GsonUtil.parseJsonToBean(json, clazz);
    }
}
