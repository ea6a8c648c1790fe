package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * Web activity mall page of the user centre: the page named by the webActivity entry's downloadUrl
 * (a path is taken on the platform's address), in a WebView.
 */
public class UserMallDialog extends UcSimpleWindow {
    private WebView webView;

    public UserMallDialog(@NonNull Context context) {
        super(context, "活动商城");
        // The web activity page comes from the webActivity entry of the current channel.
        MainConfig config = MainConfigManager.getIns().getCurrentChannelOpenConfig(context).get("webActivity");
        String url = config == null ? null : config.getDownloadUrl();
        if (!TextUtils.isEmpty(url)) {
            // A URL starting with "/" is a path on the platform. For example, "/mall" becomes
            // BASE_URL + "/mall". Any other value is loaded as given. An empty URL leaves the page
            // blank.
            webView.loadUrl(url.startsWith("/") ? ApiConstant.BASE_URL + url : url);
        }
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        // The WebView is built in code and added over the whole root. The root view must be a
        // ViewGroup.
        webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) rooView).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
