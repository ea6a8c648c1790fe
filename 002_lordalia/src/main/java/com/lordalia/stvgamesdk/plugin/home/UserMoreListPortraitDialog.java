package com.lordalia.stvgamesdk.plugin.home;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserMoreListDialog;

/**
 * Portrait "More" page of the user centre: the entries that did not fit in the side menu.
 */
public class UserMoreListPortraitDialog extends UserMoreListDialog {

    public UserMoreListPortraitDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the layout differs from the parent dialog, so the portrait resource must provide the
     * views the parent looks up.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_user_more_list_portrait;
    }
}
