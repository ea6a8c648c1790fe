package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalia.host.App;
import com.lordalia.host.ExitTrap;
import com.lordalia.stvgamesdk.plugin.login.LoginTouchDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginTouchPortraitDialog;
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
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The plugin's jobs, from the start of the app through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
        App.server.clearRequests();
    }

    @After
    public void tearDown() {
        App.closeWindows();
    }

    /**
     * Starts as a TV or a phone, then waits for the plugin's start log before waiting for the SDK;
     * main is kept for tests that drive the activity.
     */
    private void start(boolean tv) {
        main = tv ? App.startOnTv() : App.start();
        assertTrue(App.waitFor(() -> logged("SDKCore启动插件成功")));
        assertTrue(App.waitForSdkReady());
    }

    /**
     * True if any log message so far contains the text; messages without text are skipped. Logs
     * add up through a test unless cleared.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The newest dialog only while it still shows, so a dismissed one reads as none.
     */
    private static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void pluginStartsAndKeepsTheInitInfoFromThePlatform() {
        start(false);
        assertTrue(SDKCore.pluginInterface instanceof Launcher);
        assertTrue(App.server.requests().toString().contains("/plugin/loadInitInfo"));
        assertTrue(Launcher.getInstance().getUserLogin().getInitUserName().startsWith("guest"));
        assertTrue(Launcher.getInstance().getInitInfo().getVMacNum() > 0);
    }

    @Test
    public void doLoginShowsThePortraitLoginChooserOnAPhone() {
        start(false);
        App.game().gameLine("doLogin");
        App.idle();
        assertTrue(topDialog() instanceof LoginTouchPortraitDialog);
    }

    @Test
    @Config(qualifiers = "land-television")
    public void doLoginShowsTheLandscapeLoginChooserOnTv() {
        start(true);
        App.game().gameLine("doLogin");
        App.idle();
        assertTrue(topDialog() instanceof LoginTouchDialog);
    }

    @Test
    public void logoutBeforeLoginAsksToQuitAndConfirmingExits() {
        start(false);
        App.game().gameLine("doLogout");
        App.idle();
        Dialog dialog = topDialog();
        assertNotNull(dialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确认要退出游戏吗？"));

        // Confirming must end the process with status 0; exitStatusOf holds the exit so the test
        // can read it.
        assertEquals(0, ExitTrap.exitStatusOf(() -> clickPositive(dialog.getWindow().getDecorView())));
        assertTrue(logged("onKillProcess"));
    }

    @Test
    public void backKeyBeforeLoginAlsoAsksToQuit() {
        start(false);
        main.onBackPressed();
        App.idle();
        assertTrue(texts(topDialog().getWindow().getDecorView()).contains("您确认要退出游戏吗？"));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void dpadKeyOnTvBeforeLoginTellsTheGamePage() {
        start(true);
        // The game page is the first child of the root layout.
        WebView web = (WebView) main.rootLayout.getChildAt(0);
        App.key("DPAD_DOWN");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith("javascript:") && url.contains("isTVOpt"));
    }

    @Test
    public void gamePageSceneChangesReachThePlugin() {
        start(false);
        WebView web = (WebView) main.rootLayout.getChildAt(0);
        JsInvokePlugin bridge = (JsInvokePlugin) shadowOf(web).getJavascriptInterface("PluginWebView");
        bridge.sendEvent("OnSceneChangeEvent", "\"battle\"");
        App.idle();
        assertTrue(logged("onSceneChange"));
        // Scene changes other than the ones handled below must open no window.
        assertTrue(topDialog() == null);

        bridge.sendEvent("OnSceneChangeEvent", "\"rqexitui\"");
        App.idle();
        assertTrue(texts(topDialog().getWindow().getDecorView()).contains("您确认要退出游戏吗？"));

        // For app 1009 an empty scene must reach the plugin as null. The id is put back before the
        // check, so a failed check leaves 1039 in place.
        Launcher.mAppId = 1009;
        bridge.sendEvent("OnSceneChangeEvent", "");
        App.idle();
        Launcher.mAppId = 1039;
        assertTrue(logged("onSceneChange:null"));
    }

    @Test
    public void lifecycleReachesThePluginAndTheChannelSdk() {
        start(false);
        // Cleared so only the new activity's lifecycle calls count below.
        ShadowLog.clear();
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertTrue(logged("onResume"));
        assertTrue(logged("onPause"));
        assertTrue(logged("onStop"));
    }

    /**
     * Texts of the view tree, depth first, each followed by a newline. A Button is a TextView, so
     * button labels are included.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks the dialog's confirming button (the first clickable button that is not a cancel). */
    static void clickPositive(View root) {
        java.util.List<View> buttons = new java.util.ArrayList<>();
        collectButtons(root, buttons);
        for (View button : buttons) {
            String text = button instanceof TextView ? ((TextView) button).getText().toString() : "";
            if (!text.contains("取消")) {
                button.performClick();
                return;
            }
        }
        fail("no confirming button");
    }

    /**
     * Gathers the visible Buttons under the view in tree order.
     */
    private static void collectButtons(View view, java.util.List<View> out) {
        if (view instanceof android.widget.Button && view.getVisibility() == View.VISIBLE) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i), out);
            }
        }
    }
}
