package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;

/**
 * The questionnaire the user can fill in for y coins: its page on the platform.
 */
public class QuestionnaireWindow extends UcListWindow {
    private Questionnaire questionnaire;

    public QuestionnaireWindow(@NonNull Context context, Questionnaire questionnaire) {
        super(context, "调查问卷");
        this.questionnaire = questionnaire;
        // The page loads as soon as the window is built. The questionnaire must be non-null and
        // carry a URL.
        showPage(questionnaire.getUrl());
    }
}
