package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.squareup.picasso.Picasso;

/**
 * One game of UserMoreDialog's grid: its picture and name.
 */
// TODO(user centre)
public class GameDetailDialog extends BaseDialog {
    private ImageView ivPicture;
    private TextView tvTitle;

    public GameDetailDialog(@NonNull Context context, GameInfo gameInfo) {
        super(context);
        tvTitle.setText(gameInfo.getName());
        if (gameInfo.getImg() != null && !gameInfo.getImg().isEmpty()) {
            Picasso.with(mContext).load(gameInfo.getImg().get(0).getPath()).into(ivPicture);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_picture_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.picture_top_bar);
        topBar.setTitleAndAction("游戏详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivPicture = (ImageView) rooView.findViewById(R.id.iv_uc_picture);
        tvTitle = (TextView) rooView.findViewById(R.id.tv_uc_picture_title);
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
