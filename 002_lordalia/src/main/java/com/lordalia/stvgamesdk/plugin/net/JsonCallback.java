/*
 * Turns an HTTP response body into the type argument T of the concrete subclass and routes results
 * and failures to two abstract callbacks. parseNetworkResponse reads the body and logs it. If the
 * body is an object with "status" and "code", it parses only its "data" field into T when status
 * is 1, and otherwise throws. Any other body is parsed whole into T. On the failing paths,
 * sendError maps the error code either to a log line or to a message posted to a main-looper
 * Handler. The library's two-argument onResponse and onError forward to the one-argument abstract
 * methods that subclasses implement.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends com.zhy.http.okhttp.callback.Callback<T> {
    public static final String TAG = "JsonCallback";

    //status: 1正确接收请求 0错误的请求
    private static final int ERROR_CODE = 100;//错误的请求的回调
    private static final int TK_TIME_OUT = 302;//token超时
    private static final int TK_EMPTY = 401;//token无效
    private static final int TK_NO_EXIT = 404;//token不存在
    private static final int SERVER_CODE = 500;//服务器故障

    /**
     * Bound to the main looper, so messages that sendError posts from any thread are handled on
     * the UI thread; each case takes the error text from msg.obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Launcher.getInstance().getContext();
            switch (msg.what) {
                case ERROR_CODE: {
                    String error_m = (String) msg.obj;
                    break;
                }
                case SERVER_CODE: {
                    String server_m = (String) msg.obj;
                    break;
                }
            }
        }
    };

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The body can only be read once, so every later step works on this string.
        String content = response.body().string();
        LOG.i(TAG,"content:"+content);
        Object data = null;
        // A JSON array body is taken whole below.
        JSONObject jsonObject = new JSONObject(content.trim().startsWith("[") ? "{}" : content);
        Gson gson = new Gson();
        // The direct subclass must extend JsonCallback with a concrete type argument, e.g. new
        // JsonCallback<User>() {}; a raw subclass makes the ParameterizedType cast throw
        // ClassCastException.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        //content是我们请求下来的json数据,可通过okhttp获得，
        if (jsonObject.has("status") && jsonObject.has("code")) {
            int status = jsonObject.getInt("status");
            int code = jsonObject.getInt("code");
            // getString throws JSONException when "message" is absent, so a valid envelope also
            // needs that key.
            String message = jsonObject.getString("message");
            String strData = null;
            if (jsonObject.has("data")) {
                // When "data" holds an object or array, getString returns its JSON text, which
                // Gson then parses into T.
                strData = jsonObject.getString("data");
            }
            if (status == 1) {
                try {
                    if (!TextUtils.isEmpty(strData)) {
                        // When parsing fails, sendError runs and the exception goes on to onError.
                        data = gson.fromJson(strData, type);
                    } else {
                        // An empty "data" string is returned as the String itself.
                        data = strData;
                    }
                    // An absent "data" gives null.
                    LOG.i(TAG,"data:"+data);
                } catch (Exception e) {
                    LOG.i(TAG,"formJsonException:"+e.getMessage());
                    sendError(code, message);
                    throw e;
                }
            } else if (status == 0) {
                // The server's message is both reported through sendError and used as the
                // exception text.
                sendError(code, message);
                throw new Exception(message);
            } else {
                // Any other status, e.g. 2, throws "status:2 message:..." without calling
                // sendError.
                throw new Exception("status:" + status + " message:" + message);
            }
        } else {
            try {
                if (!TextUtils.isEmpty(content)) {
                    data = gson.fromJson(content, type);
                } else {
                    data =content;
                }
                // If Gson returns null (for a body of "null"), toString throws here and the catch
                // treats it like a parse failure.
                LOG.i(TAG,"data:"+data.toString());
            } catch (Exception e) {
                LOG.i(TAG,"formJsonException:"+e.getMessage());
                // Code 1 matches no case in sendError, so it takes the ERROR_CODE branch.
                sendError(1, "不在规则范围内的数据异常");
                throw e;
            }
        }

        // Unchecked cast: generics are erased at runtime, so a mismatch with T only shows where
        // the caller uses the value.
        return (T) data;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LOG.i(TAG,"onError->"+e.getMessage());
        e.printStackTrace();
        onError(e);
    }

    @Override
    public void onResponse(T response, int id) {
        onResponse(response);
    }

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);

    /**
     * Maps a response code to handling. For example, 302, 401 or 404 are only logged, 500 posts a
     * SERVER_CODE message, and any other code, such as 1 or 100, posts an ERROR_CODE message.
     */
    public void sendError(int code, String message) {
        Message msg;
        switch (code) {
            case TK_TIME_OUT:
            case TK_EMPTY:
            case TK_NO_EXIT:
                LOG.i(TAG,"message:"+message);
                break;
            case SERVER_CODE:
                msg = new Message();
                msg.what = SERVER_CODE;
                msg.obj = message;
                handler.sendMessage(msg);
                break;
            default:
                //上面都不是，响应错误请求码
                msg = new Message();
                msg.what = ERROR_CODE;
                msg.obj = message;
                handler.sendMessage(msg);
                break;
        }
    }
}
