package com.lordalia.stvgamesdk.plugin.utils;

public class StringUtils {

    /**
     * null、空串或只有空白字符都算空
     */
    public static boolean isEmpty(String str) {
        // trim removes only characters up to U+0020, so a full-width space is not counted as
        // blank.
        return str == null || str.trim().length() == 0;
    }
}
