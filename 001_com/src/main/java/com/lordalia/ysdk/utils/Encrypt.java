package com.lordalia.ysdk.utils;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class Encrypt {

    /**
     * 小写十六进制的MD5，null按空串处理
     */
    public static String encryptToMD5(String info) {
        try {
            // UTF-8 so non-ASCII text hashes the same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest((info == null ? "" : info).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 gives two hex digits per byte, e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
