package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;

/**
 * The questionnaire the user can fill in for y coins.
 */
// TODO(user centre)
public class QuestionnaireWindow extends BaseDialog {
    private Questionnaire questionnaire;

    public QuestionnaireWindow(@NonNull Context context, Questionnaire questionnaire) {
        super(context);
        this.questionnaire = questionnaire;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_simple_window;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.simple_top_bar);
        topBar.setTitleAndAction("调查问卷", new View.OnClickListener() {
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
