package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;

/**
 * "More games" entry on a TV: shows the entry's title and a QR code of its download url, to be
 * scanned with a phone.
 */
// TODO(user centre)
public class MoreGameToDownWindow extends BaseDialog {
    private ScoreTopBarLayout topBar;
    private ImageView ivQr;
    private TextView tvTitle;
    private TextView tvDesc;

    public MoreGameToDownWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_picture_window;
    }

    @Override
    public void initView(View rooView) {
        topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.picture_top_bar);
        ivQr = (ImageView) rooView.findViewById(R.id.iv_uc_picture);
        tvTitle = (TextView) rooView.findViewById(R.id.tv_uc_picture_title);
        tvDesc = (TextView) rooView.findViewById(R.id.tv_uc_picture_desc);
    }

    public void setOnlineSwitch(MainConfig onlineSwitch) {
        topBar.setTitleAndAction(onlineSwitch.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle.setText(onlineSwitch.getTitle());
        tvDesc.setText(onlineSwitch.getDescribe());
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

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
