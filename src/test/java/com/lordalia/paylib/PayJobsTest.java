package com.lordalia.paylib;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.analysis.Analysis;
import com.lordalia.host.App;
import com.lordalia.platform.Accounts;
import com.lordalia.platform.Orders;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The pay jobs, from the game's doPay on a started app; only the tests' own markPaid pays by code. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * This is the order id of the latest doPay; lastTrade and the callback checks match on it.
     */
    private String order;

    @Before
    public void setUp() {
        // This is set before each test, since login starts the app inside the test itself.
        CheckUpdate.getInstance().setChecked(true);
    }

    @After
    public void tearDown() {
        // The online config and the server outage outlive a test, so whatever a test changed is
        // reset here.
        App.closeWindows();
        Analysis.setOnlineConfigParams("nonsupportPay", "");
        Analysis.setOnlineConfigParams("nonsupport_xy_phone_pay", "");
        App.server.setDown(false);
    }

    /**
     * Starts the app, on a TV when tv is set, and logs an account in. The account is returned so a
     * test can set its y-coin.
     */
    private static Accounts.Account login(boolean tv) {
        if (tv) {
            App.startOnTv();
        } else {
            App.start();
        }
        assertTrue(App.waitForSdkReady());
        return App.login();
    }

    private void doPay(int money) {
        // nanoTime gives each doPay a fresh order id, so trades and callbacks of an earlier pay in
        // the same test never match.
        order = "G" + System.nanoTime();
        // The trade amount is 100 times money: 6 gives 600.
        App.game().gameLine("doPay {\"buyNum\":1,\"game_id\":1,\"server_id\":1,\"server_name\":\"s1\",\"role_id\":7,"
                + "\"role_name\":\"r\",\"role_level\":1,\"vip\":0,\"balance\":0,\"money\":" + money + ",\"game_gold\":10,"
                + "\"uid\":\"u\",\"product_id\":\"p1\",\"product_name\":\"金币\",\"product_desc\":\"金币\","
                + "\"orderId\":\"" + order + "\",\"orderUrl\":\"\",\"ext\":\"x\"}");
    }

    /** MainActivity's payCallBack logs "payType,status,message". */
    private static boolean payCallBack(String result) {
        // The whole log is searched, so a result from an earlier pay still counts unless ShadowLog
        // was cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (result.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(String id) {
        try {
            // An IllegalArgumentException from App.find counts as not shown.
            return App.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String text(String id) {
        return ((TextView) App.find(id)).getText().toString();
    }

    private Orders.Order lastTrade() {
        List<Orders.Order> trades = App.server.orders().trades(order);
        // Returns the last trade of the order, or null before the first one is made.
        return trades.isEmpty() ? null : trades.get(trades.size() - 1);
    }

    /** On a TV: doPay, then 提交订单 in the order dialog opens the cashier. */
    private void openCashier(int money) {
        doPay(money);
        // The order dialog is ready once its discount row shows; with no coupons it reads 无可用优惠.
        assertTrue(App.waitFor(() -> shown("rl_discount") && text("tv_discount").equals("无可用优惠")));
        App.click("bt_commit_order");
        // The cashier counts as open only once the server also holds a trade for the order.
        assertTrue(App.waitFor(() -> shown("yPayBtn") && lastTrade() != null));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvCashierShowsTheCodeOfTheChosenTypeAndReportsThePaymentOrTheCancel() {
        login(true);
        openCashier(6);
        assertNotNull(App.server.orders().backup(order));
        // On a TV, focus rather than a click picks the pay type; wx is expected as channel 02 with
        // its code shown.
        App.find("wxBtn").requestFocus();
        assertTrue(App.waitFor(() -> "02".equals(lastTrade().payChannel) && shown("iv_pay_mode_code")));
        assertNotNull(((ImageView) App.find("iv_pay_mode_code")).getDrawable());
        assertEquals(600, lastTrade().amount);
        // Requests are cleared first, so the wait needs a fresh poll of the order result and not
        // an earlier one.
        App.server.clearRequests();
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/pay/queryOrderResult")));
        assertTrue(shown("iv_pay_mode_code"));
        // Polling alone never reports success while the order is unpaid.
        assertFalse(payCallBack("0,0," + order));

        App.server.orders().markPaid(order);
        assertTrue(App.waitFor(() -> payCallBack("0,0," + order)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown("wxBtn"));

        // A second cashier left with BACK closes and reports the cancel as status -2.
        openCashier(6);
        App.key("BACK");
        assertFalse(shown("wxBtn"));
        assertTrue(payCallBack("0,-2,取消支付"));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvYCoinPaysFromTheBalanceOrOffersToBuyYCoin() {
        Accounts.Account account = login(true);
        openCashier(6);
        // With 0 y-coin the button offers buying y-coin, and clicking it opens the wallet without
        // any yPay call.
        assertTrue(App.waitFor(() -> text("bt_commit_order").equals("购买y币")));
        assertEquals("0y币", text("tv_my_coin"));
        App.click("bt_commit_order");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserWalletDialog);
        assertFalse(App.server.requests().toString().contains("/pay/yPay"));
        App.closeWindows();

        // 10 y-coin covers the pay of 6 and leaves 4.
        account.yCoin = 10;
        openCashier(6);
        assertTrue(App.waitFor(() -> text("bt_commit_order").equals("立即支付")));
        App.click("bt_commit_order");
        assertTrue(App.waitFor(() -> shown("btn_alert_ok")));
        App.click("btn_alert_ok");
        assertTrue(App.waitFor(() -> payCallBack("0,0," + order)));
        assertEquals(4, account.yCoin);
        assertTrue(App.server.orders().isPaid(order));
        // BACK after a paid order reports no cancel.
        App.key("BACK");
        assertFalse(payCallBack("0,-2,取消支付"));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvOrderDialogOffersTheUsableCouponsAndTheDiscountedAmountIsPaid() {
        Accounts.Account account = login(true);
        // A pay of 6 takes the 2 off, so 4元 is to pay and the trade is 400.
        App.server.coupons().give(account.userName, "满5减2", 200, 500);
        App.server.coupons().give(account.userName, "满50减10", 1000, 5000);
        doPay(6);
        assertTrue(App.waitFor(() -> shown("rl_discount") && text("tv_discount").equals("2元代金券 >")));
        assertEquals("4元", text("tv_to_pay"));
        App.click("rl_discount");
        ViewGroup list = (ViewGroup) App.find("ll_discount_list");
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        App.click("bt_commit_order");
        assertTrue(App.waitFor(() -> lastTrade() != null));
        assertEquals(400, lastTrade().amount);
        assertEquals("4", text("tv_pay_value"));
    }

    @Test
    public void phonePayListsTheTypesAndPaysByCodeOrYCoin() {
        Accounts.Account account = login(false);
        doPay(6);
        // bt_select_jd is waited for as the sign that the list is up; the other types must show
        // with it.
        assertTrue(App.waitFor(() -> shown("bt_select_jd")));
        for (String type : new String[]{"wx", "alipay", "qq", "huabei", "hbfq", "ypay"}) {
            assertTrue(shown("bt_select_" + type));
        }
        App.click("bt_select_jd");
        assertTrue(App.waitFor(() -> shown("iv_phone_qr_code")));
        App.server.clearRequests();
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/pay/queryOrderResult")));
        assertFalse(payCallBack("0,0," + order));
        App.server.orders().markPaid(order);
        assertTrue(App.waitFor(() -> payCallBack("0,0," + order)));
        assertFalse(shown("iv_phone_qr_code"));

        account.yCoin = 10;
        doPay(6);
        assertTrue(App.waitFor(() -> shown("bt_select_ypay")));
        App.click("bt_select_ypay");
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayConfirmDialog));
        App.click("bt_confirm_ok");
        assertTrue(App.waitFor(() -> payCallBack("0,0," + order)));
        assertEquals(4, account.yCoin);
    }

    @Test
    public void phoneAppPaysReportNotPaidAndInstalmentsAskTheStage() {
        login(false);
        doPay(6);
        assertTrue(App.waitFor(() -> shown("bt_select_alipay")));
        App.click("bt_select_alipay");
        // Alipay ends as not paid: status -1 with an empty message.
        assertTrue(App.waitFor(() -> payCallBack("0,-1,")));

        doPay(6);
        assertTrue(App.waitFor(() -> shown("bt_select_qq")));
        App.click("bt_select_qq");
        App.server.clearRequests();
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/pay/queryOrderResult")));
        // A qq pay is polled but is never counted as paid by itself.
        assertFalse(App.server.orders().isPaid(order) || payCallBack("0,0," + order));

        doPay(6);
        assertTrue(App.waitFor(() -> shown("bt_select_wx")));
        App.click("bt_select_wx");
        assertEquals("未安装微信，请使用其他方式支付", ShadowToast.getTextOfLatestToast());

        // The list stays up after the wx toast, so the instalment is picked from the same pay.
        App.click("bt_select_hbfq");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectStageDialog);
        // Cleared so that the alipay -1 logged earlier cannot satisfy the next wait.
        ShadowLog.clear();
        App.click("bt_stage_6");
        assertTrue(App.waitFor(() -> payCallBack("0,-1,")));
        // Picking a stage makes exactly one trade for the order.
        assertEquals(1, App.server.orders().trades(order).size());

        // the pre-order, or the order's report before it, failing ends the pay as failed
        doPay(6);
        assertTrue(App.waitFor(() -> shown("bt_select_alipay")));
        // The server stays down for the rest of the test; tearDown brings it back.
        App.server.setDown(true);
        App.click("bt_select_alipay");
        assertTrue(App.waitFor(() -> payCallBack("0,-1,503")));
        // Cleared so the next wait needs a new 503, from a doPay that fails before any list is
        // shown.
        ShadowLog.clear();
        doPay(6);
        assertTrue(App.waitFor(() -> payCallBack("0,-1,503")));
    }

    @Test
    public void refusedChannelGetsNoWindowAndChannelPayReportsUnpaid() {
        App.start();
        assertTrue(App.waitForSdkReady());
        int windows = App.windows().size();
        // When nonsupportPay names the channel, the pay is refused with status -2 and no window is
        // added.
        Analysis.setOnlineConfigParams("nonsupportPay", "guan");
        doPay(6);
        assertTrue(App.waitFor(() -> payCallBack("2,-2,")));
        assertEquals(windows, App.windows().size());

        Analysis.setOnlineConfigParams("nonsupportPay", "");
        // With the phone pay refused instead, the result is -1, yet the order is still backed up.
        Analysis.setOnlineConfigParams("nonsupport_xy_phone_pay", "guan");
        doPay(6);
        assertTrue(App.waitFor(() -> payCallBack("2,-1,")));
        assertNotNull(App.server.orders().backup(order));
    }
}
