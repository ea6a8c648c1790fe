/*
 * Decides whether the floating box is shown for the current channel. The decision uses the online
 * parameter floatBox, parsed from JSON into a FloatBox. The single instance parses it on creation
 * and parses again on each query while the result is still null, so a parameter that arrives later
 * is picked up.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.util.Log;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.FloatBox;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.util.List;

public class FloatBoxManager {
    private static FloatBoxManager mIns;
    private FloatBox mFloatBox;

    /**
     * Lazily creates the single instance under a class lock, checking null again inside the lock
     * so a caller that waited reuses the instance already built.
     */
    public static FloatBoxManager getIns() {
        if (mIns == null) {
            synchronized (FloatBoxManager.class) {
                if (mIns == null) {
                    mIns = new FloatBoxManager();
                }
            }
        }

        return mIns;
    }

    private FloatBoxManager() {
        mFloatBox = initInternal();
    }

    /**
     * With no parsed FloatBox the answer defaults to true. Otherwise a "close" status or a listed
     * ignore channel gives false, and if neither applies, channels must contain "all" or the
     * current channel. For example, status "open" with ignoreChannels null and channels ["all"]
     * gives true; the same with channels null gives false.
     */
    public boolean isFloatBoxOpen() {
        if (mFloatBox == null) {
            mFloatBox = initInternal();
        }

        // 没有取到在线参数时默认打开
        boolean returnValue = true;

        if (mFloatBox != null) {
            String curChannel = Launcher.mChannel;

            String status = mFloatBox.getStatus();
            List<String> channels = mFloatBox.getChannels();
            List<String> ignoreChannels = mFloatBox.getIgnoreChannels();

            // 下面是判断该平台是否在屏蔽的范围之中
            boolean isIgnored = false;
            if (status.equalsIgnoreCase("close") || (ignoreChannels != null && ignoreChannels.contains(curChannel))) {
                isIgnored = true;
            } else {
                isIgnored = false;
            }

            if (isIgnored) {
                // 被屏蔽，因此为false
                returnValue = false;
            } else {
                boolean isAllow;
                if (channels != null && (channels.contains("all") || channels.contains(curChannel))) {
                    isAllow = true;
                } else {
                    isAllow = false;
                }
                returnValue = isAllow;
            }
        }

        return returnValue;
    }

    private FloatBox initInternal() {
        // The raw string is logged before parsing; a null parse result leaves mFloatBox null, so
        // isFloatBoxOpen tries again.
        String floatBoxString = Analysis.getOnlineConfigParams("floatBox");
        Log.i("Evan", "floatBox: " + floatBoxString);
        return GsonUtil.parseJsonToBean(floatBoxString, FloatBox.class);
    }
}
