package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * 积分任务的视频：看完后平台记下任务完成并加积分，再通知 VideoCompletionListener 并关闭
 */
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
        final VideoView videoView = (VideoView) rooView.findViewById(R.id.vv_player);
        // Read once and used for both the task fetch and the done report.
        final String userTk = InitInfo.getUserTk(mContext);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The report is sent and the dialog closes at once, without waiting. The listener
                // fires only on a successful reply, which may arrive after the dialog has closed.
                Api.score(ApiConstant.URL_SCORE_TASK_DONE, userTk, new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        // On a failed report only a toast shows, and the listener is not called.
                        ToastUtil.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (videoCompletionListener != null) {
                            videoCompletionListener.onCompleted();
                        }
                    }
                });
                dismiss();
            }
        });
        // 取任务视频地址并播放
        Api.score(ApiConstant.URL_SCORE_TASK, userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                // If the task fetch fails, only a toast shows; no video starts and the dialog
                // stays open.
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean response) {
                videoView.setVideoPath(response.getVideoUrl());
                videoView.start();
            }
        });
    }

    /**
     * Read when the done report's reply arrives, so it can be set after show().
     */
    public void setVideoCompletionListener(VideoCompletionListener listener) {
        this.videoCompletionListener = listener;
    }

    public interface VideoCompletionListener {
        void onCompleted();
    }
}
