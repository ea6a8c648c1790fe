package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * “进入游戏”按钮，注销时收起
 */
public class EnterIntoGame extends BaseDialog {
    /**
     * Holds the most recently built instance; only that one can be closed by dissmissEnterBtn.
     */
    private static EnterIntoGame enterBtn;

    public EnterIntoGame(@NonNull Context context) {
        super(context);
        enterBtn = this;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_enter_into_game;
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void initView(View rooView) {
        Button btnEnter = (Button) rooView.findViewById(R.id.btn_enter_game);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void dissmissEnterBtn() {
        if (enterBtn != null && enterBtn.isShowing()) {
            enterBtn.dismiss();
        }
        // Cleared even when the button was not showing, so later calls do nothing until a new
        // instance is built.
        enterBtn = null;
    }
}
