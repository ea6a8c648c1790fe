/*
 * Declares what a payment dialog offers to its caller: showing it with order details, loading a QR
 * code for a channel, showing or hiding the y-coin button, setting the coin and rebate flags, and
 * attaching pay-button click and focus listeners.
 */
package com.lordalia.paylib.pay;

import android.view.View;

public interface PayView {
    void getServerInfo();

    void setPhonePayClickLsn(View.OnClickListener lsn);

    void updateUI(String channel);

    void showYPayBtn();

    void hideYPayBtn();

    void setyCoinFlag(String yCoinFlag);

    void setrCoinFlag(String rCoinFlag);

    void showTVPayDialog(String amount, String cpName, String pName);

    void showQRImage(String url, String channel);

    void setRebate(boolean rebate);

    boolean isShowDialog();

    void dismissDialog();

    void setPayTypeFocuslsn(View.OnFocusChangeListener lsn);
}
