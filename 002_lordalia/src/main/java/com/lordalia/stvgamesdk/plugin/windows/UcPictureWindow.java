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
import com.lordalia.stvgamesdk.plugin.utils.BitmapUtils;

/**
 * A user centre page shown on layout_uc_picture_window: a top bar, a picture, a title and a
 * description, over a transparent background.
 */
public abstract class UcPictureWindow extends BaseDialog {
    protected ScoreTopBarLayout topBar;
    protected TextView tvTitle;
    protected TextView tvDesc;

    public UcPictureWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_uc_picture_window;
    }

    @Override
    public void initView(View rooView) {
        topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.picture_top_bar);
        tvTitle = (TextView) rooView.findViewById(R.id.tv_uc_picture_title);
        tvDesc = (TextView) rooView.findViewById(R.id.tv_uc_picture_desc);
    }

    /**
     * Shows title in the top bar (whose back button closes the page) and above desc.
     */
    protected void setTitleAndDesc(String title, String desc) {
        // The same title goes into the top bar and above the description.
        setTopBarTitle(topBar, title);
        tvTitle.setText(title);
        tvDesc.setText(desc);
    }

    /**
     * Shows a QR code of url (the app icon in its middle) as the picture; an empty url shows none.
     */
    protected void showQRCode(String url) {
        // An empty or null url leaves the picture as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView ivQr = (ImageView) findViewById(R.id.iv_uc_picture);
        try {
            // The QR side length is the ImageView's layout width, so the layout must give it a
            // fixed size. WRAP_CONTENT and MATCH_PARENT are negative values. The url is trimmed
            // before encoding.
            Bitmap qr = BitmapUtils.createQRCode(url.trim(), ivQr.getLayoutParams().width,
                    BitmapUtils.decodeSampledBitmapFromResource(mContext.getResources(), R.mipmap.ic_launcher, 0, 0), 0);
            ivQr.setImageBitmap(qr);
        } catch (Exception e) {
            // If making the code fails, the picture is left empty and the window stays usable.
            e.printStackTrace();
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }
}
