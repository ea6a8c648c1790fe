package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Sync the account to the phone, or (setGetPhoneVersion(true)) get the phone version of the game.
 */
// TODO(user centre)
public class CountSyncWindow extends BaseDialog {
    private ScoreTopBarLayout topBar;
    private TextView tvTitle;
    private TextView tvDesc;

    public CountSyncWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_picture_window;
    }

    @Override
    public void initView(View rooView) {
        topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.picture_top_bar);
        tvTitle = (TextView) rooView.findViewById(R.id.tv_uc_picture_title);
        tvDesc = (TextView) rooView.findViewById(R.id.tv_uc_picture_desc);
        setGetPhoneVersion(false);
    }

    public void setGetPhoneVersion(boolean getPhoneVersion) {
        String title = getPhoneVersion ? "下载手机版" : "同步账号到手机";
        topBar.setTitleAndAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle.setText(title);
        tvDesc.setText(getPhoneVersion ? "随时随地 想玩就玩" : "手机、电视同一账号");
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
