package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * 登录后查询用户中心消息（消息红点）
 */
// TODO(user centre)
public class MessageQueryUtils {
    private static MessageQueryUtils instance;

    public static synchronized MessageQueryUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MessageQueryUtils();
        }
        return instance;
    }

    public void init() {
        LOG.i("MessageQueryUtils", "init");
    }
}
