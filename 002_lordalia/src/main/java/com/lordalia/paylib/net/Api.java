package com.lordalia.paylib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 支付平台接口：上报订单、创建预支付订单、查询订单结果。
 * 参数以表单 POST 到平台地址（与宿主相同的 platform.url），结果在主线程回调
 */
public class Api {
    /**
     * Payment calls share the host SDK's base URL, so changing that constant moves these endpoints
     * too.
     */
    private static final String BASE_URL = com.lordalia.ysdk.constant.ApiConstant.BASE_URL;
    private static final String URL_POST_ORDER_INFO = BASE_URL + "/pay/postOrderInfo";
    private static final String URL_CREATE_PRE_ORDER = BASE_URL + "/pay/createPreOrder";
    private static final String URL_QUERY_ORDER_RESULT = BASE_URL + "/pay/queryOrderResult";
    private static final String URL_Y_PAY = BASE_URL + "/pay/yPay";

    private static Api instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Api() {
        // One client serves every payment call, so its connection pool and threads are shared.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Every caller gets the same instance whatever context it passes.
     */
    public static synchronized Api getInstance(Context context) {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /** 上报游戏订单号（长短订单号对应关系） */
    public void postOrderInfo(Map<String, String> params, TaskCallback<String> callback) {
        post(URL_POST_ORDER_INFO, params, callback);
    }

    /** 创建预支付订单，返回二维码地址或调起支付的参数 */
    public void createPreOrder(Map<String, String> params, TaskCallback<String> callback) {
        post(URL_CREATE_PRE_ORDER, params, callback);
    }

    /** 查询订单支付结果 */
    public void queryOrderResult(Map<String, String> params, TaskCallback<String> callback) {
        post(URL_QUERY_ORDER_RESULT, params, callback);
    }

    /** y币支付订单 */
    public void yPay(Map<String, String> params, TaskCallback<String> callback) {
        post(URL_Y_PAY, params, callback);
    }

    private void post(String url, Map<String, String> params, final TaskCallback<String> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped rather than sent, because FormBody.Builder.add does not
            // accept null.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // OkHttp runs callbacks on its own threads. Each result is reposted to the main thread, as
        // TaskCallback promises.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // IOException.getMessage can be null, so onFail may receive null.
                        callback.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body = null;
                String error = null;
                try {
                    // The body can be read only once. It is read and the response closed on the
                    // background thread before posting.
                    body = response.body().string();
                } catch (IOException e) {
                    error = e.getMessage();
                } finally {
                    response.close();
                }
                final String content = body;
                final String failMsg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A body read failure wins over the status code. A non-2xx response drops
                        // its body and reports only the code.
                        if (failMsg != null) {
                            callback.onFail(failMsg);
                        } else if (code < 200 || code >= 300) {
                            callback.onError(code);
                        } else {
                            callback.onSuccess(content);
                        }
                    }
                });
            }
        });
    }
}
