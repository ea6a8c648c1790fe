package com.lordalia.paylib.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与按 1920x1080 设计稿的缩放
 */
public class DisplayHelper {
    private static final float DESIGN_HEIGHT = 1080f;

    public static int displayWidth;
    public static int displayHeight;

    public static void initDisplayParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
    }

    /** 设计稿上的纵向像素换算为当前屏幕像素 */
    public static int int4scalY(int y) {
        // Before initDisplayParams, displayHeight is 0 and this returns 0. On a 720-pixel-high
        // screen, y = 100 gives 100 * 720 / 1080 = 66.67, rounded to 67.
        return Math.round(y * displayHeight / DESIGN_HEIGHT);
    }
}
