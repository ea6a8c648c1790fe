package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 插件布局里用的 LinearLayout（布局按 dp 写，不用百分比属性）
 */
public class PercentLinearLayout extends LinearLayout {

    /**
     * Behaves exactly as LinearLayout; no percent handling is added here.
     */
    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
