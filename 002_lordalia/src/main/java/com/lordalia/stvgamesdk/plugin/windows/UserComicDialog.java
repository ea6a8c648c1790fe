package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

/**
 * Comic gift package page of the user centre: the page its online-parameter entry (meetacg) names.
 */
public class UserComicDialog extends UcListWindow {

    public UserComicDialog(@NonNull Context context) {
        super(context, "动漫大礼包");
        MainConfig entry = entry("meetacg");
        // A missing entry or an empty URL leaves the list empty and shows no page.
        if (entry != null && !TextUtils.isEmpty(entry.getDownloadUrl())) {
            showPage(entry.getDownloadUrl().trim());
        }
    }
}
