package com.lordalia.stvgamesdk.plugin.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * 登录方式选择框（LoginTouchDialog / LoginTouchPortraitDialog）
 */
public interface LoginMainContract {

    /**
     * No view methods; the dialogs drive everything through the presenter.
     */
    interface View {
    }

    /**
     * One call for each login way the chooser offers, plus the button setup and click report.
     */
    interface Presenter {
        void setLoginBtn(LoginItemView imageButton, LoginBtnItem item);

        void loginBySync();

        void loginByWeChat();

        void loginByPhone();

        void loginByAccount();

        void reportLoginClick(LoginTvDialog.LoginType type);
    }
}
