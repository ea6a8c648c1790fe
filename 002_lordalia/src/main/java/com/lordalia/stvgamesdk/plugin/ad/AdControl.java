package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 引导与推广：记下应用、渠道、设备与登录用户，跟踪游戏的界面
 */
public class AdControl {
    private static final String TAG = "AdControl";
    private static final String GUIDE_LOGIN = "login";
    private static final String GUIDE_PAY = "pay";
    private static final String GUIDE_SCAN = "scan";

    private Activity mActivity;
    private int appId;
    private String channel;
    private boolean isTv;
    /**
     * This is -1 until setInitInfo, and is sent as "-1" if a guide shows before then.
     */
    private int loginType = -1;
    /**
     * vMacNum and uuidInt stay null until setInitInfo.
     */
    private String vMacNum;
    private String uuidInt;

    /**
     * This must run before any guide. Without it mActivity is null and isTv is false, so every
     * guide is skipped.
     */
    public void init(Activity activity, int appId, String channel, boolean isTv) {
        this.mActivity = activity;
        this.appId = appId;
        this.channel = channel;
        this.isTv = isTv;
        LOG.i(TAG, "init appId:" + appId + " channel:" + channel + " isTv:" + isTv);
    }

    /**
     * 登录用户
     */
    public void setInitInfo(int loginType, String vMacNum, String uuidInt) {
        this.loginType = loginType;
        this.vMacNum = vMacNum;
        this.uuidInt = uuidInt;
        LOG.i(TAG, "setInitInfo loginType:" + loginType + " vMacNum:" + vMacNum + " uuidInt:" + uuidInt);
    }

    public void onMessage(String message) {
        LOG.i(TAG, "onMessage:" + message);
    }

    /**
     * 游戏切换了界面
     */
    public void onSceneChange(String sceneName) {
        // Only records the current scene; no guide is checked here.
        UiName.setCurrentUi(sceneName);
    }

    public void payComplete(boolean success) {
        LOG.i(TAG, "payComplete:" + success);
    }

    /**
     * 登录后引导到手机上玩
     */
    public void showGuide() {
        showGuide2Phone(GUIDE_LOGIN);
    }

    /**
     * 电视上支付时引导到手机上支付
     */
    public void showPayGuide() {
        showGuide2Phone(GUIDE_PAY);
    }

    /**
     * 三方登录后的扫码引导
     */
    public void showScanGuide() {
        showGuide2Phone(GUIDE_SCAN);
    }

    /**
     * 电视上弹出该类引导，二维码带上应用、渠道、设备与用户；用户勾选过“已使用手机版”（USE_IPHONE_类型）的不再弹出
     */
    private void showGuide2Phone(String type) {
        LOG.i(TAG, "showGuide2Phone type:" + type + " isTv:" + isTv);
        // The opt-out is per type: USE_IPHONE_login, USE_IPHONE_pay or USE_IPHONE_scan.
        if (!isTv || mActivity == null || mActivity.isFinishing()
                || PreferenceUitl.getInstance(mActivity).getBoolean("USE_IPHONE_" + type, false)) {
            return;
        }
        // The dialog is shown first and gets its url afterwards.
        Guide2PhoneDialog dialog = new Guide2PhoneDialog(mActivity, type);
        dialog.show();
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("appId", String.valueOf(appId));
        params.put("channel", channel);
        params.put("loginType", String.valueOf(loginType));
        params.put("vMacNum", vMacNum);
        params.put("uuidInt", uuidInt);
        dialog.setUrl(ApiConstant.URL_GUIDE_PHONE, params);
    }
}
