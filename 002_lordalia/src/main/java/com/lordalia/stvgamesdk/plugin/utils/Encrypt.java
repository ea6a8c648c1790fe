package com.lordalia.stvgamesdk.plugin.utils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 加密工具
 */
public class Encrypt {

    /**
     * 小写十六进制的MD5，null按空串处理
     */
    public static String encryptToMD5(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((info == null ? "" : info).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 16位的随机串（UUID 去掉横线后的前16位）
     */
    public static String getUUID16() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
