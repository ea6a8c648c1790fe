package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 弹框顶部的标题栏：左边返回按钮，中间标题
 */
public class ScoreTopBarLayout extends RelativeLayout {
    private final TextView tvBack;
    private final TextView tvTitle;

    public ScoreTopBarLayout(Context context) {
        this(context, null);
    }

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated views become children of this layout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_score_top_bar, this, true);
        tvBack = (TextView) findViewById(R.id.tv_top_bar_back);
        tvTitle = (TextView) findViewById(R.id.tv_top_bar_title);
    }

    /**
     * 设置标题，点返回时执行 action
     */
    public void setTitleAndAction(String title, View.OnClickListener action) {
        // The back button runs only the given action. Closing the page is up to the caller.
        tvTitle.setText(title);
        tvBack.setOnClickListener(action);
    }
}
