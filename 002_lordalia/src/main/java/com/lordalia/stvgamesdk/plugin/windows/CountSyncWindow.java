package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

/**
 * Sync the account to the phone: a QR code of a sync ticket that the platform gives for the logged-in user, for the
 * phone's 同步账号登录 to scan; or (setGetPhoneVersion(true)) get the phone version of the game: a QR code of the
 * address in the downPHGame online-parameter entry.
 */
public class CountSyncWindow extends UcPictureWindow {
    private boolean getPhoneVersion;

    public CountSyncWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        // Runs after super.initView so the title views exist, and resets every window to
        // account-sync mode until setGetPhoneVersion(true) is called.
        setGetPhoneVersion(false);
    }

    public void setGetPhoneVersion(boolean getPhoneVersion) {
        this.getPhoneVersion = getPhoneVersion;
        String title = getPhoneVersion ? "下载手机版" : "同步账号到手机";
        setTitleAndDesc(title, getPhoneVersion ? "随时随地 想玩就玩" : "手机、电视同一账号");
        if (getPhoneVersion) {
            // Phone-version mode draws its QR code here, from the downPHGame entry of the current
            // channel's online parameters.
            showQRCode(MainConfigManager.getIns().getCurrentChannelOpenConfig(mContext).get("downPHGame").getDownloadUrl());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In phone-version mode the QR code is already drawn, so no sync ticket is requested.
        if (getPhoneVersion) {
            return;
        }
        Api.signIn("syncTicket", new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e("CountSyncWindow", "取同步二维码失败:" + e);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The reply can arrive after the window has closed. The QR code is drawn only
                    // while the window still shows and flag is "success"; any other flag draws
                    // nothing.
                    if (isShowing() && "success".equals(json.optString("flag"))) {
                        showQRCode(json.getString("qrUrl"));
                    }
                } catch (Exception e) {
                    LOG.e("CountSyncWindow", "同步二维码:" + e);
                }
            }
        }, "userTk", InitInfo.getUserTk(mContext));
    }
}
