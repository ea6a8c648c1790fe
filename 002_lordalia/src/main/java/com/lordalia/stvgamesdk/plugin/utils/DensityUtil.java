package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

/**
 * 设备类型（手机 / TV）与屏幕尺寸
 */
public class DensityUtil {
    /**
     * true 为手机，false 为TV；启动时取自 LaunchParameter.isTvOrPhone
     */
    public static boolean isPhone = true;
    /**
     * 屏幕长边的像素
     */
    public static int screenWidth;

    public static void setIsPhone(boolean phone) {
        isPhone = phone;
    }

    /**
     * The context is ignored. The answer is the static flag set by setIsPhone or initDeviceType.
     */
    public static boolean isPhone(Context context) {
        return isPhone;
    }

    /**
     * 是否按TV方式操作（遥控器）
     */
    public static boolean isTvOption(Context context) {
        return !isPhone;
    }

    /**
     * 电视模式的设备一律按TV处理
     */
    public static void initDeviceType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // This only ever switches to TV. A device not in television mode keeps whatever flag was
        // set before.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            isPhone = false;
        }
        LOG.i("DensityUtil", "initDeviceType isPhone=" + isPhone);
    }

    /**
     * 屏幕宽高中较大的一边
     */
    public static int getScreenLargeSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // Real size includes the system bars, so 1920x1080 gives 1920 in either orientation.
        return Math.max(size.x, size.y);
    }
}
