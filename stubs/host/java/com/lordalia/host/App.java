// Stand-in for the Android device and its user: Robolectric runs the app from its launcher activity, as the
// system would, and this class presses keys, clicks views, types and takes screenshots for a person or a test.
package com.lordalia.host;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordalia.platform.Accounts;
import com.lordalia.platform.PlatformServer;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.ysdk.core.SDKCore;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xy51.sd.wxapi.WXEntryActivity;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.egret.launcher.qimitv.MainActivity;
import org.egret.launcher.qimitv.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class App {
    /** The platform stand-in; null where platform.url names one that another driver (another device) runs. */
    public static final PlatformServer server = startServer();
    public static MainActivity main;
    /** The plugin's login of the run before this start (the plugin's statics outlive a start). */
    private static UserLogin lastUserLogin;

    private static PlatformServer startServer() {
        try {
            return PlatformServer.ensureStarted();
        } catch (UncheckedIOException taken) {
            return null;
        }
    }

    /** Starts the app on a new device: no login session is open on the platform for it. */
    public static MainActivity start() {
        if (server != null) {
            server.accounts().closeSessions();
        }
        return restart();
    }

    /**
     * Starts the app again in a new process on this device (its session on the platform stays open): launches
     * SplashActivity as the launcher would, waits out the splash and follows it to MainActivity.
     */
    public static MainActivity restart() {
        cn.smssdk.SMSSDK.unregisterAllEventHandler(); // a new process: the SMS service has no handlers yet
        lastUserLogin = Launcher.getInstance() == null ? null : Launcher.getInstance().getUserLogin();
        try { // a new process: the plugin's preferences are read from this device's files again
            java.lang.reflect.Field preferences = com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl.class.getDeclaredField("instance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FloatMenuBtnWindow.dismissFloatMenuBtn(); // the float button and the centre of the old process are gone
        FloatMenuBtnWindow.redPointValues.clear();
        UserCenterDialog.userCenterDialog = null;
        SDKCore.pluginInterface = null; // a new start has no plugin running yet
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the splash screen did not start MainActivity");
        }
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Waits until the SDK plugin has started and its init info has come back, as a player would before logging in. */
    public static boolean waitForSdkReady() {
        return waitFor(() -> SDKCore.pluginInterface != null && Launcher.getInstance().getUserLogin() != null
                && Launcher.getInstance().getUserLogin() != lastUserLogin
                && !TextUtils.isEmpty(Launcher.getInstance().getUserLogin().getInitAccessToken()));
    }

    /**
     * Registers a new account on the platform stand-in and logs it in as a person would: the game's doLogin, the
     * chooser's 小y登录, account and password, 登录. Returns the account once the game has its getInfoCallBack.
     */
    public static Accounts.Account login() {
        String name = "user" + (System.nanoTime() % 100000000L);
        Accounts.Account account = server.accounts().register(name, com.lordalia.stvgamesdk.plugin.utils.Util.md5("secret1"));
        game().sentToGame.clear();
        game().gameLine("doLogin");
        waitFor(() -> find("login_account").isShown());
        click("login_account");
        type("et_login_account", name);
        type("et_login_password", "secret1");
        click("btn_login_account");
        if (!waitFor(() -> game().sentToGame.toString().contains("getInfoCallBack"))) {
            throw new IllegalStateException("the login of " + name + " did not reach the game");
        }
        return account;
    }

    /** Opens the activity of this app that it last asked to start, other than MainActivity (the scanner), as the system would. */
    public static void openStartedActivity() throws ClassNotFoundException {
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null && next.getComponent() != null && main.getPackageName().equals(next.getComponent().getPackageName())
                && !MainActivity.class.getName().equals(next.getComponent().getClassName())) { // another app's (WeChat) is not here
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            idle();
        }
    }

    /** Closes the windows still shown, as the end of the process would (the app's statics outlive a test). */
    public static void closeWindows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Starts the app on a television: TV UI mode (use with a landscape configuration). */
    public static MainActivity startOnTv() {
        UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        return start();
    }

    /** Makes this device's app a channel build: its manifest's STV_CHANNEL is the channel. */
    public static void setChannel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("STV_CHANNEL", channel);
    }

    /** Installs WeChat (its package) on this device: the app then sends its auth requests to it. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Answers the app's WeChat auth request as WeChat does: the app's WXEntryActivity starts with its SendAuth.Resp. */
    public static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(main, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
    }

    public static NativeLauncher game() {
        return NativeLauncher.current();
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread and the app's background work run until the condition holds (10 s at most); a view that
     * the condition finds not on screen yet counts as not holding.
     */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                try {
                    if (condition.call()) {
                        return true;
                    }
                } catch (IllegalArgumentException notYetOnScreen) {
                    // a view the condition looks for is not shown yet
                }
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            return condition.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main thread and background work run for the given time, on the device's clock as in real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long clockEnd = SystemClock.uptimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, Math.min(50, clockEnd - SystemClock.uptimeMillis())), TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The windows on screen, topmost first: shown dialogs, then the current activity. */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (main != null) {
            roots.add(main.getWindow().getDecorView());
        }
        return roots;
    }

    public static View find(String idName) {
        Activity context = main;
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        for (View root : windows()) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    public static void click(String idName) {
        find(idName).performClick();
        idle();
    }

    public static void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        idle();
    }

    /** Presses a key (KEYCODE_ name without its prefix, e.g. BACK or DPAD_DOWN) on the topmost window. */
    public static void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog top = null;
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            boolean taken = top != null ? top.dispatchKeyEvent(event) : main.dispatchKeyEvent(event);
            View focused = (top != null ? top.getWindow() : main.getWindow()).getDecorView().findFocus();
            View next = taken || action != KeyEvent.ACTION_DOWN || direction == 0 || focused == null ? null : focused.focusSearch(direction);
            if (next != null) { // an arrow that no view takes moves the focus to the next view that way, as on a device
                next.requestFocus(direction);
            }
        }
        idle();
    }

    /** Clicks the view that shows the text, topmost window first: its clickable view, or its row of a list or grid. */
    public static void tap(String text) {
        for (View root : windows()) {
            for (View v = withText(root, text); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.isClickable()) {
                    v.performClick();
                } else if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    list.performItemClick(v, list.getPositionForView(v), 0);
                } else {
                    continue;
                }
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no text " + text + " on screen");
    }

    /** The view below {@code view} that shows the text, null when none does. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Ends the playing task video (vv_player) as its completion would: nothing plays on Robolectric. */
    public static void endVideo() {
        VideoView video = (VideoView) find("vv_player");
        if (shadowOf(video).getCurrentVideoState() != ShadowVideoView.START) {
            throw new IllegalStateException("no video is playing");
        }
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
    }

    /** Saves what is shown (the activity with any dialog drawn over it) as a PNG. */
    public static void screenshot(File file) throws Exception {
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
