package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Comic gift package page of the user centre.
 */
// TODO(user centre)
public class UserComicDialog extends UcSimpleWindow {

    public UserComicDialog(@NonNull Context context) {
        super(context, "动漫大礼包");
    }
}
