package com.lordalia.ysdk.business;

import android.content.Context;

import com.lordalia.ysdk.bridge.SDKInterface;

import java.util.Map;

/**
 * SDKInterface 的空实现，游戏侧按需覆写
 */
public class SDKCallback implements SDKInterface {
    /**
     * Kept for subclasses; unused here.
     */
    protected Context mContext;

    public SDKCallback(Context context) {
        mContext = context;
    }

    /**
     * Every callback is empty, so a subclass overrides only what it needs and the rest are
     * dropped.
     */
    @Override
    public void loginCompleted(int ret, String uin, String token, int uidtype, int sdkVersionCode) {
    }

    @Override
    public void loginFailed(int ret, String msg) {
    }

    @Override
    public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String nickName) {
    }

    @Override
    public void thirdLoginComplete(boolean isSuccess) {
    }

    @Override
    public void logoutSuccess() {
    }

    @Override
    public void logoutFailed() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void payCallBack(int ret, int flag, String msg) {
    }

    @Override
    public void onPluginMessage(String message) {
    }

    @Override
    public void onEventValue(String key, String label, Map<String, String> map, int du) {
    }
}
