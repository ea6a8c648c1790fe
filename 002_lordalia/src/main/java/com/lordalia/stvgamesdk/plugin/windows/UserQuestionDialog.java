package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Frequently asked questions page of the user centre.
 */
// TODO(user centre)
public class UserQuestionDialog extends UcSimpleWindow {

    public UserQuestionDialog(@NonNull Context context) {
        super(context, "常见问题");
    }
}
