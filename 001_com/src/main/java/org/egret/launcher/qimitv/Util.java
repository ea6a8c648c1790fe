/*
 * Chooses landscape when the UI mode is television and portrait otherwise, applies it to the given
 * activity and returns the chosen constant, which MainActivity later reports to the game.
 */
package org.egret.launcher.qimitv;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * 工具类
 */
class Util {

    /**
     * 根据设备类型设置屏幕方向
     *
     * @param activity Activity
     * @return 设置的屏幕方向
     */
    static int setOrientationByDeviceType(Activity activity) {
        int screenOrientation;
        // Any UI mode other than television, such as a phone or tablet, falls through to portrait.
        if (((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            // 设备为TV
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        activity.setRequestedOrientation(screenOrientation);
        return screenOrientation;
    }
}
