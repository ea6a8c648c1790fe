package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.squareup.picasso.Picasso;

/**
 * One game of UserMoreDialog's grid: its picture and name.
 */
public class GameDetailDialog extends UcPictureWindow {
    private ImageView ivPicture;

    public GameDetailDialog(@NonNull Context context, GameInfo gameInfo) {
        super(context);
        // Relies on tvTitle and ivPicture having been set by initView by the time super(context)
        // returns.
        tvTitle.setText(gameInfo.getName());
        // Only the first picture is loaded. A null or empty list leaves the picture blank.
        if (gameInfo.getImg() != null && !gameInfo.getImg().isEmpty()) {
            Picasso.with(mContext).load(gameInfo.getImg().get(0).getPath()).into(ivPicture);
        }
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        setTopBarTitle(topBar, "游戏详情");
        ivPicture = (ImageView) rooView.findViewById(R.id.iv_uc_picture);
    }
}
