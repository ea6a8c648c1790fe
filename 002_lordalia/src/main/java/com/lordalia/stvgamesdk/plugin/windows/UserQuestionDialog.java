package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

import java.util.Map;

/**
 * Frequently asked questions page of the user centre: the questions of its online-parameter entry (FAQ).
 */
public class UserQuestionDialog extends UcListWindow {

    public UserQuestionDialog(@NonNull Context context) {
        super(context, "常见问题");
        MainConfig entry = entry("FAQ");
        // A missing entry and an entry without questions both show the placeholder.
        if (entry == null || entry.getQuestions() == null) {
            addText("暂无常见问题");
            return;
        }
        // Each question adds two rows: the question, then its answer in the secondary colour.
        // Their order follows the map's iteration order.
        for (Map.Entry<String, String> question : entry.getQuestions().entrySet()) {
            addText("问：" + question.getKey());
            addText("答：" + question.getValue()).setTextColor(mContext.getResources().getColor(R.color.uc_text_secondary));
        }
    }
}
