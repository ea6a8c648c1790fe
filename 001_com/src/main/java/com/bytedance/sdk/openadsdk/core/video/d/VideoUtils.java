/*
 * Helpers for video display: a progress percentage kept in range and an mm:ss time label built
 * from milliseconds.
 */
package com.bytedance.sdk.openadsdk.core.video.d;

import android.os.Build;
import android.view.View;

public class VideoUtils {
    private static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * The percentage is worked out in double, cut down to an int and held between 0 and 100. A
     * total of zero or less gives 0; for example, 150 of 600 gives 25.
     */
    public static int getPercent(long current, long total) {
        int percent = 0;
        if (total > 0) {
            percent = (int) (current * 1.0d / total * 100.0d);
        }
        return Math.min(Math.max(0, percent), 100);
    }

    public static String formatTime(long millis) {
        StringBuilder sb = new StringBuilder();
        // Minutes are not capped at 60, so 3725000 ms gives 62 minutes and 5 seconds, shown as
        // 62:05. Taking the hour remainder first does not change the seconds, because an hour is a
        // whole number of minutes.
        long minutes = millis / 60000;
        long seconds = (millis % 3600000) % 60000 / 1000;
        if (minutes >= 10) {
            sb.append(minutes);
        } else if (minutes > 0) {
            sb.append(0);
            sb.append(minutes);
        } else {
            sb.append(0);
            sb.append(0);
        }
        sb.append(":");
        if (seconds >= 10) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(0);
            sb.append(seconds);
        } else {
            sb.append(0);
            sb.append(0);
        }
        return sb.toString();
    }

    public static void setViewLayer(View view, boolean z) {
        if (view != null) {
            if (!z) {
                int sdkInt = SDK_INT;
            }
        }
    }
}
