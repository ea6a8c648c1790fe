package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * TV 端登录后在屏幕底部提示可按菜单键同步账号（同步账号相关）
 */
public class MenubarManager {
    private static MenubarManager instance;
    private final Context mContext;
    private TextView menuBar;

    private MenubarManager(Context context) {
        mContext = context;
    }

    public static synchronized MenubarManager getInstance(Context context) {
        // A different non-null context replaces the instance. The old bar is removed first so it
        // does not stay on the old window. A null context keeps the current instance.
        if (instance == null || (context != null && instance.mContext != context)) {
            if (instance != null) {
                instance.hideMenuBar();
            }
            instance = new MenubarManager(context);
        }
        return instance;
    }

    /**
     * 登录完成且同步账号开关打开时显示提示
     */
    public static boolean isMarqueeOpen() {
        // True only when a Launcher exists and reports sync-account time.
        return Launcher.getInstance() != null && Launcher.getInstance().isSyncAccountTime();
    }

    public void showMenuBar() {
        // Does nothing unless the context is an Activity that is not finishing.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns early so a second bar is never added while one is attached.
                if (menuBar != null && menuBar.getParent() != null) {
                    return;
                }
                menuBar = new TextView(activity);
                menuBar.setText("按【菜单】键 同步账号到手机");
                menuBar.setTextColor(Color.WHITE);
                menuBar.setTextSize(14);
                menuBar.setBackgroundColor(Color.parseColor("#99000000"));
                // 12 design pixels, so 8 on a 720-pixel short side. The horizontal padding is
                // twice that.
                int padding = DisplayHelper.getInstance(activity).getSizeByMinWidth(12);
                menuBar.setPadding(padding * 2, padding, padding * 2, padding);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(menuBar, lp);
            }
        });
    }

    public void hideMenuBar() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show and hide both go through the UI thread queue, so a hide after a show
                // removes the bar that show added.
                if (menuBar != null && menuBar.getParent() != null) {
                    ((ViewGroup) menuBar.getParent()).removeView(menuBar);
                }
                // Cleared even if the bar was never attached, so the next show builds a fresh
                // view.
                menuBar = null;
            }
        });
    }
}
