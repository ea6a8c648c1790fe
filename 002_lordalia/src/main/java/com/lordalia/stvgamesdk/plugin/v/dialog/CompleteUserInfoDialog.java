package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Asks the user to complete the account's details (opened from BindPhoneTipsDialog).
 */
// TODO(user centre)
public class CompleteUserInfoDialog extends BaseDialog {

    public CompleteUserInfoDialog(@NonNull Context context, int type) {
        super(context);
        // TODO(user centre): type 1 is passed by BindPhoneTipsDialog's continue button.
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
        topBar.setTitleAndAction("完善资料", new View.OnClickListener() {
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
