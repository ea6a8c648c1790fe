package com.lordalia.stvgamesdk.plugin.ad;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 引导与推广：记下应用、渠道、设备与登录用户，跟踪游戏的界面
 */
public class AdControl {
    private static final String TAG = "AdControl";

    private Activity mActivity;
    private int appId;
    private String channel;
    private boolean isTv;
    private int loginType = -1;
    private String vMacNum;
    private String uuidInt;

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
        UiName.setCurrentUi(sceneName);
    }

    public void payComplete(boolean success) {
        LOG.i(TAG, "payComplete:" + success);
    }

    // TODO(in-game): 登录后引导到手机上玩
    public void showGuide() {
        LOG.i(TAG, "showGuide");
    }

    // TODO(in-game): 电视上支付时引导到手机上支付
    public void showPayGuide() {
        LOG.i(TAG, "showPayGuide");
    }

    // TODO(in-game): 三方登录后的扫码引导
    public void qrRunnableExcute() {
        LOG.i(TAG, "qrRunnableExcute");
    }
}
