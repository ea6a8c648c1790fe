package com.lordalia.stvgamesdk.plugin.utils;

import java.util.UUID;

/**
 * 加密工具
 */
public class Encrypt {

    /**
     * 小写十六进制的MD5，null按空串处理（与宿主的 Encrypt 相同）
     */
    public static String encryptToMD5(String info) {
        return com.lordalia.ysdk.utils.Encrypt.encryptToMD5(info);
    }

    /**
     * 16位的随机串（UUID 去掉横线后的前16位）
     */
    public static String getUUID16() {
        // The 32 hex digits are lowercase, and index 12 is always the UUID version digit '4'.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
