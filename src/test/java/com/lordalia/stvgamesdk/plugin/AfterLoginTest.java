package com.lordalia.stvgamesdk.plugin;

import android.widget.TextView;

import com.lordalia.analysis.Analysis;
import com.lordalia.host.App;
import com.lordalia.host.ExitTrap;
import com.lordalia.platform.Accounts;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What follows a login: disabled account, real-name certification, bind phone / complete info, login gift bag. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    /**
     * This is the certification config. The window is open for all channels, and %s is open or
     * close for whether it is forced.
     */
    private static final String ASK = "{\"winSwitch\":{\"status\":\"open\",\"channels\":[\"all\"]},"
            + "\"forceSwitch\":{\"status\":\"%s\",\"channels\":[\"all\"]}}";

    private String certification;

    @Before
    public void setUp() {
        // Saved before each test and put back after, since tests here overwrite it.
        certification = Analysis.getOnlineConfigParams("certification");
        CheckUpdate.getInstance().setChecked(true);
        App.start();
        assertTrue(App.waitForSdkReady());
    }

    @After
    public void tearDown() {
        Analysis.setOnlineConfigParams("certification", certification);
        App.closeWindows();
    }

    /** The player's next session: the app starts again and the game's doLogin logs the remembered account in. */
    private static void relogin() {
        App.closeWindows();
        App.restart();
        assertTrue(App.waitForSdkReady());
        // Cleared before doLogin, so only this session's messages are counted.
        App.game().sentToGame.clear();
        App.game().gameLine("doLogin");
    }

    /** Waits for the view to be on screen. */
    private static boolean shown(String id) {
        // Waits; onScreen checks only once.
        return App.waitFor(() -> onScreen(id));
    }

    private static boolean onScreen(String id) {
        try {
            return App.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String text(String id) {
        return ((TextView) App.find(id)).getText().toString();
    }

    @Test
    public void frozenAccountShowsTheReasonAndNeverReachesTheGame() {
        Accounts.Account account = App.login();
        // The freeze is set after login, so it takes effect at the next session.
        account.frozen = true;
        account.freezeReason = "违规充值，已冻结";
        relogin();
        assertTrue(shown("tv_disable_reason"));
        assertEquals("违规充值，已冻结", text("tv_disable_reason"));
        // This settle gives any late getInfoCallBack time to arrive before the check.
        App.settle(500);
        assertFalse(App.game().sentToGame.toString().contains("getInfoCallBack"));
        App.click("btn_disable_close");
        assertFalse(onScreen("tv_disable_reason"));
    }

    @Test
    public void certificationKeepsAGoodPairAndIsNotAskedAgain() {
        Analysis.setOnlineConfigParams("certification", String.format(ASK, "close"));
        Accounts.Account account = App.login();
        assertTrue(shown("et_id_card"));
        App.type("et_name", "张三");
        // The number ending 0021 is refused and the one ending 002X is taken, so the last
        // character is checked, X included.
        App.type("et_id_card", "110105194912310021");
        App.click("btn_ok");
        assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
        App.type("et_id_card", "11010519491231002X");
        App.click("btn_ok");
        assertTrue(App.waitFor(() -> "11010519491231002X".equals(account.idCard)));
        assertEquals("张三", account.realName);
        assertTrue(App.waitFor(() -> !onScreen("et_id_card")));

        App.server.clearRequests();
        relogin();
        // At the next session the certification is still checked, but the window is not shown
        // again.
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/plugin/checkUserIdSubmit")));
        App.settle(500);
        assertFalse(onScreen("et_id_card"));
    }

    @Test
    public void certificationChecksRefuseBadNamesAndIdCards() {
        CertificationDialog dialog = new CertificationDialog(App.main, null);
        dialog.show();
        String[][] cases = {
                {"", "11010519491231002X", "请输入姓名"},
                {"Zhang San", "11010519491231002X", "请输入真实姓名"},
                {"张", "11010519491231002X", "请输入真实姓名"},
                {"张三", "", "请输入身份证"},
                {"张三", "1101051949123100", "请输入有效身份证号"},
                {"张三", "110105194913310025", "请输入有效身份证号"},
                {"张三", "110105194912310021", "请输入有效身份证号"},
        };
        // Cleared so the final check covers only these attempts, none of which may reach
        // /plugin/userIdCard.
        App.server.clearRequests();
        for (String[] c : cases) {
            App.type("et_name", c[0]);
            App.type("et_id_card", c[1]);
            App.click("btn_ok");
            // The message carries the pair, so a failure names its case.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        App.settle(300);
        assertFalse(App.server.requests().toString().contains("/plugin/userIdCard"));
    }

    @Test
    public void forcedCertificationExitsTheGameWhenCancelled() {
        Analysis.setOnlineConfigParams("certification", String.format(ASK, "open"));
        App.login();
        assertTrue(shown("et_id_card"));
        // Backing out of a forced certification ends the process with status 0.
        assertEquals(0, ExitTrap.exitStatusOf(() -> App.find("top_back").findViewById(R.id.tv_top_bar_back).performClick()));
    }

    @Test
    public void bindPhoneWithTheSmsCode() {
        Accounts.Account account = App.login();
        assertTrue(shown("btu_bind"));
        App.click("btu_bind");
        App.type("et_rebind_phone", "13812345678");
        App.click("btn_rebind_get_code");
        // A code other than the one sent is tried first, then the sent one.
        String code = SMSSDK.lastCode("13812345678");
        App.type("et_rebind_code", code.equals("0000") ? "1111" : "0000");
        App.click("btn_rebind_ok");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        App.type("et_rebind_code", code);
        App.click("btn_rebind_ok");
        assertTrue(App.waitFor(() -> "13812345678".equals(account.phone)));
        // The phone must also reach the locally stored user info.
        assertTrue(App.waitFor(() -> UCUserInfo.getUcUserInfo(App.main) != null
                && "13812345678".equals(UCUserInfo.getUcUserInfo(App.main).getPhone())));
        assertFalse(onScreen("et_rebind_phone"));
    }

    @Test
    public void continueCompletesTheUserInfo() {
        Accounts.Account account = App.login();
        assertTrue(shown("btu_continues"));
        App.click("btu_continues");
        assertTrue(shown("et_nick_name"));
        App.type("et_nick_name", "小明");
        App.click("btn_save_user_info");
        assertTrue(App.waitFor(() -> "小明".equals(account.nickName)));
        assertTrue(App.waitFor(() -> !onScreen("et_nick_name")));
    }

    @Test
    public void loginGiftBagIsShownClaimedAndGone() {
        Accounts.Account account = App.login();
        // The gift is added after login, so it shows at the next session.
        App.server.loginState().putGift("1039", account.userName, "登录礼包", "元宝×100");
        relogin();
        assertTrue(shown("btn_gift_ok"));
        assertEquals("元宝×100", text("tv_gift_content"));
        App.click("btn_gift_ok");
        assertTrue(App.waitFor(() -> "领取成功：元宝×100".equals(ShadowToast.getTextOfLatestToast())));

        App.server.clearRequests();
        relogin();
        // Once claimed, the gift bag is still asked for at the next session, but no window shows.
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/plugin/giftBag")));
        App.settle(500);
        assertFalse(onScreen("btn_gift_ok"));
    }
}
