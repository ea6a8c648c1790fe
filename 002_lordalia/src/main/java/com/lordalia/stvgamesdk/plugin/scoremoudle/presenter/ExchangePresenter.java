package com.lordalia.stvgamesdk.plugin.scoremoudle.presenter;

import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.scoremoudle.contract.ExchangeContract;

// TODO(score centre)
public class ExchangePresenter extends BasePresenter<ExchangeContract.View>
        implements ExchangeContract.Presenter {

    public ExchangePresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    @Override
    public void getExchangeList() {
        // TODO(score centre): load the exchange offers and the y-coin total
        // (getExchangeListSuccess / getExchangeListError).
    }

    @Override
    public void exchangeYcoin(String exchangeId) {
        // TODO(score centre): exchange points for the offer (exchangeYCoinSuccess / onError).
    }

    @Override
    public void getTotalScore() {
        // TODO(score centre): read the user's points (getTotalScoreSuccess / onError).
    }
}
