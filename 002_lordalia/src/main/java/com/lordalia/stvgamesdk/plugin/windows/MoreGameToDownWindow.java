package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;

/**
 * "More games" entry on a TV: shows the entry's title and a QR code of its download url, to be
 * scanned with a phone.
 */
// TODO(user centre)
public class MoreGameToDownWindow extends UcPictureWindow {
    private ImageView ivQr;

    public MoreGameToDownWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View rooView) {
        super.initView(rooView);
        ivQr = (ImageView) rooView.findViewById(R.id.iv_uc_picture);
    }

    public void setOnlineSwitch(MainConfig onlineSwitch) {
        setTitleAndDesc(onlineSwitch.getTitle(), onlineSwitch.getDescribe());
        String url = onlineSwitch.getDownloadUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Bitmap qr = BitmapUtils.createQRCode(url.trim(), ivQr.getLayoutParams().width,
                        BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_launcher, 0, 0), 0);
                ivQr.setImageBitmap(qr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
