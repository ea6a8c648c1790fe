package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 遥控器可上下左右移动焦点的网格
 */
public class FocusGridView extends GridView {

    /**
     * Adds nothing to GridView; focus movement is GridView's own.
     */
    public FocusGridView(Context context) {
        super(context);
    }

    public FocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
