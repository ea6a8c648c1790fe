package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

/**
 * 登录后在电视上提示一下“按菜单键打开用户中心”，几秒后消失
 */
public class GuideFloatWindow {
    /**
     * Five seconds.
     */
    private static final long SHOW_MILLIS = 5000;

    public static void showGuideFloat(Activity activity) {
        // Phones get no guide at all.
        if (DensityUtil.isPhone(activity)) {
            return;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View guide = LayoutInflater.from(activity).inflate(R.layout.layout_guide_float, content, false);
        // Each call adds a new guide; each one removes itself after SHOW_MILLIS.
        content.addView(guide);
        guide.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guide may already be gone with its content view, so it is removed only while
                // it still has a parent.
                if (guide.getParent() != null) {
                    ((ViewGroup) guide.getParent()).removeView(guide);
                }
            }
        }, SHOW_MILLIS);
    }
}
