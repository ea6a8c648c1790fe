package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Web activity mall page of the user centre.
 */
// TODO(user centre)
public class UserMallDialog extends UcSimpleWindow {

    public UserMallDialog(@NonNull Context context) {
        super(context, "活动商城");
    }
}
