package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

import java.util.Map;

/**
 * A user centre page on layout_uc_list_window: under the top bar either a web page or a list of
 * texts and buttons.
 */
public abstract class UcListWindow extends UcSimpleWindow {
    protected LinearLayout llList;
    private WebView webView;

    public UcListWindow(@NonNull Context context, String title) {
        super(context, title);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_list_window;
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        // initView is where llList gets set, so addText, addButton and showPage work only after
        // it.
        llList = (LinearLayout) rooView.findViewById(R.id.ll_uc_list);
        webView = (WebView) rooView.findViewById(R.id.wv_uc_page);
    }

    /**
     * 用户中心入口 key 在当前渠道的在线参数，未打开时为 null
     */
    protected MainConfig entry(String key) {
        // Returns null either when the channel has no open config or when the key is missing.
        // Callers treat both the same.
        Map<String, MainConfig> map = MainConfigManager.getIns().getCurrentChannelOpenConfig(mContext);
        return map == null ? null : map.get(key);
    }

    /**
     * 在本页打开网页，代替列表
     */
    protected void showPage(String url) {
        ((View) llList.getParent()).setVisibility(View.GONE);
        // Hides the list's container and shows the web page in its place. One window shows either
        // the list or the page, never both.
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    protected TextView addText(String text) {
        TextView tv = new TextView(mContext, null, 0, R.style.UcText);
        tv.setText(text);
        // Padding is in pixels: 16 above, 8 below.
        tv.setPadding(0, 16, 0, 8);
        llList.addView(tv);
        return tv;
    }

    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(mContext, null, 0, R.style.UcButton);
        button.setText(text);
        button.setOnClickListener(listener);
        // The button wraps its text instead of stretching across the list.
        llList.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
