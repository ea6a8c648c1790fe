/*
 * Shows a portrait dialog that combines the task progress with entry points to score exchange and
 * score detail. Each time the dialog is shown it asks the presenter for the current task, and the
 * success callback stores the task and fills the progress bar and texts. A separate view callback
 * stores the user's score string, which is later handed to the exchange and detail dialogs. The
 * task button opens a video player, and both the video-completion and exchange-complete callbacks
 * request the task again, so progress refreshes after either action.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ScoreCenterContract;
import com.lordalia.stvgamesdk.plugin.scoremoudle.presenter.ScoreCenterPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * ScoreCenterPortraitDialog => 积分任务中心窗口
 * detailInfo  => 任务积分主界面显示和功能 即将任务中心跟积分兑换合并在竖屏显示出来
 */

public class ScoreCenterPortraitDialog extends BaseMvpDialog<ScoreCenterContract.View, ScoreCenterPresenter>
        implements View.OnFocusChangeListener, ScoreCenterContract.View, View.OnClickListener,
        PlayerDialog.VideoCompletionListener, ExchangeWindowPortrait.OnExchangeCompleteListener {

    private static final String TAG = "ScoreCenterDialog";

    private ImageView ivScoreSelectState;
    private TextView tvMyScore, tvScoreExchange, tvTaskDes, tvTaskProgress, tvTaskOpen;
    private ProgressBar taskProgressBar;
    /**
     * Last score string received in getMyScoreSuccess; null until then, and the detail dialog
     * falls back to "0" in that case.
     */
    private String myScore;
    /**
     * Task from the latest successful response; null until the first one arrives, and it gates the
     * task button in onClick.
     */
    private ScoreTaskBean data;
    private static final String TASK_NOT_EXIST = "1";

    public ScoreCenterPortraitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ScoreCenterPresenter createPresenter() {
        return new ScoreCenterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_dialog_portrait;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout rlTitle = findViewById(R.id.top_score_layout);
        PercentLinearLayout scoreCenterLayout = findViewById(R.id.score_center_layout);
        PercentRelativeLayout scoreFunLayout = findViewById(R.id.score_fun_layout);
        PercentRelativeLayout scoreContentLayout = findViewById(R.id.score_content_layout);

        ivScoreSelectState = findViewById(R.id.iv_score_select);
        taskProgressBar = findViewById(R.id.task_progress);
        tvMyScore = findViewById(R.id.tv_my_score);
        tvScoreExchange = findViewById(R.id.tv_score_exchange);
        tvTaskDes = findViewById(R.id.tv_task_des);
        tvTaskOpen = findViewById(R.id.tv_task_open);
        tvTaskOpen.setOnClickListener(this);
        tvTaskProgress = findViewById(R.id.tv_task_progress);

        tvMyScore.setOnClickListener(this);
        tvScoreExchange.setOnClickListener(this);
        setLayoutShape(scoreFunLayout, 12, "#2F2E43");
        setLayoutShape(scoreContentLayout, 12, "#2F2E43");

        // Only the score text and the centre layout report focus changes, so focus landing on the
        // layout also hides the selection indicator.
        tvMyScore.setOnFocusChangeListener(this);
        scoreCenterLayout.setOnFocusChangeListener(this);

        // The request is made on show rather than in initView, so every showing fetches fresh task
        // data after the views exist.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 请求数据 获取当前的任务信息
                requestData();
            }
        });
        rlTitle.setTitleAndAction(mContext.getString(R.string.task_center), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    /**
     * 请求数据 初始化
     */
    private void requestData() {
        presenter.getScoreTask();
    }

    /**
     * 初始化数据
     *
     * @param scoreBean 任务信息
     */
    private void initData(ScoreTaskBean scoreBean) {
        // Progress max is the target count and progress is the current count, e.g. end 3 and start
        // 1 gives a bar one third full and texts built from "1" and "3".
        int endNumber = scoreBean.getEndNumber();
        int starNumber = scoreBean.getStarNumber();
        taskProgressBar.setMax(endNumber);
        taskProgressBar.setProgress(starNumber);

        tvTaskDes.setText(mContext.getString(R.string.task_title_des, endNumber + ""));
        tvTaskProgress.setText(mContext.getString(R.string.task_progress, starNumber + "", endNumber + ""));
        // When the current count reaches the target, e.g. 3 of 3, the button shows the close text
        // and can no longer be clicked or focused, so no further video can be started from it.
        if (scoreBean.getEndNumber() == scoreBean.getStarNumber()) {
            tvTaskOpen.setText(R.string.task_close);
            tvTaskOpen.setClickable(false);
            tvTaskOpen.setFocusable(false);
            tvTaskOpen.setBackgroundResource(R.drawable.score_btu_task_open_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog, then the event is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void show() {
        super.show();
        LOG.i(TAG, "ScoreCenterDialog show");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LOG.i(TAG, "ScoreCenterDialog dismiss");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the score text shows the indicator, and losing it hides it; focus on any other
        // listened view always hides it.
        LOG.i(TAG, "print focus view id :" + v.getId());
        if (v.getId() == R.id.tv_my_score) {
            if (hasFocus) {
                ivScoreSelectState.setVisibility(View.VISIBLE);
            } else {
                ivScoreSelectState.setVisibility(View.INVISIBLE);
            }
        } else {
            ivScoreSelectState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_score_exchange:
                // 兑换积分
                ExchangeWindowPortrait exchangeWindow = new ExchangeWindowPortrait(mContext);
                exchangeWindow.setOnExchangeCompleteListener(this);
                // The score is passed as stored, which may still be null if no score response has
                // arrived.
                exchangeWindow.setTotalScore(myScore);
                exchangeWindow.show();
                break;
            case R.id.tv_my_score:
                // 我的积分明细
                ScoreDetailDialog scoreDetailDialog = new ScoreDetailDialog(mContext, myScore == null ? "0" : myScore);
                scoreDetailDialog.show();
                break;
            case R.id.tv_task_open:
                // Clicks are ignored until a task response has been stored.
                if (data != null) {
                    // 弹出视频播放
                    PlayerDialog playerDialog = new PlayerDialog(mContext);
                    playerDialog.setVideoCompletionListener(this);
                    playerDialog.show();
                }
                break;
        }
    }

    /**
     * 视频播放回调
     */
    @Override
    public void onCompleted() {
        // 视频播放完成后 重新请求数据
        LOG.i(TAG, "video play complete");
        // Reloading after playback updates the bar and may switch the button to its closed state.
        requestData();
    }

    /**
     * 兑换成功 重新请求任务中心接口
     */
    @Override
    public void onComplete() {
        // 兑换成功
        requestData();
    }

    @Override
    public void onError(String reason) {

    }

    /**
     * 请求任务成功
     *
     * @param scoreTaskBean 任务信息
     */
    @Override
    public void getScoreTaskSuccess(ScoreTaskBean scoreTaskBean) {
        // Stores the task before rendering so the task button becomes active from here on.
        this.data = scoreTaskBean;
        initData(scoreTaskBean);
    }

    /**
     * 获取我的积分
     *
     * @param response 我的积分
     */
    @Override
    public void getMyScoreSuccess(String response) {
        // Keeps the raw string for the child dialogs and shows it formatted in the score text.
        this.myScore = response;
        tvMyScore.setText(mContext.getString(R.string.my_score, response));
    }
}
