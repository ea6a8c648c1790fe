// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing. No Alipay app or account
// exists here, so every payment comes back not paid, with the status Alipay gives a payment the
// user cancelled (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Result as the map of resultStatus / result / memo that the caller reads. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Unlike Alipay's payV2, orderInfo is ignored and no payment page opens.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
