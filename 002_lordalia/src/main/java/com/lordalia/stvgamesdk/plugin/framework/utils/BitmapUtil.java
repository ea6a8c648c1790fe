package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 从资源解码图片，解码不了时返回 null
     */
    public static Bitmap createBitmapFromResource(Context context, int resId) {
        // The result is scaled for the screen density. context must not be null.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
