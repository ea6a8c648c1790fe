package com.lordalia.paylib;

import android.app.Dialog;
import android.view.View;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The pay jobs, from the game's doPay on a started app; only the tests' own markPaid pays by code. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private String order;

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
        ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() throws Exception {
        App.closeWindows();
        onlineParams(null);
    }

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
        order = "G" + System.nanoTime();
        App.game().gameLine("doPay {\"buyNum\":1,\"game_id\":1,\"server_id\":1,\"server_name\":\"s1\",\"role_id\":7,"
                + "\"role_name\":\"r\",\"role_level\":1,\"vip\":0,\"balance\":0,\"money\":" + money + ",\"game_gold\":10,"
                + "\"uid\":\"u\",\"product_id\":\"p1\",\"product_name\":\"金币\",\"product_desc\":\"金币\","
                + "\"orderId\":\"" + order + "\",\"orderUrl\":\"\",\"ext\":\"x\"}");
    }

    /** MainActivity's payCallBack logs "payType,status,message". */
    private static boolean payCallBack(String result) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (result.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(String id) {
        try {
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
        return trades.isEmpty() ? null : trades.get(trades.size() - 1);
    }

    /** On a TV: doPay, then 提交订单 in the order dialog opens the cashier. */
    private void openCashier(int money) {
        doPay(money);
        assertTrue(App.waitFor(() -> shown("rl_discount")));
        App.click("bt_commit_order");
        assertTrue(App.waitFor(() -> shown("yPayBtn") && lastTrade() != null));
    }

    private static void onlineParams(String key, String value) throws Exception {
        Analysis.getOnlineConfigParams(key);
        onlineParams(null).setProperty(key, value);
    }

    private static Properties onlineParams(Properties params) throws Exception {
        Field field = Analysis.class.getDeclaredField("params");
        field.setAccessible(true);
        Properties old = (Properties) field.get(null);
        field.set(null, params);
        return old;
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvCashierShowsTheCodeOfTheChosenTypeAndReportsThePaymentOrTheCancel() {
        login(true);
        openCashier(6);
        assertNotNull(App.server.orders().backup(order));
        App.find("wxBtn").requestFocus();
        assertTrue(App.waitFor(() -> "02".equals(lastTrade().payChannel) && shown("iv_pay_mode_code")));
        assertNotNull(((ImageView) App.find("iv_pay_mode_code")).getDrawable());
        assertEquals(600, lastTrade().amount);
        App.server.clearRequests();
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/pay/queryOrderResult")));
        assertTrue(shown("iv_pay_mode_code"));
        assertFalse(payCallBack("0,0," + order));

        App.server.orders().markPaid(order);
        assertTrue(App.waitFor(() -> payCallBack("0,0," + order)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown("wxBtn"));

        openCashier(6);
        App.key("BACK");
        assertFalse(shown("wxBtn"));
        assertTrue(payCallBack("0,-2,取消支付"));
    }
}
