package org.egret.launcher.qimitv;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordalia.host.App;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.GameAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game's calls, from the Egret stand-in through MainActivity to the SDK and back. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * dataType 3 is the only type shown to set the game account. The test below changes it to 2
     * and expects no account.
     */
    static final String ROLE = "{\"dataType\":3,\"userId\":\"u1\",\"appid\":\"1039\",\"roleID\":77,\"roleName\":\"阿青\","
            + "\"roleLevel\":12,\"serverID\":5,\"serverName\":\"五区\",\"moneyNum\":30,\"partyId\":0,\"partyName\":\"\","
            + "\"vip\":1,\"createRoleTime\":1600000000}";
    /**
     * Maps to the pay event as orderId to orderId, product_id to goodsId, money to totalFee (6
     * gives 6.0), orderUrl to notifyUrl, product_name to detail, and ext to attach.
     */
    static final String PAY = "{\"buyNum\":1,\"game_id\":1039,\"server_id\":5,\"server_name\":\"五区\",\"role_id\":77,"
            + "\"role_name\":\"阿青\",\"role_level\":12,\"vip\":1,\"balance\":30,\"money\":6,\"game_gold\":60,\"uid\":\"u1\","
            + "\"product_id\":\"p6\",\"product_name\":\"60元宝\",\"product_desc\":\"60元宝\",\"orderId\":\"o-1\","
            + "\"orderUrl\":\"http://127.0.0.1/cb\",\"ext\":\"x\"}";

    private MainActivity main;
    private final List<String[]> events = new ArrayList<>();

    @Before
    public void setUp() {
        main = App.start();
        assertTrue(App.waitForSdkReady());
        // GameAccount is static and outlives a test, so it is cleared before each one.
        GameAccount.setAccountInfo(null);
        ((Observable) SDKCore.mParameter.getOthers()[0]).addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Each event is a String array with the event name at index 0. For a pay event,
                // its JSON is at index 1.
                events.add((String[]) arg);
            }
        });
        // Drops what the start sent to the game, so assertions see only this test's messages.
        App.game().sentToGame.clear();
    }

    @Test
    public void doLoginStartsTheSdkLoginAndReportsTheOrientation() {
        App.game().gameLine("doLogin");
        App.idle();
        assertEquals("userLogin", events.get(0)[0]);
        assertTrue(App.game().sentToGame.contains("orientationCallBack 1"));
    }

    @Test
    public void roleDataOfType3BecomesTheGameAccount() {
        App.game().gameLine("doSetRoleData " + ROLE);
        App.idle();
        GameAccount account = GameAccount.getAccountInfo();
        assertEquals("77", account.getRoleId());
        assertEquals("阿青", account.getRoleName());
        assertEquals("5", account.getServerId());

        GameAccount.setAccountInfo(null);
        App.game().gameLine("doSetRoleData " + ROLE.replace("\"dataType\":3", "\"dataType\":2"));
        App.idle();
        assertNull(GameAccount.getAccountInfo());
    }

    @Test
    public void payOrderReachesTheSdkAsAPayEvent() throws Exception {
        App.game().gameLine("doPay " + PAY);
        App.idle();
        assertEquals("StvPayEvent", events.get(0)[0]);
        JSONObject info = new JSONObject(events.get(0)[1]);
        assertEquals("o-1", info.getString("orderId"));
        assertEquals("p6", info.getString("goodsId"));
        assertEquals(6.0, info.getDouble("totalFee"), 0.001);
        assertEquals("http://127.0.0.1/cb", info.getString("notifyUrl"));
        assertEquals("60元宝", info.getString("detail"));
        assertEquals("x", info.getString("attach"));
    }

    @Test
    public void aRoleOrPayMessageWithAKeyMissingIsLoggedAndNeitherSetNorPaid() {
        // Each message lacks one key: roleName in the role data, money in the pay order.
        App.game().gameLine("doSetRoleData " + ROLE.replace("\"roleName\":\"阿青\",", ""));
        App.game().gameLine("doPay " + PAY.replace("\"money\":6,", ""));
        App.idle();
        assertNull(GameAccount.getAccountInfo());
        assertTrue(events.isEmpty());
        // A malformed message is only logged and does not close the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void doLogoutAsksTheSdkToLogOut() {
        App.game().gameLine("doLogout");
        App.idle();
        assertEquals("UserLogoutBySdkEvent", events.get(0)[0]);
    }

    @Test
    public void resumeAndPauseReachTheGame() {
        App.game().sentToGame.clear();
        main.getWindow();
        // A second MainActivity is set up and paused, and its resume and pause reach the game.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertTrue(App.game().sentToGame.contains("onAndroidResume "));
        assertTrue(App.game().sentToGame.contains("onAndroidPause "));
    }

    @Test
    public void watchedRewardedVideoIsReportedWithItsWatchId() {
        App.game().gameLine("watchAds 1|abc");
        App.idle();
        App.idle();
        assertTrue(App.game().sentToGame.contains("onAndroidwacthAdend 935151328|abc"));

        App.game().gameLine("watchAds 0");
        App.idle();
        App.idle();
        assertTrue(App.game().sentToGame.contains("onAndroidwacthAdend 935151390|null"));
    }

    @Test
    public void exitAsksAndCancellingLetsItBeAskedAgain() {
        main.Exit();
        App.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出游戏吗?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());

        main.Exit();
        App.idle();
        // Exit while the question is showing opens no second dialog.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        main.Exit();
        App.idle();
        // After cancelling, Exit asks again with a new dialog.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
