package com.lordalia.stvgamesdk.plugin.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreTaskBean;

/**
 * Task / score centre: the dialog asks for the current task, the presenter answers with the task
 * and the user's score.
 */
public interface ScoreCenterContract {

    interface View {
        void onError(String reason);

        void getScoreTaskSuccess(ScoreTaskBean scoreTaskBean);

        void getMyScoreSuccess(String response);
    }

    interface Presenter {
        /**
         * One call answers through both getScoreTaskSuccess and getMyScoreSuccess, in either
         * order.
         */
        void getScoreTask();
    }
}
