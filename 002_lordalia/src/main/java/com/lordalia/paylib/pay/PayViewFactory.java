package com.lordalia.paylib.pay;

/**
 * 提供支付流程使用的 PayView（收银台窗口的代理）
 */
public class PayViewFactory {
    private static PayViewFactory instance;

    public static synchronized PayViewFactory getInstance() {
        if (instance == null) {
            instance = new PayViewFactory();
        }
        return instance;
    }

    /**
     * Always returns the same proxy. The real dialogs change inside it through injectPayView.
     */
    public PayView getPayView() {
        return PayViewDialogProxy.getInstance();
    }
}
