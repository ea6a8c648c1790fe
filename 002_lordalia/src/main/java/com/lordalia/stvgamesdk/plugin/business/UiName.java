package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 游戏当前界面（场景）名，由游戏的场景切换事件告知。
 * 注销请求按界面处理：LOGOUT_UI 先确认再注销，LOGOUT_UI2 / LOGOUT_UI3 直接注销，其他界面询问退出游戏
 */
public class UiName {
    public static final String LOGOUT_UI = "logoutUi";
    public static final String LOGOUT_UI2 = "logoutUi2";
    public static final String LOGOUT_UI3 = "logoutUi3";

    /**
     * Starts empty, so every logout request asks to quit the game until the first scene event
     * arrives.
     */
    private static String currentUi = "";

    public static void setCurrentUi(String name) {
        // Null is stored as empty so the equals checks below never see null.
        currentUi = name == null ? "" : name;
    }

    /**
     * 插件弹框能否出现：游戏的 Activity 还在
     */
    public static boolean isCanShow() {
        Launcher launcher = Launcher.getInstance();
        Activity activity = launcher == null ? null : launcher.getContext();
        // isFinishing also rules out an Activity that is closing but not yet destroyed.
        return activity != null && !activity.isFinishing();
    }

    public static boolean isLogoutUi() {
        return LOGOUT_UI.equals(currentUi);
    }

    public static boolean isLogoutUi2() {
        return LOGOUT_UI2.equals(currentUi);
    }

    public static boolean isLogoutUi3() {
        return LOGOUT_UI3.equals(currentUi);
    }
}
