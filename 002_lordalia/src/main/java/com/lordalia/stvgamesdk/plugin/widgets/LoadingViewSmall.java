package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小号的转圈加载（图片加载等局部等待），用法同 CircleLoadingView：start() / stop()
 */
public class LoadingViewSmall extends CircleLoadingView {

    /**
     * Same drawing as CircleLoadingView; stroke and arc scale with the size the layout gives.
     */
    public LoadingViewSmall(Context context) {
        super(context);
    }

    public LoadingViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
