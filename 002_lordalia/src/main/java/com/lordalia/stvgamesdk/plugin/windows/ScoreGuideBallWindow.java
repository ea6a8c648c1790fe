package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 没付过费的用户登录后，引导去积分中心做任务的小球
 */
public class ScoreGuideBallWindow extends BaseDialog {
    private static final String KEY_SCORE_GUIDE = "score_guide_shown";

    public ScoreGuideBallWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_guide_ball;
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void initView(View rooView) {
        Button btnScoreGuide = (Button) rooView.findViewById(R.id.btn_score_guide);
        btnScoreGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the ball before opening the score centre, so the two dialogs are never on
                // screen together.
                dismiss();
                // Portrait orientation gets the portrait score centre. Any other orientation gets
                // the landscape one.
                if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    new ScoreCenterPortraitDialog(mContext).show();
                } else {
                    new ScoreCenterDialog(mContext).show();
                }
            }
        });
        // Focuses the button so a remote's OK key can press it without moving focus first.
        btnScoreGuide.requestFocus();
    }

    @Override
    public void show() {
        super.show();
        // Marks the guide as handled only once the ball has been shown.
        setShowScoreGuide();
    }

    /**
     * 记下积分引导已处理过
     */
    public static void setShowScoreGuide() {
        // Without a Launcher instance there is no context to save with, so nothing is recorded.
        if (Launcher.getInstance() != null) {
            PreferenceUitl.getInstance(Launcher.getInstance().getContext()).saveBoolean(KEY_SCORE_GUIDE, true);
        }
    }
}
