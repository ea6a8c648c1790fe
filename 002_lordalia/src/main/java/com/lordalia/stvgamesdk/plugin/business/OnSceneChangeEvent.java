/*
 * Dispatches a scene-change message: the JSON payload is decoded to a plain string and, depending
 * on its content, becomes a simulated touch, an exit prompt or a call to the launcher's
 * scene-change handler.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class OnSceneChangeEvent extends ObservableEvent {
    public static final String NAME = "OnSceneChangeEvent";

    @Override
    public void run() {
        String data = GsonUtil.parseJsonToBean(getData(), String.class);
        Logger.i("data: " + data);
        LOG.i(NAME, "run() data = " + data);
        // Any payload containing the substring touchEvent is passed whole to the touch helper;
        // this test runs first, so such payloads never reach onSceneChange.
        if (!TextUtils.isEmpty(data) && data.contains("touchEvent")) {
            //处理点击事件
            InstrumentationHelper.getInstance().sendTouchByMessage(data);
        } else {
            //展示消息弹框时触发点击事件
            if (Launcher.mAppId == 1009 && "custom_msgBox".equalsIgnoreCase(data)) {
                // Only app 1009 with a payload equal to custom_msgBox (ignoring case) gets here;
                // it taps at half the display width and at a height the display helper scales from
                // 620.
                float x = DisplayHelper.displayWidth / 2;
                float y = DisplayHelper.int4scalY(620);
                LOG.i(NAME, "x=" + x + ",y=" + y);
                InstrumentationHelper.getInstance().sendTouchClick(x, y);
            } else {
                // The emptiness check keeps a null payload from reaching equalsIgnoreCase, which
                // would throw; null or empty data falls through to onSceneChange.
                if (!TextUtils.isEmpty(data) && data.equalsIgnoreCase("rqexitui")) {
                    Log.i(NAME, "onShowExit:" + data);
                    Launcher.getInstance().onShowExit(0);
                } else {
                    Log.i(NAME, "onSceneChange:" + data);
                    Launcher.getInstance().onSceneChange(data);
                }
            }
        }
    }
}
