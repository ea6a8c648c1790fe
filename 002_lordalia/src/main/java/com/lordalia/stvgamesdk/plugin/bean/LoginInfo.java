package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.List;

/**
 * 当前渠道与应用的登录按钮，登录请求时由 UserLoginEvent 存下
 */
public class LoginInfo {
    private static final int THIRD_LOGIN_TYPE = 3;

    private List<LoginBtnItem> loginBtnItems;

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }

    /**
     * 存下的登录按钮只有三方（渠道）账号时，登录交给渠道
     */
    public static boolean isThirdLogin(Context context) {
        String data = PreferenceUitl.getInstance(context).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        LoginInfo info = GsonUtil.parseJsonToBean(data, LoginInfo.class);
        // No stored data, data that cannot be parsed, or an empty button list all mean normal
        // login, not channel login.
        if (info == null || info.loginBtnItems == null || info.loginBtnItems.isEmpty()) {
            return false;
        }
        for (LoginBtnItem item : info.loginBtnItems) {
            // One null item, or any other login type, is enough to return false. Channel login is
            // chosen only when every button is type 3.
            if (item == null || item.getLoginType() != THIRD_LOGIN_TYPE) {
                return false;
            }
        }
        return true;
    }
}
