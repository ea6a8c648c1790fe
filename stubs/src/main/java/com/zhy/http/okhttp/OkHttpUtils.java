// Stand-in for zhy okhttputils (com.zhy.http.okhttp.OkHttpUtils): a small working replacement.
// Requests built with post() are handed on to okhttp3 (the client given to initClient, or a
// default one); the callback gets the parsed result on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        // Each call replaces the instance here; okhttputils keeps the first client and ignores
        // later calls.
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Sends the request; used by RequestCall. */
    public void execute(final Request request, final int id, Callback<?> callback) {
        @SuppressWarnings("unchecked")
        final Callback<Object> cb = (Callback<Object>) callback;
        if (cb != null) {
            onMain(new Runnable() {
                public void run() {
                    cb.onBefore(request, id);
                }
            });
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, cb, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(call, new IOException("Canceled!"), cb, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed , reponse's code is : " + response.code()), cb, id);
                        return;
                    }
                    Object result = cb == null ? null : cb.parseNetworkResponse(response, id);
                    sendSuccess(result, cb, id);
                } catch (Exception e) {
                    sendError(call, e, cb, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendError(final Call call, final Exception e, final Callback<Object> cb, final int id) {
        if (cb == null) {
            return;
        }
        onMain(new Runnable() {
            public void run() {
                cb.onError(call, e, id);
            }
        });
    }

    private void sendSuccess(final Object result, final Callback<Object> cb, final int id) {
        if (cb == null) {
            return;
        }
        onMain(new Runnable() {
            public void run() {
                cb.onResponse(result, id);
            }
        });
    }

    private void onMain(Runnable r) {
        mainHandler.post(r);
    }
}
