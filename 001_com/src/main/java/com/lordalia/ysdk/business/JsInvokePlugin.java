package com.lordalia.ysdk.business;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lordalia.ysdk.core.SDKCore;

import org.json.JSONObject;

/**
 * 游戏页面的JavaScript（注册名 "PluginWebView"）与插件之间的桥
 */
public class JsInvokePlugin {
    /**
     * Eager singleton; setWebViewData fills its fields before page events need the UI thread.
     */
    private static final JsInvokePlugin instance = new JsInvokePlugin();
    private Activity mActivity;
    private WebView mWebView;

    public static JsInvokePlugin getInstances() {
        return instance;
    }

    public static void setWebViewData(Activity activity, WebView webView) {
        instance.mActivity = activity;
        instance.mWebView = webView;
    }

    /**
     * 页面发给插件的事件，data 为JSON，例如 sendEvent("OnSceneChangeEvent", "\"rqexitui\"")
     */
    @JavascriptInterface
    public void sendEvent(final String name, final String data) {
        // With no activity the event is sent on the calling thread, which for JavaScript calls is
        // a WebView background thread.
        if (mActivity == null) {
            SDKCore.sendEvent(name, data);
            return;
        }
        // Posted so plugin observers always run on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKCore.sendEvent(name, data);
            }
        });
    }

    /**
     * 插件发给页面的消息，返回给 WebView.loadUrl 的脚本
     */
    public static String sendEventMessage(String message) {
        // JSONObject.quote turns the message into a JS string literal, so quotes or newlines
        // cannot break the script; the guard skips pages without onPluginMessage.
        return "javascript:window.onPluginMessage && window.onPluginMessage(" + JSONObject.quote(message) + ")";
    }
}
