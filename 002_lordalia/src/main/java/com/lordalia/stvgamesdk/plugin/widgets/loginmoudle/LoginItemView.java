package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 登录选择框上的一个登录方式按钮：图标 + 文字，可获得焦点
 */
public class LoginItemView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvTitle;

    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Focusable so a remote control can move between login options.
        setFocusable(true);
        setClickable(true);
        setBackgroundResource(R.drawable.login_item_bg_selector);
        // Children must be inflated before the findViewById calls below, or they return null.
        LayoutInflater.from(context).inflate(R.layout.layout_login_item_view, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_login_item_icon);
        tvTitle = (TextView) findViewById(R.id.tv_login_item_title);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
