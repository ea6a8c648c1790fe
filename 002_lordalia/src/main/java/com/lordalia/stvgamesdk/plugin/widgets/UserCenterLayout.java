package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 用户中心左侧菜单的条目容器（竖排）
 */
public class UserCenterLayout extends LinearLayout {

    public UserCenterLayout(Context context) {
        this(context, null);
    }

    public UserCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the menu is always vertical.
        setOrientation(VERTICAL);
    }
}
