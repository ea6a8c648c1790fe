// Stand-in for zhy okhttputils (com.zhy.http.okhttp): a built request, sent by execute().
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(Callback<?> callback) {
        // The id is always 0 here; okhttputils passes the id set on the request builder.
        OkHttpUtils.getInstance().execute(request, 0, callback);
    }
}
