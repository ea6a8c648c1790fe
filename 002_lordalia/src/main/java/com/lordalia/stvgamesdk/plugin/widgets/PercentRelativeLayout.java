package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 插件布局里用的 RelativeLayout（布局按 dp 写，不用百分比属性）
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Behaves exactly as RelativeLayout; no percent handling is added here.
     */
    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
