package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 游戏界面上的用户名提示
 */
public class UserNameManager {
    private static UserNameManager instance;
    private final Context mContext;
    private View nameView;

    private UserNameManager(Context context) {
        mContext = context;
    }

    public static synchronized UserNameManager getInstance(Context context) {
        // A different non-null context replaces the instance, and its nameView with it; a null
        // context keeps the current one.
        if (instance == null || (context != null && instance.mContext != context)) {
            instance = new UserNameManager(context);
        }
        return instance;
    }

    public void hide() {
        // Only an Activity can post to its UI thread here; with any other context hide does
        // nothing.
        if (!(mContext instanceof Activity)) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nameView != null && nameView.getParent() != null) {
                    ((ViewGroup) nameView.getParent()).removeView(nameView);
                }
                // Cleared even when the view was never attached, so a repeated hide does nothing.
                nameView = null;
            }
        });
    }
}
