package com.lordalia.paylib.xypay;

import android.content.Context;

import com.lordalia.paylib.net.Api;
import com.lordalia.paylib.net.TaskCallback;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建 y币钱包支付接口：用当前用户的 y币 支付平台订单
 */
public class XYAPIFactory {

    /**
     * Each sendReq posts one yPay request with both order numbers and the locally stored user
     * token.
     */
    public static IXYAPI createXYAPI(final Context context, String appId) {
        return new IXYAPI() {
            @Override
            public void sendReq(final XYReq req) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderNo", req.getOrderNo());
                params.put("exterOrderNo", req.getExterOrderNo());
                // This is "" when no token is stored.
                params.put("userTk", InitInfo.getUserTk(context));
                Api.getInstance(context).yPay(params, new TaskCallback<String>() {
                    @Override
                    public void onSuccess(String t) {
                        // A body that is not JSON leaves status null and counts as a failure, with
                        // the raw body as the message.
                        String status = null;
                        try {
                            status = new JSONObject(t).optString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("0".equals(status)) {
                            // On success the message is the external order number, not the
                            // response body.
                            report(req, 1, req.getExterOrderNo());
                        } else {
                            report(req, -1, t);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // The error code reaches the callback as text.
                        report(req, -1, String.valueOf(code));
                    }

                    @Override
                    public void onFail(String t) {
                        report(req, -1, t);
                    }
                });
            }
        };
    }

    /**
     * Without a callback the result is dropped.
     */
    private static void report(XYReq req, int payStatus, String message) {
        if (req.getCallback() != null) {
            req.getCallback().payCallback(payStatus, message);
        }
    }
}
