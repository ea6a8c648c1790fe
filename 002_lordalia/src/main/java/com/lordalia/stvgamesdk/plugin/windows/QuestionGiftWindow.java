package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Reward of a finished questionnaire (flag "1" of the questionnaire reply).
 */
// TODO(user centre)
public class QuestionGiftWindow extends UcSimpleWindow {
    private String questionnaireId;

    public QuestionGiftWindow(@NonNull Context context, String questionnaireId) {
        super(context, "问卷奖励");
        this.questionnaireId = questionnaireId;
    }
}
