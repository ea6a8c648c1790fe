/*
 * Shows the main login choices and starts the login flow that the user picks. setLoginBtn gives
 * each button an icon and a title based on its numeric login type. Each login handler first logs
 * analytics events, then either starts a system flow or opens a dialog that fits the screen
 * orientation. The portrait flag is read once in the constructor, so the phone and account dialogs
 * follow the orientation the presenter was built in, while loginByWeChat checks orientation again
 * on every call. Every dialog opened here gets this presenter as its completion listener, so a
 * finished sub-login calls onComplete and closes the owning dialog.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.MyLOG;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog.LoginCompleteListener;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog.LoginType;

import java.util.HashMap;
import java.util.Map;

public class LoginMainPresenter extends BasePresenter<LoginMainContract.View>
        implements LoginMainContract.Presenter, LoginCompleteListener {

    private final Context mContext;
    /**
     * Set once at construction and never updated, so loginByPhone and loginByAccount pick their
     * dialog from the orientation at creation time even after a rotation.
     */
    private boolean isPortrait;

    public LoginMainPresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
        mContext = baseMvpDialog.getContext();
        isPortrait = DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void setLoginBtn(LoginItemView imageButton, LoginBtnItem item) {
        String title;
        int icon;
        if (item.getLoginType() == 1) {
            title = "微信登录";
            icon = R.drawable.icon_ph_weichat;
        } else if (item.getLoginType() == 2) {
            title = "手机号登录";
            icon = R.drawable.icon_ph_phone;
        } else if (item.getLoginType() == 3) {
            // When Launcher.mChannel equals ApiConstant.CHANNEL_SHIBOYUN, the account button uses
            // the alternative title.
            title = ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel) ?
                    "点击登录" : "账号登录";
            icon = R.drawable.icon_ph_account;
        } else if (item.getLoginType() == 4) {
            title = "游客登录";
            icon = R.drawable.icon_ph_account;
        } else {
            title = "小y登录";
            icon = R.drawable.icon_ph_account;
        }

        imageButton.setIcon(icon);
        imageButton.setTitle(title);

        // Only type 3 is hidden; every other type, including unknown values, is made visible.
        if (item.getLoginType() != 3) {
            imageButton.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void loginBySync() {
        MyLOG.e("OnSyncBtnClicked");
        UMEvent.onEvent(mContext, "ACC_PH_clickSynch");
        reportLoginClick(LoginType.Synch);
        AsyncAccount.removeCache(mContext);
        Launcher.getInstance().startScanner();
    }

    @Override
    public void loginByWeChat() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
        reportLoginClick(LoginType.WeiXin);
        String packageName = mContext.getPackageName();
        // 包名以.letv或.mitv结尾的视为TV设备；竖屏时按手机处理
        if ((DensityUtil.isPhone(mContext) && !packageName.endsWith(".letv") && !packageName.endsWith(".mitv"))
                || (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT)) {
            if (WxLoginHelper.getInstance().isWeChatInstalled(mContext)) {
                // The async account is reset before the app ID is registered. canExit is the
                // negation of regToWeichat's result and is stored under plugin_can_exit, so a true
                // return saves false.
                WxLoginHelper.getInstance().resetAsyncAccount();
                boolean canExit = !WxLoginHelper.getInstance().regToWeichat(
                        mContext, ApiConstant.getWeiChatAppId(mContext).getAppid());
                PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", canExit);
            } else {
                // WeChat is not installed, so the dialog flow is used even on an eligible phone.
                new LoginByWeChatDialog(mContext, this).show();
            }
        } else {
            new LoginByWeChatDialog(mContext, this).show();
        }
    }

    @Override
    public void loginByPhone() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_clicked");
        reportLoginClick(LoginType.SMS);
        if (isPortrait) {
            new LoginByPhonePortraitDialog(mContext, this).show();
        } else {
            new LoginByPhoneDialog(mContext, this).show();
        }
    }

    @Override
    public void loginByAccount() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_clicked");
        reportLoginClick(LoginType.Guest);
        if (isPortrait) {
            new LoginByAccountPortraitDialog(mContext, this).show();
        } else {
            new LoginByAccountDialog(mContext, this).show();
        }
    }

    @Override
    public void reportLoginClick(LoginType type) {
        // Sends the same Device and LoginType map under two event names: plain PROC_clickLogin and
        // PROC_clickLogin_ followed by PluginConstants.SDK_VERSION_NAME.
        Map<String, String> map = new HashMap<>();
        map.put("Device", DensityUtil.isPhone(null) ? "Phone" : "TV");
        map.put("LoginType", type.toString());
        UMEvent.onEvent(mContext, "PROC_clickLogin", map);
        // 有版本号
        UMEvent.onEvent(mContext, "PROC_clickLogin_" + PluginConstants.SDK_VERSION_NAME, map);
    }

    @Override
    public void onComplete() {
        // Called by the sub-login dialogs this presenter registered itself with, so a completed
        // sub-login also closes the owning dialog.
        mvpDialog.dismiss();
    }
}
