package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 登录后播放的视频广告
 */
public class VideoDialog extends BaseDialog {

    public VideoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_video_dialog;
    }

    @Override
    public void initView(View rooView) {
    }
}
