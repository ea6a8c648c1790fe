package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Reward of a finished questionnaire (flag "1" of the questionnaire reply).
 */
// TODO(user centre)
public class QuestionGiftWindow extends BaseDialog {
    private String questionnaireId;

    public QuestionGiftWindow(@NonNull Context context, String questionnaireId) {
        super(context);
        this.questionnaireId = questionnaireId;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
        topBar.setTitleAndAction("问卷奖励", new View.OnClickListener() {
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
