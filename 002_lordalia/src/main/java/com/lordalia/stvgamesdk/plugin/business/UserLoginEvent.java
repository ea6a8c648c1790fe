/*
 * Starts a login flow chosen by Launcher.boundType, which is reset to 0 at the end of every run.
 * Type 0 builds a list of login buttons for the current channel and app id, saves it as JSON under
 * USER_LOGIN_BTN_DATA and then calls Launcher.userLogin. Type 1 calls showLoginWeichat, and type 2
 * shows a LoginTvDialog that passes key events back to the launcher context.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLoginEvent extends ObservableEvent {
    public static final String USER_LOGIN_BTN_DATA = "UserLoginEventLoginBtn";

    public static final String NAME = "userLogin";
    /**
     * Button type codes given to LoginBtnItem; the literal types 0, 3 and 4 used below have no
     * named constant.
     */
    public static final int WEI_CHAT_TYPE = 1;
    public static final int PHONE_TYPE = 2;
    /**
     * App ids that get three extra buttons on one channel; contains compares the boxed mAppId by
     * value against these entries.
     */
    private Integer[] xiaomiLoginGame = {1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029, 1031, 1033, 1037};

    @Override
    public void run() {
        if (Launcher.boundType == 0) {
            LoginInfo loginInfo = new LoginInfo();
            List<LoginBtnItem> loginBtnItems = new ArrayList<>();
            String channelStr = Launcher.mChannel;
            LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);
            // Channel names are compared ignoring case. This branch covers one channel for every
            // app, and another channel only for app ids 1006 to 1009, adding buttons
            // WEI_CHAT_TYPE, 0 and 3 in that order.
            if (channelStr.equalsIgnoreCase("leshi")
                    || (channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG)
                    && ((Launcher.mAppId == 1006)
                    || (Launcher.mAppId == 1007)
                    || (Launcher.mAppId == 1008)
                    || (Launcher.mAppId == 1009)))) {
                loginBtnItems.add(new LoginBtnItem(WEI_CHAT_TYPE));
                loginBtnItems.add(new LoginBtnItem(0));
                loginBtnItems.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("iqiyi")
                    || channelStr.equalsIgnoreCase("cantvpay")
                    || channelStr.equalsIgnoreCase("leyou")
                    || channelStr.equalsIgnoreCase("lehaihai")
                    || channelStr.equalsIgnoreCase("tianqi")
                    || channelStr.equalsIgnoreCase("youhao")
                    || channelStr.equalsIgnoreCase("jiuyao")
                    || channelStr.equalsIgnoreCase("niudao")
                    || channelStr.equalsIgnoreCase("miguo")
                    || channelStr.equalsIgnoreCase("haixinph")
                    || channelStr.equalsIgnoreCase("kuaiyouph")
                    || channelStr.equalsIgnoreCase("xiaoqi")
                    || channelStr.equalsIgnoreCase("youxifan")
                    || channelStr.equalsIgnoreCase("xiongmaowan")
                    || channelStr.equalsIgnoreCase("tt")) {
                // Each listed channel, and the single channel in the next branch, gets only button
                // type 3.
                loginBtnItems.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("shiboyun")) {
                loginBtnItems.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("xiaomi")) {
                // 小米渠道，名单内的游戏额外显示其他登录按钮
                loginBtnItems.add(new LoginBtnItem(3));
                LOG.i("TAG", "UserLoginEvent into xiaomi");
                List<Integer> array = Arrays.asList(xiaomiLoginGame);
                // For example, app 1022 yields buttons 3, 1, 2, 4, while an app id not in the
                // array yields just 3.
                if (array.contains(Launcher.mAppId)){
                    loginBtnItems.add(new LoginBtnItem(WEI_CHAT_TYPE));
                    loginBtnItems.add(new LoginBtnItem(PHONE_TYPE));
                    loginBtnItems.add(new LoginBtnItem(4));
                }
            } else {
                // Any channel not matched above gets WEI_CHAT_TYPE, PHONE_TYPE and 0, in that
                // order.
                loginBtnItems.add(new LoginBtnItem(WEI_CHAT_TYPE));
                loginBtnItems.add(new LoginBtnItem(PHONE_TYPE));
                loginBtnItems.add(new LoginBtnItem(0));
            }

            loginInfo.setLoginBtnItems(loginBtnItems);
            String loginData = GsonUtil.bean2Json(loginInfo);
            LOG.self().hzw("userLogin:" + loginData);
            // The button JSON is saved before userLogin runs, so the stored list always matches
            // this run.
            PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, loginData);
            Launcher.userLogin();
        } else if (Launcher.boundType == 1) {
            Launcher.getInstance().showLoginWeichat(null);
        } else if (Launcher.boundType == 2) {
            LoginTvDialog dialog = new LoginTvDialog(Launcher.getInstance().getContext(), new LoginTvDialog.TvDialogCallback() {
                @Override
                public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                    // Each key event from the dialog is redispatched to the launcher context.
                    Launcher.getInstance().getContext().dispatchKeyEvent(event);
                }
            }, 0);
            dialog.show();
        }
        // The reset runs after every branch, so a type 1 or 2 request applies to one login only;
        // values other than 0, 1 and 2 do nothing and are still reset.
        Launcher.boundType = 0;
    }
}
