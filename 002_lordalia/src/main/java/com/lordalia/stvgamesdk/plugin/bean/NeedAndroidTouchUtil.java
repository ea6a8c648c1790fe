/*
 * Fetches the "needAndroidTouch" online config value from Analysis on each call, logs it and
 * returns it unchanged, with no parsing or caching.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.util.Log;

import com.lordalia.analysis.Analysis;

public class NeedAndroidTouchUtil {

    private static final String TAG = "NeedAndroidTouchUtil";
    private static String MESSAGE = "needAndroidTouch";

    public static String getNeedAndroidTouchMessage() {
        String value = Analysis.getOnlineConfigParams(MESSAGE);
        Log.i(TAG, "value: " + value);
        return value;
    }

}
