package com.lordalia.stvgamesdk.plugin.ad;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件：都交给 Launcher.onEventValue，由宿主的 SDKInterface 上报
 */
public class UMEvent {

    /**
     * The key serves as both the id and the label, with an empty map. Every method here passes 0
     * as the number.
     */
    public static void onEvent(Context context, String key) {
        Launcher.onEventValue(key, key, new HashMap<String, String>(), 0);
    }

    /**
     * The value is both the label and the map entry under key.
     */
    public static void onEvent(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        Launcher.onEventValue(key, value, map, 0);
    }

    public static void onEvent(Context context, String key, Map<String, String> map) {
        // A null map is replaced by an empty one, so the launcher never receives null.
        Launcher.onEventValue(key, key, map == null ? new HashMap<String, String>() : map, 0);
    }

    /**
     * 选了哪种登录方式
     */
    public static void onLoginTypeEvent(Context context, LoginTvDialog.LoginType type) {
        // A null type is reported as "null".
        onEvent(context, "LOGIN_TYPE", String.valueOf(type));
    }

    /* ---------------- 账号与充值统计 ---------------- */

    /**
     * 插件启动，开始按设备统计
     */
    public static void setTalkingDataAccount(Context context) {
        onEvent(context, "TD_account");
    }

    public static void setTalkingDataAccountName(Context context, String accountName) {
        onEvent(context, "TD_accountName", accountName);
    }

    public static void setTalkingDataAccountType(Context context, int accountType) {
        onEvent(context, "TD_accountType", String.valueOf(accountType));
    }

    /**
     * Numbers go through String.valueOf, so 6 is sent as "6.0". The orderId is the label.
     */
    public static void setTDChargeRequest(String orderId, String iapId, double amount, String currencyType,
                                          double virtualCurrencyAmount, String paymentType) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("iapId", iapId);
        map.put("amount", String.valueOf(amount));
        map.put("currencyType", currencyType);
        map.put("virtualCurrencyAmount", String.valueOf(virtualCurrencyAmount));
        map.put("paymentType", paymentType);
        Launcher.onEventValue("TD_chargeRequest", orderId, map, 0);
    }

    public static void setTDChargeSuccess(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        Launcher.onEventValue("TD_chargeSuccess", orderId, map, 0);
    }
}
