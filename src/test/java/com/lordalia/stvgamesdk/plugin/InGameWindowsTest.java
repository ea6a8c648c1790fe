package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordalia.analysis.Analysis;
import com.lordalia.host.App;
import com.lordalia.host.ExitTrap;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.ad.Guide2PhoneDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.ExitDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.ysdk.business.JsInvokePlugin;
import com.lordalia.ysdk.core.CheckUpdate;
import com.lordalia.ysdk.core.SDKCore;

import org.egret.launcher.qimitv.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-game windows: float menu, TV hint, guides to the phone, menu bar, exit window with pictures. */
@RunWith(RobolectricTestRunner.class)
public class InGameWindowsTest {
    /**
     * Set by start; menuBarShown and the marker file use it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        CheckUpdate.getInstance().setChecked(true);
        // Cleared so the exit picture request checked later is from this test.
        App.server.clearRequests();
    }

    @After
    public void tearDown() throws Exception {
        App.closeWindows();
        // Tests change the exit config and the Launcher statics, so they are put back to app 1039
        // on channel guan.
        Analysis.setOnlineConfigParams("exitGame", null);
        Launcher.mAppId = 1039;
        Launcher.mChannel = "guan";
    }

    private void start(boolean tv) {
        main = tv ? App.startOnTv() : App.start();
        assertTrue(App.waitForSdkReady());
    }

    private static boolean shown(String id) {
        try {
            return App.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Depth-first search for the user centre item whose texts hold the title; returns null when
     * none does.
     */
    private static View item(View view, String title) {
        if (view instanceof UserCenterItemView && PluginJobsTest.texts(view).contains(title)) {
            return view;
        }
        // The loop stops at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = item(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The guides to the phone on screen, the last shown last. */
    private static List<Guide2PhoneDialog> guides() {
        List<Guide2PhoneDialog> guides = new ArrayList<>();
        // Dialogs are kept here after they close, so only those still showing are taken.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Guide2PhoneDialog && dialog.isShowing()) {
                guides.add((Guide2PhoneDialog) dialog);
            }
        }
        return guides;
    }

    private static Guide2PhoneDialog guide() {
        List<Guide2PhoneDialog> guides = guides();
        return guides.isEmpty() ? null : guides.get(guides.size() - 1);
    }

    private void logout() {
        JsInvokePlugin.getInstances().sendEvent("OnSceneChangeEvent", "\"logoutUi\"");
        App.game().gameLine("doLogout");
        App.idle();
        View question = null;
        // When several dialogs ask the question, the last one shown is clicked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && PluginJobsTest.texts(dialog.getWindow().getDecorView()).contains("您确认要注销登录吗？")) {
                question = dialog.getWindow().getDecorView();
            }
        }
        PluginJobsTest.clickPositive(question);
        assertTrue(App.waitFor(() -> App.game().sentToGame.toString().contains("logoutCallback")));
    }

    private boolean menuBarShown() {
        // The menu bar is found by its text inside the activity's own window.
        return PluginJobsTest.texts(main.getWindow().getDecorView()).contains("同步账号到手机");
    }

    @Test
    public void floatButtonOpensTheUserCentreComesBackAndShowsItsRedPoint() {
        start(false);
        App.login();
        View button = App.find("fl_float_menu_btn");
        assertTrue(button.isShown());
        assertFalse(shown("tv_guide_float")); // the TV hint: not on a phone
        assertFalse(shown("v_float_red_point"));
        FloatMenuBtnWindow.redPointValues.put("wallet", 2); // a new value for the wallet item
        FloatMenuBtnWindow.updateRedPointUi(main);
        assertTrue(shown("v_float_red_point"));

        App.click("fl_float_menu_btn");
        // The float button hides while the user centre is open.
        assertFalse(button.isShown());
        assertTrue(UserCenterDialog.userCenterDialog.isShowing());
        // Opening the wallet item clears its red point once the centre closes.
        item(UserCenterDialog.userCenterDialog.getWindow().getDecorView(), "钱包").performClick();
        App.closeWindows();
        App.idle();
        assertTrue(button.isShown());
        assertFalse(shown("v_float_red_point"));

        logout();
        // Logout takes the float button out of its window, which leaves it with no parent.
        assertNull(button.getParent());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvHintShowsAfterLoginOnTvAndGoesAfterItsTime() {
        start(true);
        App.login();
        View hint = App.find("tv_guide_float");
        assertTrue(hint.isShown());
        // Five seconds of main looper time must be enough for the hint to remove itself.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(hint.getParent());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void guideToThePhoneShowsAfterLoginOnTvUntilTheUserOptsOut() {
        start(true);
        App.login();
        Guide2PhoneDialog guide = guide();
        assertNotNull(guide);
        assertNotNull(((ImageView) guide.findViewById(R.id.guide_qr)).getDrawable());
        // Ticking the box closes the guide within a second, and no guide comes at the next login.
        guide.findViewById(R.id.guide_check_box).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(guide.isShowing());

        logout();
        App.login();
        assertNull(guide());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void payOnTvOnTheGuidedChannelShowsThePayGuide() {
        start(true);
        App.login();
        App.closeWindows();
        Launcher.mAppId = 1021; // the app and channel whose TV pays go to the phone
        Launcher.mChannel = "yishiteng";
        App.game().gameLine("doPay {\"buyNum\":1,\"game_id\":1039,\"server_id\":1,\"server_name\":\"s1\","
                + "\"role_id\":7,\"role_name\":\"r\",\"role_level\":1,\"vip\":0,\"balance\":0,\"money\":6,"
                + "\"game_gold\":60,\"uid\":\"u\",\"product_id\":\"p6\",\"product_name\":\"60元宝\","
                + "\"product_desc\":\"60元宝\",\"orderId\":\"o1\",\"orderUrl\":\"\",\"ext\":\"\"}");
        App.idle();
        assertNotNull(guide());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void channelSignInOnTvShowsTheScanGuideAfterTheLoginGuide() {
        start(true);
        // the preferences can outlive a test through the app's statics: no opt-out is left from another test
        PreferenceUitl.getInstance(App.main).saveBoolean("USE_IPHONE_login", false);
        PreferenceUitl.getInstance(App.main).saveBoolean("USE_IPHONE_scan", false);
        Launcher.mChannel = "xiaomi"; // a channel with its own sign-in
        Launcher.mAppId = 1022;
        App.game().gameLine("doLogin");
        App.idle();
        // The channel's own sign-in completes here instead of the xiaoY login.
        XYSDK.getInstance().reportSignedIn("ch15");
        assertTrue(App.waitFor(() -> App.game().sentToGame.toString().contains("getInfoCallBack")));
        assertTrue(App.waitFor(() -> guides().size() == 2)); // the login guide, then the scan guide
    }

    @Test
    @Config(qualifiers = "land-television")
    public void menuBarShowsAfterLoginOnTvAndLogoutAndReleaseHideIt() {
        start(true);
        App.login();
        assertTrue(menuBarShown());
        logout();
        assertFalse(menuBarShown());

        App.login();
        assertTrue(menuBarShown());
        App.settle(1000); // the login's own calls are answered before the release, as the process ends with it
        // The status is not checked; the trap only keeps the test process alive.
        ExitTrap.exitStatusOf(SDKCore::releaseSDK); // what MainActivity.onDestroy does first
        assertFalse(menuBarShown());
    }

    private static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void exitGameShowsThePictureWindowAndExitingRemovesTheHangUpMarker() throws Exception {
        // The picture URL uses ${platform.url}; the request checked below shows it reaches the
        // test server.
        Analysis.setOnlineConfigParams("exitGame", "{\"status\":\"open\",\"channels\":[\"all\"],\"ph\":{\"imgUrl\":"
                + "\"${platform.url}/web/exit_ph.png\",\"phDescribe\":{\"all\":\"明天再来\"}}}");
        start(false);
        // The hang-up marker; its removal on exit is what this test checks.
        File marker = new File(main.getFilesDir(), "by_y_start");
        assertTrue(marker.createNewFile());
        // doLogout with nobody logged in brings the exit window.
        App.game().gameLine("doLogout");
        App.idle();
        assertTrue(topDialog() instanceof ExitDialog);
        assertTrue(PluginJobsTest.texts(topDialog().getWindow().getDecorView()).contains("明天再来"));
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/web/exit_ph.png")));

        // The exit button ends the process with status 0.
        assertEquals(0, ExitTrap.exitStatusOf(() -> App.click("btn_exist")));
        assertFalse(marker.exists());
    }
}
