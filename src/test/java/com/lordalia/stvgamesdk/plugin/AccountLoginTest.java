package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lordalia.host.App;
import com.lordalia.platform.Accounts;
import com.lordalia.stvgamesdk.plugin.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.ysdk.business.JsInvokePlugin;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register, login with a xiaoY account, auto login and logout, from MainActivity through the plugin. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() {
        // This is set before App.start, so it is already in place when the SDK comes up.
        CheckUpdate.getInstance().setChecked(true);
        App.start();
        assertTrue(App.waitForSdkReady());
    }

    @After
    public void tearDown() {
        App.closeWindows();
    }

    private static Dialog top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it shows; an older one beneath it
        // is never returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The shown window of that type; a window that follows a login may stand over it. */
    private static Dialog showing(Class<? extends Dialog> type) {
        // Returns the first match in the order the dialogs were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static String toastAfter(Runnable action) {
        // Reset first so a toast from an earlier step cannot be returned.
        ShadowToast.reset();
        action.run();
        // The wait's result is ignored: with no toast, null comes back and the caller's
        // assertEquals fails.
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void openRegister() {
        App.game().gameLine("doLogin");
        // Idling lets the login window come up before it is clicked.
        App.idle();
        App.click("login_account");
        App.click("tv_login_register");
        assertTrue(top() instanceof RegisterPortraitDialog);
    }

    private static String register(String account, String pwd, String again) {
        App.type("et_register_y_account", account);
        App.type("et_register_y_account_password", pwd);
        App.type("et_register_y_account_password_again", again);
        return toastAfter(() -> App.click("btu_register_y_account"));
    }

    @Test
    public void registerChecksEachFieldBeforeAnyCall() {
        openRegister();
        // Cleared so the final check sees only requests made by these attempts.
        App.server.clearRequests();
        assertEquals("账号不能为空", register("", "secret1", "secret1"));
        assertEquals("密码不能为空", register("player01", "", ""));
        // Account length: 4 and 22 characters both fall outside 6-20.
        assertEquals(" 请输入6-20位数字或字母", register("pl01", "secret1", "secret1"));
        assertEquals(" 请输入6-20位数字或字母", register("player0123456789012345", "secret1", "secret1"));
        // Password length: 3 and 17 characters both fall outside 6-16.
        assertEquals(" 请输入6-16位数字或字母", register("player01", "abc", "abc"));
        assertEquals(" 请输入6-16位数字或字母", register("player01", "abcdefghij1234567", "abcdefghij1234567"));
        assertEquals("两次密码不一致，请重新输入", register("player01", "secret1", "secret2"));
        assertFalse(App.server.requests().toString().contains("/plugin/register"));
    }

    @Test
    public void registerMakesTheAccountAndFillsTheLoginDialog() {
        // nanoTime keeps the name new on each run; the modulo keeps it to "new" plus at most 8
        // digits.
        String name = "new" + (System.nanoTime() % 100000000L);
        openRegister();
        assertEquals("注册成功", register(name, "secret1", "secret1"));
        assertEquals(name, ((EditText) App.find("et_login_account")).getText().toString());
        assertEquals("secret1", ((EditText) App.find("et_login_password")).getText().toString());
        assertTrue(App.server.accounts().get(name) != null);

        // The register dialog is opened again and given the name just registered.
        App.click("tv_login_register");
        assertEquals("账号已存在，请重新输入", register(name, "other12", "other12"));
    }

    @Test
    public void loginWithAnAccountReachesTheGame() {
        Accounts.Account account = App.login();
        assertTrue(App.game().sentToGame.toString().contains(account.userName));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && (dialog instanceof LoginTouchPortraitDialog || dialog instanceof LoginByAccountDialog));
        }
        // The server's session for this device must be the very account object that logged in.
        assertTrue(App.server.accounts().session(deviceOf()) == account);
    }

    @Test
    public void wrongPasswordOrEmptyFieldLogsNobodyIn() {
        // The account is made on the server directly, with the password passed through the
        // plugin's Util.md5.
        Accounts.Account account = App.server.accounts().register("wrong" + (System.nanoTime() % 10000000L),
                com.lordalia.stvgamesdk.plugin.utils.Util.md5("secret1"));
        App.game().gameLine("doLogin");
        App.idle();
        App.click("login_account");
        App.server.clearRequests();
        App.type("et_login_account", account.userName);
        // Only the account is typed, so the empty-field check fails before any /plugin/login
        // request.
        assertEquals("账号或密码不能为空", toastAfter(() -> App.click("btn_login_account")));
        assertFalse(App.server.requests().toString().contains("/plugin/login"));

        App.type("et_login_password", "secret2");
        assertEquals("账号或密码错误", toastAfter(() -> App.click("btn_login_account")));
        // After a wrong password the login dialog stays up and the game gets no getInfoCallBack.
        assertTrue(top() instanceof LoginByAccountPortraitDialog);
        assertFalse(App.game().sentToGame.toString().contains("getInfoCallBack"));
    }

    @Test
    public void anOpenSessionLogsInAgainAtTheNextStart() {
        Accounts.Account account = App.login();
        App.closeWindows();
        App.restart();
        assertTrue(App.waitForSdkReady());
        // Cleared after the restart, so only what this start sends is counted.
        App.game().sentToGame.clear();
        App.game().gameLine("doLogin");
        App.idle();
        // The remembered account shows as logging in on the switch window; 3500 ms of settling
        // lets that login reach the game.
        assertTrue(PluginJobsTest.texts(showing(SwitchAccountDialog.class).getWindow().getDecorView()).contains("账号 " + account.userName + " 登录中..."));
        App.settle(3500);
        assertTrue(App.game().sentToGame.toString().contains(account.userName));
    }

    @Test
    public void switchDuringTheCountdownLogsOutAndShowsTheChooser() {
        App.login();
        App.closeWindows();
        App.restart();
        assertTrue(App.waitForSdkReady());
        App.game().sentToGame.clear();
        App.game().gameLine("doLogin");
        App.idle();
        // Switching during the countdown ends the session and opens the chooser, and the game gets
        // no login.
        App.click("btn_switch");
        assertTrue(App.waitFor(() -> showing(LoginTouchPortraitDialog.class) != null));
        assertTrue(App.server.accounts().session(deviceOf()) == null);
        assertFalse(App.game().sentToGame.toString().contains("getInfoCallBack"));
    }

    @Test
    public void logoutClosesTheSessionAndTellsTheGame() {
        App.login();
        PluginJobsTest.clickPositive(askLogout());
        assertTrue(App.waitFor(() -> App.game().sentToGame.toString().contains("logoutCallback")));
        assertTrue(App.server.accounts().session(deviceOf()) == null);
    }

    @Test
    public void logoutWithThePlatformDownKeepsTheUser() {
        Accounts.Account account = App.login();
        View question = askLogout();
        // The server is down only around the click. The finally puts it back up even if the click
        // fails, since tearDown here does not.
        App.server.setDown(true);
        try {
            PluginJobsTest.clickPositive(question);
            App.settle(1000);
        } finally {
            App.server.setDown(false);
        }
        assertFalse(App.game().sentToGame.toString().contains("logoutCallback"));
        assertTrue(App.server.accounts().session(deviceOf()) == account);
    }

    /** The game's logout on its logout screen, once the windows that follow a login are up: the question shown. */
    private static View askLogout() {
        // Waits until the windows that follow a login are up before asking.
        App.settle(1000);
        // The scene event is sent first, as a game on its logout screen would send it.
        JsInvokePlugin.getInstances().sendEvent("OnSceneChangeEvent", "\"logoutUi\"");
        App.game().gameLine("doLogout");
        App.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && PluginJobsTest.texts(root).contains("您确认要注销登录吗？")) {
                return root;
            }
        }
        throw new AssertionError("no logout question");
    }

    private static String deviceOf() {
        String head = com.lordalia.ysdk.core.ApiContext.getInstance(App.main).getHeaders().get("HEAD");
        // Takes the imei value out of the HEAD header: "a=1&imei=X&b=2" gives X. With no imei in
        // it, the header comes back unchanged.
        return head.replaceAll(".*imei=([^&]*).*", "$1");
    }
}
