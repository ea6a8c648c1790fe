package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Sync the account to the phone, or (setGetPhoneVersion(true)) get the phone version of the game.
 */
// TODO(user centre)
public class CountSyncWindow extends UcPictureWindow {

    public CountSyncWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        setGetPhoneVersion(false);
    }

    public void setGetPhoneVersion(boolean getPhoneVersion) {
        String title = getPhoneVersion ? "下载手机版" : "同步账号到手机";
        setTitleAndDesc(title, getPhoneVersion ? "随时随地 想玩就玩" : "手机、电视同一账号");
    }
}
