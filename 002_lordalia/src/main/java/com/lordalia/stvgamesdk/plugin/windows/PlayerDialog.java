package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 积分任务的视频：看完后通知 VideoCompletionListener 并关闭
 */
// TODO(score centre)
public class PlayerDialog extends BaseDialog {
    private VideoCompletionListener videoCompletionListener;

    public PlayerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_player_dialog;
    }

    @Override
    public void initView(View rooView) {
        setTopBarTitle((ScoreTopBarLayout) rooView.findViewById(R.id.player_top_bar), "观看视频");
        VideoView videoView = (VideoView) rooView.findViewById(R.id.vv_player);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoCompletionListener != null) {
                    videoCompletionListener.onCompleted();
                }
                dismiss();
            }
        });
        // TODO(score centre): 取任务视频地址并播放
    }

    public void setVideoCompletionListener(VideoCompletionListener listener) {
        this.videoCompletionListener = listener;
    }

    public interface VideoCompletionListener {
        void onCompleted();
    }
}
