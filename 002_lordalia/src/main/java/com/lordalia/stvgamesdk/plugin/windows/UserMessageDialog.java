package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Message box of the user centre: welfare, activities and notices.
 */
// TODO(user centre)
public class UserMessageDialog extends UcSimpleWindow {

    public UserMessageDialog(@NonNull Context context) {
        super(context, "消息");
    }
}
