package com.lordalia.paylib.safe;

import android.content.Context;

import com.lordalia.paylib.net.Api;
import com.lordalia.paylib.net.TaskCallback;

import java.util.Map;

/**
 * 手机端调起支付（微信、支付宝、QQ钱包、y币）的下单，走平台的预支付下单接口
 */
public class SafeApi {
    private static SafeApi instance;
    private final Context mContext;

    private SafeApi(Context context) {
        // The application context is kept so this singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized SafeApi getInstance(Context context) {
        if (instance == null) {
            instance = new SafeApi(context);
        }
        return instance;
    }

    /**
     * Same endpoint as Api.createPreOrder. The callback runs on the main thread.
     */
    public void createPreOrder(Map<String, String> params, TaskCallback<String> callback) {
        Api.getInstance(mContext).createPreOrder(params, callback);
    }
}
