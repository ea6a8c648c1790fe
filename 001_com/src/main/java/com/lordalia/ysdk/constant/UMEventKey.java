package com.lordalia.ysdk.constant;

import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.HashMap;

/**
 * 统计事件：交给 SDKInterface.onEventValue，没有回调对象时忽略
 */
public class UMEventKey {

    public static void onEvent(SDKInterface sdkInterface, String key) {
        // Events without a value report 0.
        onEvent(sdkInterface, key, 0);
    }

    public static void onEvent(SDKInterface sdkInterface, String key, int value) {
        // Without a callback object the event is dropped.
        if (sdkInterface == null) {
            return;
        }
        sdkInterface.onEventValue(key, key, new HashMap<String, String>(), value);
    }
}
