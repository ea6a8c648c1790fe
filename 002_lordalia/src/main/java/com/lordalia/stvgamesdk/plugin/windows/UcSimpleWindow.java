package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A user centre page shown on layout_uc_simple_window: only a top bar with the page's title,
 * whose back button closes the page, over a transparent background.
 */
public abstract class UcSimpleWindow extends BaseDialog {
    private ScoreTopBarLayout topBar;

    public UcSimpleWindow(@NonNull Context context, String title) {
        super(context);
        // topBar is assigned in initView. The title can show only if initView ran before this
        // line.
        setTopBarTitle(topBar, title);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        // Subclasses that override initView call super first so topBar is set before their own
        // views.
        topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
