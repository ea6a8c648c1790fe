package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * Reward of a finished questionnaire (flag "1" of the questionnaire reply): 领取 takes it on the platform.
 */
public class QuestionGiftWindow extends UcListWindow {
    private String questionnaireId;

    public QuestionGiftWindow(@NonNull Context context, String questionnaireId) {
        super(context, "问卷奖励");
        this.questionnaireId = questionnaireId;
        addText("感谢您参与问卷，问卷奖励已为您备好");
        addButton("领取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeGift();
            }
        });
    }

    private void takeGift() {
        // Needs the user's token and the id given at construction. The reply body is not read;
        // only success or failure matters.
        Api.getQuestionGift(InitInfo.getUserTk(mContext), questionnaireId, new JsonCallback<Questionnaire>() {
            @Override
            public void onError(Exception e) {
                // On failure the window stays open, so 领取 can be pressed again.
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
            }

            @Override
            public void onResponse(Questionnaire response) {
                ToastUtil.getInstance(mContext).makeText("领取成功，y币已到账");
                // Closes only after the platform confirms, so the success toast and the closing
                // always go together.
                dismiss();
            }
        });
    }
}
