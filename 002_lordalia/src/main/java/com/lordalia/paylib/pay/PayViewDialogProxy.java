package com.lordalia.paylib.pay;

import android.content.res.Configuration;
import android.view.View;

/**
 * 把收银台窗口（QRCodeDialog）作为 PayView 交给支付流程。横屏、竖屏窗口各注入一个，
 * 每次调用转给与当前屏幕方向相符的那个
 */
public class PayViewDialogProxy implements PayView {
    private static PayViewDialogProxy instance;

    private QRCodeDialog landscapeDialog;
    private QRCodeDialog portraitDialog;

    public static synchronized PayViewDialogProxy getInstance() {
        if (instance == null) {
            instance = new PayViewDialogProxy();
        }
        return instance;
    }

    public void injectPayView(QRCodeDialog dialog) {
        // Any dialog that is not a QRCodePortraitDialog counts as landscape. Injecting again
        // replaces the earlier dialog of that kind.
        if (dialog instanceof QRCodePortraitDialog) {
            portraitDialog = dialog;
        } else {
            landscapeDialog = dialog;
        }
    }

    /**
     * The portrait dialog wins only while its context reports portrait. Otherwise landscape is
     * used, falling back to portrait. With neither injected this returns null, and every
     * forwarding call throws.
     */
    private QRCodeDialog dialog() {
        if (portraitDialog != null && isPortrait(portraitDialog)) {
            return portraitDialog;
        }
        return landscapeDialog != null ? landscapeDialog : portraitDialog;
    }

    /**
     * Orientation comes from the dialog's own resources at call time, not from a cached value.
     */
    private static boolean isPortrait(QRCodeDialog dialog) {
        return dialog.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void getServerInfo() {
        dialog().getServerInfo();
    }

    @Override
    public void setPhonePayClickLsn(View.OnClickListener lsn) {
        dialog().setPhonePayClickLsn(lsn);
    }

    @Override
    public void updateUI(String channel) {
        dialog().updateUI(channel);
    }

    @Override
    public void showYPayBtn() {
        dialog().showYPayBtn();
    }

    @Override
    public void hideYPayBtn() {
        dialog().hideYPayBtn();
    }

    @Override
    public void setyCoinFlag(String yCoinFlag) {
        dialog().setyCoinFlag(yCoinFlag);
    }

    @Override
    public void setrCoinFlag(String rCoinFlag) {
        dialog().setrCoinFlag(rCoinFlag);
    }

    @Override
    public void showTVPayDialog(String amount, String cpName, String pName) {
        dialog().showTVPayDialog(amount, cpName, pName);
    }

    @Override
    public void showQRImage(String url, String channel) {
        dialog().showQRImage(url, channel);
    }

    @Override
    public void setRebate(boolean rebate) {
        dialog().setRebate(rebate);
    }

    @Override
    public boolean isShowDialog() {
        return dialog().isShowing();
    }

    @Override
    public void dismissDialog() {
        dialog().dismissQRDialog();
    }

    /** 支付方式按钮的焦点监听，横竖屏窗口都设置 */
    @Override
    public void setPayTypeFocuslsn(View.OnFocusChangeListener lsn) {
        // Both dialogs get the listener, so whichever one shows later already has it.
        if (landscapeDialog != null) {
            landscapeDialog.setPayTypeFocuslsn(lsn);
        }
        if (portraitDialog != null) {
            portraitDialog.setPayTypeFocuslsn(lsn);
        }
    }
}
