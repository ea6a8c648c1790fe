package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.ysdk.window.LoadingView;

import java.util.HashMap;

/**
 * 插件弹框的基类：全屏无标题，构造时就加载 getLayout() 的布局并调用 initView，
 * 所以子类在构造方法里 super() 之后即可使用 initView 中找到的控件。
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    /**
     * 屏幕真实宽高 {宽, 高}
     */
    protected int[] baseRealScreenSize;
    private LoadingView loadingView;
    private long umEventStartTime;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.plugin_login_dialog);
        mContext = context;
        // Measured before the layout is inflated, since setEditViewStyle and subclasses' initView
        // may read it.
        baseRealScreenSize = DisplayHelper.getRealScreenSize(context);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // getBackGroundColor is called from this constructor, so overrides must not rely on
        // subclass fields.
        window.setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View rootView = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(rootView);
        // initView runs inside this constructor, before subclass field initializers and
        // constructor bodies.
        initView(rootView);
    }

    public abstract int getLayout();

    public abstract void initView(View rooView);

    /**
     * 设置顶部标题栏的标题，点返回时关闭弹框
     */
    protected void setTopBarTitle(ScoreTopBarLayout topBar, String title) {
        topBar.setTitleAndAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 弹框后面的窗口底色，默认半透明黑
     */
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 圆角纯色背景，radius 按屏幕最小边换算
     */
    public void setLayoutShape(View view, int radius, String color) {
        int radii = DisplayHelper.getInstance(mContext).getSizeByMinWidth(radius);
        view.setBackgroundDrawable(SelectorUtil.getDrawable(radii, Color.parseColor(color)));
    }

    /**
     * 电视上输入框获得焦点时描边高亮
     */
    public void setEditViewStyle(EditText editText, boolean hasFocus) {
        // Corner radius is 1% of the real screen width, e.g. 19px on a 1920px wide screen.
        int radii = (int) (0.01f * baseRealScreenSize[0]);
        int strokeColor = hasFocus ? Color.parseColor("#ffe08a1e") : Color.parseColor("#33ffffff");
        editText.setBackgroundDrawable(SelectorUtil.getDrawable(radii, Color.parseColor("#3358585b"), 2, strokeColor));
    }

    /**
     * 页面停留统计：显示时记下时间
     */
    public void onUMEventStart() {
        umEventStartTime = System.currentTimeMillis();
    }

    /**
     * 页面停留统计：关闭时上报停留秒数
     */
    public void onUMEventEnd() {
        // 0 means no start recorded, so an end without a start, or a second end, reports nothing.
        if (umEventStartTime == 0) {
            return;
        }
        // Whole seconds, truncated: 2999 ms reports 2.
        int du = (int) ((System.currentTimeMillis() - umEventStartTime) / 1000);
        umEventStartTime = 0;
        String name = getClass().getSimpleName();
        Launcher.onEventValue("UI_" + name, name, new HashMap<String, String>(), du);
    }
}
