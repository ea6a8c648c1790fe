package com.lordalia.stvgamesdk.plugin.scoremoudle.contract;

import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;

/**
 * Points to y-coin exchange: list the offers, exchange one, read the user's points.
 */
public interface ExchangeContract {

    interface View {
        void onError(String reason);

        /**
         * Errors from the list request go to getExchangeListError. Errors from the other calls go
         * to onError.
         */
        void getExchangeListSuccess(ExchangeBean exchangeBean);

        void getExchangeListError(String reason);

        void exchangeYCoinSuccess();

        /**
         * The total score arrives as the raw response string and is not parsed.
         */
        void getTotalScoreSuccess(String response);
    }

    interface Presenter {
        void getExchangeList();

        void exchangeYcoin(String exchangeId);

        void getTotalScore();
    }
}
