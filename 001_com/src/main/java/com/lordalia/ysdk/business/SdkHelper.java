package com.lordalia.ysdk.business;

import android.content.Context;
import android.content.Intent;

import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.GameAccount;
import com.lordalia.ysdk.utils.LOG;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏侧调用SDK的入口：请求以事件发给插件，生命周期转给 PluginInterface
 */
public class SdkHelper {
    public static final String TAG = "SdkHelper";

    public static void doLogin() {
        // Requests without arguments send an empty data string.
        SDKCore.sendEvent("userLogin", "");
    }

    public static void userLogoutBySdk() {
        SDKCore.sendEvent("UserLogoutBySdkEvent", "");
    }

    /**
     * 支付：参数组成 StvPayInfo 的JSON
     */
    public static void xiaoyPay(String orderId, String productId, String money, String callBackUrl, String productDes, String ext) {
        // Keys differ from the parameters: productId goes out as goodsId, money as totalFee,
        // productDes as both detail and body, ext as attach.
        JSONObject info = new JSONObject();
        try {
            info.put("orderId", orderId);
            info.put("goodsId", productId);
            // money must parse as a float, e.g. "6.00" becomes 6.0; an unparsable amount is logged
            // and no pay event is sent.
            info.put("totalFee", Float.parseFloat(money));
            info.put("notifyUrl", callBackUrl);
            info.put("detail", productDes);
            info.put("body", productDes);
            info.put("attach", ext);
        } catch (JSONException | NumberFormatException e) {
            LOG.i(TAG, "支付参数异常：" + e.getMessage());
            return;
        }
        SDKCore.sendEvent("StvPayEvent", info.toString());
    }

    public static void setGameAccount(GameAccount gameAccount) {
        GameAccount.setAccountInfo(gameAccount);
    }

    public static void onStart(Context context) {
        // Each lifecycle call is dropped while no plugin is loaded or after releaseSDK cleared it.
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onStart(context);
    }

    public static void onResume(Context context) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onResume(context);
    }

    public static void onPause(Context context) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onPause(context);
    }

    public static void onStop(Context context) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onStop(context);
    }

    public static void onDestroy(Context context) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onDestroy(context);
    }

    public static void onKillProcess(Context context) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onKillProcess(context);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.onActivityResult(requestCode, resultCode, data);
    }

    public static void requsetWxLoginInfo(Context context, BaseResp resp) {
        if (SDKCore.pluginInterface != null) SDKCore.pluginInterface.requsetWxLoginInfo(context, resp);
    }
}
