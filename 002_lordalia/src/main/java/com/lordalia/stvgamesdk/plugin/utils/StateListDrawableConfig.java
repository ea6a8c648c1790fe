package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成的带边框状态背景：普通、获得焦点、按下三种边框颜色
 */
public class StateListDrawableConfig {
    private final StateListDrawable stateListDrawable;

    private StateListDrawableConfig(Builder builder) {
        // 8 design pixels, for example 8 pixels on a 1080-pixel short side.
        int radius = DisplayHelper.getInstance(builder.context).getSizeByMinWidth(8);
        stateListDrawable = new StateListDrawable();
        // The first matching state wins. Pressed is checked before focused, and the empty set must
        // stay last because it matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                SelectorUtil.getDrawable(radius, builder.bg, builder.borderWidth, builder.borderPressedColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                SelectorUtil.getDrawable(radius, builder.bg, builder.borderWidth, builder.borderFocusedColor));
        stateListDrawable.addState(new int[]{},
                SelectorUtil.getDrawable(radius, builder.bg, builder.borderWidth, builder.borderNormalColor));
    }

    public StateListDrawable getStateListDrawable() {
        return stateListDrawable;
    }

    public static class Builder {
        private final Context context;
        /**
         * Any color not set stays 0, which is fully transparent.
         */
        private int bg;
        private int borderWidth;
        private int borderNormalColor;
        private int borderFocusedColor;
        private int borderPressedColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bg(int color) {
            this.bg = color;
            return this;
        }

        public Builder borderWidth(int width) {
            this.borderWidth = width;
            return this;
        }

        public Builder borderNormalColor(int color) {
            this.borderNormalColor = color;
            return this;
        }

        public Builder borderFocusedColor(int color) {
            this.borderFocusedColor = color;
            return this;
        }

        public Builder borderPressedColor(int color) {
            this.borderPressedColor = color;
            return this;
        }

        public StateListDrawableConfig build() {
            return new StateListDrawableConfig(this);
        }
    }
}
