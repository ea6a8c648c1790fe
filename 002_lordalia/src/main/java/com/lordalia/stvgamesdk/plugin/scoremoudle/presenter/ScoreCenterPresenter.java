package com.lordalia.stvgamesdk.plugin.scoremoudle.presenter;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ScoreCenterContract;

public class ScoreCenterPresenter extends BasePresenter<ScoreCenterContract.View>
        implements ScoreCenterContract.Presenter {

    public ScoreCenterPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    /**
     * 取当前任务和我的积分
     */
    @Override
    public void getScoreTask() {
        // The token is read once and shared by both requests.
        String userTk = InitInfo.getUserTk(mvpDialog.getContext());
        // The two requests are independent, so their replies may arrive in any order. If both
        // fail, onError is called twice.
        Api.score(ApiConstant.URL_SCORE_TASK, userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ScoreTaskBean response) {
                if (isViewAttach()) {
                    getView().getScoreTaskSuccess(response);
                }
            }
        });
        // The score comes back as a raw string and is handed to the view unparsed.
        Api.score(ApiConstant.URL_SCORE_TOTAL, userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response) {
                if (isViewAttach()) {
                    getView().getMyScoreSuccess(response);
                }
            }
        });
    }
}
