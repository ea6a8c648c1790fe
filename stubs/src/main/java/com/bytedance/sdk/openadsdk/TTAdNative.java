// Stand-in for the ByteDance ad SDK: loads a rewarded video ad that plays nothing.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    /** Reports the load on the main thread: an error for a bad code id, else the ad then "cached". */
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isPositiveNumber(adSlot.getCodeId())) {
                    listener.onError(40006, "invalid code id");
                    return;
                }
                listener.onRewardVideoAdLoad(
                        new TTRewardVideoAd(adSlot.getRewardName(), adSlot.getRewardAmount()));
                listener.onRewardVideoCached();
            }
        });
    }

    private static boolean isPositiveNumber(String s) {
        if (s == null) {
            return false;
        }
        try {
            return Long.parseLong(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
