package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;

import org.json.JSONObject;

/**
 * 模拟点击：把按下、抬起事件发给游戏的 Activity（屏幕像素坐标）
 */
public class InstrumentationHelper {
    private static final String TAG = "InstrumentationHelper";
    private static InstrumentationHelper instance;

    public static synchronized InstrumentationHelper getInstance() {
        if (instance == null) {
            instance = new InstrumentationHelper();
        }
        return instance;
    }

    /**
     * 游戏发来的点击消息：{"touchEvent":{"x":960,"y":540}}
     */
    public void sendTouchByMessage(String data) {
        try {
            JSONObject touch = new JSONObject(data).getJSONObject("touchEvent");
            // getDouble also accepts integers, so {"x":960} works.
            sendTouchClick((float) touch.getDouble("x"), (float) touch.getDouble("y"));
        } catch (Exception e) {
            LOG.i(TAG, "点击消息解析失败：" + e.getMessage());
        }
    }

    public void sendTouchClick(final float x, final float y) {
        // Clicks go to the Launcher's current activity, and x and y are pixels in that activity's
        // window.
        final Activity activity = Launcher.getInstance() == null ? null : Launcher.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            LOG.i(TAG, "没有可点击的界面");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Down and up share downTime so they form a single gesture, and metaState is 0.
                long downTime = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
                MotionEvent up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                activity.dispatchTouchEvent(down);
                activity.dispatchTouchEvent(up);
                // The events are recycled only after dispatch has returned.
                down.recycle();
                up.recycle();
                LOG.i(TAG, "click x=" + x + ",y=" + y);
            }
        });
    }
}
