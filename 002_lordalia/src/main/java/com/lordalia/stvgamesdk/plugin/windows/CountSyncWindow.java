package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * Sync the account to the phone, or (setGetPhoneVersion(true)) get the phone version of the game:
 * a QR code of the address in the downPHGame online-parameter entry.
 */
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
        if (getPhoneVersion) {
            showQRCode(MainConfigManager.getIns().getCurrentChannelOpenConfig(mContext).get("downPHGame").getDownloadUrl());
        }
    }
}
