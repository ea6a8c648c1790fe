package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * "Mine" page opened from the user centre header: the user's picture, nickname and id.
 */
public class UserMineDialog extends BaseDialog {
    private static UserMineDialog mineDialog;
    private MineLeftLayout leftLayout;

    public UserMineDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Opens the page unless it is already showing.
     */
    public static void showMineCenter(Context context) {
        // Only one page at a time: a call while it is showing is ignored.
        if (mineDialog != null && mineDialog.isShowing()) {
            return;
        }
        mineDialog = new UserMineDialog(context);
        mineDialog.show();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_mine_dialog;
    }

    @Override
    public void initView(View rooView) {
        leftLayout = (MineLeftLayout) rooView.findViewById(R.id.rl_mine_left_layout);
        setTopBarTitle(leftLayout.getTopBarLayout(), "我的");
        // The fields are filled each time the dialog shows, from the stored user info.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // Without a nickname nothing is filled, and the layout keeps its defaults,
                // including the id.
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                    leftLayout.setTvUserId(String.format("ID:  %s", InitInfo.getXyCloudUsername(mContext)));
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Transparent, so the dialog draws no background of its own.
        return Color.TRANSPARENT;
    }
}
