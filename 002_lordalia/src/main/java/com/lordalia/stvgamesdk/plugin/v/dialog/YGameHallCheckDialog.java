package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Auto dungeon hang-up entry: checks the Y game hall app that runs the hang-up.
 */
// TODO(in-game)
public class YGameHallCheckDialog extends BaseDialog {

    public YGameHallCheckDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
        topBar.setTitleAndAction("副本挂机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
