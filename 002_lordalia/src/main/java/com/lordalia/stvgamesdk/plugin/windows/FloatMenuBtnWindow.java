package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后悬浮在游戏上的用户中心按钮，带新内容红点
 */
public class FloatMenuBtnWindow {
    /**
     * 各入口（用户中心条目的 tag）服务端给的红点值；和本地记下的值不同就显示红点
     */
    public static Map<String, Integer> redPointValues = new HashMap<>();
    private static View floatBtn;

    public static void showFloatMenuBtn(final Activity activity) {
        // Only one button exists at a time; further calls, even from another activity, do nothing
        // until dismissFloatMenuBtn.
        if (floatBtn != null) {
            return;
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        floatBtn = LayoutInflater.from(activity).inflate(R.layout.layout_float_menu_btn, content, false);
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself while the user center is open; resetFloatMenuBtn shows
                // it again.
                v.setVisibility(View.GONE);
                UserCenterDialog.showUserCenter(activity);
            }
        });
        content.addView(floatBtn);
        updateRedPointUi(activity);
    }

    public static void dismissFloatMenuBtn() {
        // The parent is null if the view is already detached. The reference is cleared either way,
        // so the next show builds a new button.
        if (floatBtn != null && floatBtn.getParent() != null) {
            ((ViewGroup) floatBtn.getParent()).removeView(floatBtn);
        }
        floatBtn = null;
    }

    /**
     * 用户中心关闭后重新显示悬浮按钮
     */
    public static void resetFloatMenuBtn() {
        if (floatBtn != null) {
            floatBtn.setVisibility(View.VISIBLE);
        }
    }

    public static void updateRedPointUi(Context context) {
        // Without a button there is nothing to draw; the values stay in the map.
        if (floatBtn == null) {
            return;
        }
        boolean hasNew = false;
        for (Map.Entry<String, Integer> entry : redPointValues.entrySet()) {
            // A missing stored value counts as 0. Server 3 with nothing stored shows the dot, and
            // server 0 with nothing stored does not. A null value in the map would throw on
            // unboxing.
            if (entry.getValue() != PreferenceUitl.getInstance(context).getInt(entry.getKey(), 0)) {
                hasNew = true;
                break;
            }
        }
        floatBtn.findViewById(R.id.v_float_red_point).setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }
}
