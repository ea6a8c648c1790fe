/*
 * Task center dialog that shows the player's score and progress on a repeatable task, with entries
 * to score details and to the y coin exchange window. On show it asks the presenter for the task
 * data; getScoreTaskSuccess stores it and fills the progress bar and texts, and disables the open
 * button when the task is finished. The open button plays a video in PlayerDialog, and both the
 * end of the video and the closing of the exchange window request the task again. The score string
 * from getMyScoreSuccess is kept in myScore and handed to the exchange and detail dialogs.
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
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class ScoreCenterDialog extends BaseMvpDialog<ScoreCenterContract.View, ScoreCenterPresenter> implements View.OnFocusChangeListener, ScoreCenterContract.View, View.OnClickListener, PlayerDialog.VideoCompletionListener, ExchangeWindow.OnExchangeCompleteListener {
    private static final String TAG = "ScoreCenterDialog";
    private static final String TASK_NOT_EXIST = "1";
    private ImageView ivScoreSelectState;
    private ProgressBar taskProgressBar;

    private TextView tvMyScore;
    private TextView tvScoreExchange;
    private TextView tvTaskDes;
    private TextView tvTaskOpen;
    private ScoreTaskBean data;
    private TextView tvTaskProgress;
    private String myScore;

    public ScoreCenterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected ScoreCenterPresenter createPresenter() {
        return new ScoreCenterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_center_dialog;
    }

    @Override
    public void initView(View rooView) {
        ScoreTopBarLayout rlTitle = (ScoreTopBarLayout) findViewById(R.id.top_score_layout);
        PercentRelativeLayout scoreCenterLayout = (PercentRelativeLayout) findViewById(R.id.score_center_layout);

        ivScoreSelectState = (ImageView) findViewById(R.id.iv_score_select);
        taskProgressBar = (ProgressBar) findViewById(R.id.task_progress);
        tvMyScore = (TextView) findViewById(R.id.tv_my_score);
        tvScoreExchange = (TextView) findViewById(R.id.tv_score_exchange);
        tvTaskDes = (TextView) findViewById(R.id.tv_task_des);
        tvTaskOpen = (TextView) findViewById(R.id.tv_task_open);
        tvTaskOpen.setOnClickListener(this);
        tvTaskProgress = (TextView) findViewById(R.id.tv_task_progress);

        tvMyScore.setOnClickListener(this);
        tvScoreExchange.setOnClickListener(this);
        tvMyScore.setOnFocusChangeListener(this);
        // Both views report focus here so the selection marker can follow focus on and off the
        // score text.
        scoreCenterLayout.setOnFocusChangeListener(this);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Fetching on every show keeps the progress current when the dialog is reopened.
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

    private void requestData() {
        presenter.getScoreTask();
    }

    private void initData(ScoreTaskBean scoreBean) {
        // Example: endNumber 5 and starNumber 3 give a bar of max 5 at 3, with both numbers
        // formatted as strings into the text resources.
        int endNumber = scoreBean.getEndNumber();
        int starNumber = scoreBean.getStarNumber();
        taskProgressBar.setMax(endNumber);
        taskProgressBar.setProgress(starNumber);
        tvTaskDes.setText(mContext.getString(R.string.task_title_des, endNumber + ""));
        tvTaskProgress.setText(mContext.getString(R.string.task_progress, starNumber + "", endNumber + ""));
        // With equal counts, e.g. 5 of 5, the button shows the closed text and can no longer be
        // clicked or focused.
        if (scoreBean.getEndNumber() == scoreBean.getStarNumber()) {
            //当前任务已完成
            tvTaskOpen.setText(R.string.task_close);
            tvTaskOpen.setClickable(false);
            tvTaskOpen.setFocusable(false);
            tvTaskOpen.setBackgroundResource(R.drawable.score_btu_task_open_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back closes the dialog, and the key event is still passed to the superclass.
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
        LOG.i(TAG, "print focus view id :" + v.getId());
        // The marker is visible only while the score text has focus; focus on the layout hides it.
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
                ExchangeWindow exchangeWindow = new ExchangeWindow(mContext);
                exchangeWindow.setOnExchangeCompleteListener(this);
                // myScore is null before the score arrives; setTotalScore then leaves the window's
                // score at -1, so no exchange is blocked for lack of points.
                exchangeWindow.setTotalScore(myScore);
                exchangeWindow.show();
                break;
            case R.id.tv_my_score:
                // Shows "0" when the score has not arrived yet.
                ScoreDetailDialog scoreDetailDialog = new ScoreDetailDialog(mContext, myScore == null ? "0" : myScore);
                scoreDetailDialog.show();
                break;
            case R.id.tv_task_open:
                // Clicks are ignored until the first task response has been stored.
                if (data != null) {
                    PlayerDialog playerDialog = new PlayerDialog(mContext);
                    playerDialog.setVideoCompletionListener(this);
                    playerDialog.show();
                }
                break;
        }
    }

    @Override
    public void onCompleted() {
        LOG.i(TAG, "video play complete");
        // Requests the task again after the video ends, so the progress bar includes the finished
        // view.
        requestData();
    }

    @Override
    public void onComplete() {
        // Called when the exchange window closes; requests the task again.
        requestData();
    }

    @Override
    public void onError(String reason) {

    }

    @Override
    public void getScoreTaskSuccess(ScoreTaskBean scoreTaskBean) {
        // Stored so a later open-button click knows task data has arrived.
        data = scoreTaskBean;
        initData(scoreTaskBean);
    }

    @Override
    public void getMyScoreSuccess(String response) {
        // Kept as the raw string for the exchange and detail dialogs.
        myScore = response;
        // A null response is shown as the text "null".
        tvMyScore.setText(mContext.getString(R.string.my_score, response));
    }
}
