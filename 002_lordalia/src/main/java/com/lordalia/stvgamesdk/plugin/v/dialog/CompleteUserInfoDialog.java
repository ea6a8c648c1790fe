package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.UcSimpleWindow;

/**
 * Asks the user to complete the account's details (opened from BindPhoneTipsDialog).
 */
// TODO(user centre)
public class CompleteUserInfoDialog extends UcSimpleWindow {

    public CompleteUserInfoDialog(@NonNull Context context, int type) {
        super(context, "完善资料");
        // TODO(user centre): type 1 is passed by BindPhoneTipsDialog's continue button.
    }
}
