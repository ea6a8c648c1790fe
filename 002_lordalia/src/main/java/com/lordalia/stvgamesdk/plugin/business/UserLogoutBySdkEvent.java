/*
 * Handles a logout or exit request coming from the SDK. userLogout returns early when there is no
 * launcher or context, or when none of the three UiName checks allow it, and otherwise calls
 * showExit. showExit refreshes the UI, then uses the stored user name and UiName state to choose
 * an SDK logout, the launcher exit dialog, a server logout or an SDK exit. isThirdLoginChannel,
 * built on thirdLoginChannels, splits the SDK paths from the launcher ones.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.content.Context;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.Arrays;

public class UserLogoutBySdkEvent extends ObservableEvent {

    public static final String NAME = "UserLogoutBySdkEvent";
    /**
     * Entries are matched exactly, case included, by isThirdLoginChannel.
     */
    public static String[] thirdLoginChannels = new String [] {
        "tt", "leyou", "xiaoqi","youxifan","lehaihai","xiongmaowan","tianqi","youhao","jiuyao","niudao","haixinph","kuaiyouph","miguo"};

    @Override
    public void run() {
       userLogout();
    }
    public static void userLogout() {
        LOG.i(NAME, "开始执行注销1");
        if (Launcher.getInstance() == null || Launcher.getInstance().getContext() == null) {
            return;
        }
        LOG.i(NAME, "开始执行注销2");
        // The method continues when any one of the three UiName checks holds.
        if (!UiName.isCanShow() && !UiName.isLogoutUi() && !UiName.isLogoutUi2()) {
            return;
        }
        showExit();

    }

    public static void showExit() {
        String userName = InitInfo.getUserName(Launcher.getInstance().getContext());
        LOG.i(NAME, "userName:" + userName);
        PluginMessage.sendRefreshUi();
        LOG.i(NAME, "showExit 1");
        LOG.i(NAME, "isLogoutUi->" + UiName.isLogoutUi());

        LOG.i(NAME, "showExit 2");
        // With a user name, LogoutUi, LogoutUi2 and LogoutUi3 are tested in that order and the
        // first true one decides the action.
        if (!StringUtils.isEmpty(userName) && UiName.isLogoutUi()) {
            LOG.i(NAME, "showExit 3");
            if (isThirdLoginChannel()) {
                // Any Throwable from the SDK logout is logged and swallowed, so showExit still
                // returns normally.
                try {
                    XYSDK.getInstance().logout();
                } catch (Throwable e) {
                    LOG.i(NAME, "注销异常 不影响其他逻辑:" + e.getMessage());
                }
            } else {
                Launcher.getInstance().showExit(1);
            }

        } else if (!StringUtils.isEmpty(userName) && UiName.isLogoutUi2()) {
            LOG.i(NAME, "isLogoutUi2");
            Launcher.userLogoutFromServer();
        } else if (!StringUtils.isEmpty(userName) && UiName.isLogoutUi3()) {
            LOG.i(NAME, "isLogoutUi5 userLogoutFromServer");
            Launcher.userLogoutFromServer();
        } else {
            LOG.i(NAME, "showExit 4");
            // With no user name or no logout UI, showExit(0) is used for non-listed channels; one
            // listed channel is still sent to showExit(0).
            if ("xiaoqi".equals(Launcher.mChannel) || (!isThirdLoginChannel())) {
                Launcher.getInstance().showExit(0);
            } else {
                try {
                    Context context = Launcher.getInstance().getContext();
                    // For package names containing sango2, the launcher's onExit runs before the
                    // SDK exit; any Throwable from either is logged and swallowed.
                    if (context.getPackageName().contains("sango2")){
                         Launcher.getInstance().onExit();
                    }
                    XYSDK.getInstance().exit();
                } catch (Throwable e) {
                    LOG.i(NAME, "退出异常 不影响其他逻辑:" + e.getMessage());
                }
            }
        }
    }

    public static boolean isThirdLoginChannel() {
        boolean ret = false;
        if(Launcher.mChannel!= null && Arrays.asList(thirdLoginChannels).contains(Launcher.mChannel)){
            ret = true;
        }
        return ret;
    }

}
