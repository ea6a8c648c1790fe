package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Game gift packages (landscape): gift codes the user can claim for in-game items.
 */
// TODO(user centre)
public class GameGiftPackageDialog extends BaseDialog {

    public GameGiftPackageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
        topBar.setTitleAndAction("游戏礼包", new View.OnClickListener() {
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
