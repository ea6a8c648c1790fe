package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.bean.MainConfig;

/**
 * "More games" entry on a TV: shows the entry's title and a QR code of its download url, to be
 * scanned with a phone.
 */
public class MoreGameToDownWindow extends UcPictureWindow {

    public MoreGameToDownWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * onlineSwitch must be non-null, and the views must exist, since title and QR code are set
     * straight away.
     */
    public void setOnlineSwitch(MainConfig onlineSwitch) {
        setTitleAndDesc(onlineSwitch.getTitle(), onlineSwitch.getDescribe());
        showQRCode(onlineSwitch.getDownloadUrl());
    }
}
