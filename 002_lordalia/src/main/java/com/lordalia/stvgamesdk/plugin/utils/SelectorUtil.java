package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角背景
 */
public class SelectorUtil {

    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // radius is in pixels, and color is an ARGB int.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        // Builds the filled shape first, then adds the stroke.
        GradientDrawable drawable = getDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
