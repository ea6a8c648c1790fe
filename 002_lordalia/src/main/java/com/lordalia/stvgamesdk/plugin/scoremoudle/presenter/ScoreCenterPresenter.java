package com.lordalia.stvgamesdk.plugin.scoremoudle.presenter;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ScoreCenterContract;

// TODO(score centre)
public class ScoreCenterPresenter extends BasePresenter<ScoreCenterContract.View>
        implements ScoreCenterContract.Presenter {

    public ScoreCenterPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    @Override
    public void getScoreTask() {
        // TODO(score centre): ask the score server for the current task and the user's score,
        // then call getScoreTaskSuccess / getMyScoreSuccess (onError on failure).
    }
}
