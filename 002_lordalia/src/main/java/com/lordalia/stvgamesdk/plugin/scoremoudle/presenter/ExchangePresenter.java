package com.lordalia.stvgamesdk.plugin.scoremoudle.presenter;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ExchangeContract;

public class ExchangePresenter extends BasePresenter<ExchangeContract.View>
        implements ExchangeContract.Presenter {

    public ExchangePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    /**
     * The token is read from the context on every request rather than kept.
     */
    private String userTk() {
        return InitInfo.getUserTk(mvpDialog.getContext());
    }

    /**
     * 兑换列表和当前y币
     */
    @Override
    public void getExchangeList() {
        Api.score(ApiConstant.URL_EXCHANGE_LIST, userTk(), new JsonCallback<ExchangeBean>() {
            @Override
            public void onError(Exception e) {
                // The reply can arrive after the dialog has closed. Each view call is guarded by
                // isViewAttach, and the reply is dropped when no view is attached.
                if (isViewAttach()) {
                    getView().getExchangeListError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ExchangeBean response) {
                if (isViewAttach()) {
                    getView().getExchangeListSuccess(response);
                }
            }
        });
    }

    /**
     * 用积分兑换这一档的y币，积分不足时平台拒绝
     */
    @Override
    public void exchangeYcoin(String exchangeId) {
        Api.exchangeYCoin(userTk(), exchangeId, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    // getMessage() may be null, and it is passed on unchanged.
                    getView().onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response) {
                // The response body is ignored. Any successful response counts as a completed
                // exchange.
                if (isViewAttach()) {
                    getView().exchangeYCoinSuccess();
                }
            }
        });
    }

    @Override
    public void getTotalScore() {
        Api.score(ApiConstant.URL_SCORE_TOTAL, userTk(), new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                if (isViewAttach()) {
                    getView().onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response) {
                if (isViewAttach()) {
                    getView().getTotalScoreSuccess(response);
                }
            }
        });
    }
}
