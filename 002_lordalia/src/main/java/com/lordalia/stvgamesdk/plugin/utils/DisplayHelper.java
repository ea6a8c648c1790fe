package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 按设计稿尺寸换算：设计稿短边为 1080 像素
 */
public class DisplayHelper {
    private static final float DESIGN_MIN_WIDTH = 1080f;
    private static DisplayHelper instance;
    private final int minWidth;

    /**
     * Only the short side is kept, so the result is the same in both orientations. The context is
     * not held.
     */
    private DisplayHelper(Context context) {
        int[] size = getRealScreenSize(context);
        minWidth = Math.min(size[0], size[1]);
    }

    /**
     * The first caller's context decides the size, and later contexts are ignored.
     */
    public static synchronized DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    /**
     * 设计稿上的尺寸按屏幕短边换算成像素
     */
    public int getSizeByMinWidth(int size) {
        // Example: 12 on a 720-pixel short side gives round(12 * 720 / 1080) = 8.
        return Math.round(size * minWidth / DESIGN_MIN_WIDTH);
    }

    /**
     * 屏幕真实宽高（含导航栏）：{宽, 高}
     */
    public static int[] getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return new int[]{point.x, point.y};
    }
}
