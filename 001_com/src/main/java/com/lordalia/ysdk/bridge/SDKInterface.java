package com.lordalia.ysdk.bridge;

import java.util.Map;

/**
 * 插件回调游戏侧（宿主）的接口
 */
public interface SDKInterface {

    /**
     * The plugin calls these on the host; extending SDKCallback lets the host override only some.
     */
    void loginCompleted(int ret, String uin, String token, int uidtype, int sdkVersionCode);

    void loginFailed(int ret, String msg);

    void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType, String userName, String nickName);

    void thirdLoginComplete(boolean isSuccess);

    void logoutSuccess();

    void logoutFailed();

    void onExit();

    void payCallBack(int ret, int flag, String msg);

    void onPluginMessage(String message);

    /**
     * UMEventKey passes the key as both key and label, an empty map, and the value as du.
     */
    void onEventValue(String key, String label, Map<String, String> map, int du);
}
