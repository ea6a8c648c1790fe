package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.host.App;
import com.lordalia.platform.Accounts;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.couponmodule.UserCouponMallPortrait;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserMallDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserMessageDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserMoreListDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's jobs, from the start of the app through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
        UserCenterDialog.userCenterDialog = null; // the centre keeps the activity of its first show
    }

    @After
    public void tearDown() {
        App.closeWindows();
    }

    private static Accounts.Account startAndLogin(boolean tv, Accounts.Account before) {
        if (tv) {
            App.startOnTv();
        } else {
            App.start();
        }
        assertTrue(App.waitFor(() -> PluginJobsTest.logged("SDKCore启动插件成功")));
        assertTrue(App.waitForSdkReady());
        menu();
        assertNull(UserCenterDialog.userCenterDialog);
        // TODO until the Login: commit: App.login()
        Accounts.Account a = App.server.accounts().register("user" + System.nanoTime() % 100000000L, "x");
        App.server.accounts().open(a, "x");
        InitInfo.saveUserTk(App.main, a.userTk);
        InitInfo.saveXyCloudUsername(App.main, a.userName);
        Launcher.getInstance().callNativeLogin(0, a.userName, a.accessToken);
        App.idle();
        App.closeWindows(); // the login's own tips
        return a;
    }

    private static void menu() {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            App.main.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
        }
        App.idle();
    }

    /** The newest showing window of that very class. */
    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog[] found = new Dialog[1];
        assertTrue(type + " not shown", App.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getClass() == type) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        }));
        return type.cast(found[0]);
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts of the window, in order. */
    private static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            out.add(view.getText().toString());
        }
        return out;
    }

    /** Clicks what holds the text (at its start) on the window, as a finger would. */
    private static View click(Dialog dialog, String text) {
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view.getText().toString().startsWith(text)) {
                View v = view;
                while (!v.isClickable()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                App.idle();
                return v;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(dialog));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void menuOpensTheCentreAfterLoginWithFourItemsAndMore() {
        startAndLogin(true, null);
        menu();
        UserCenterDialog centre = shown(UserCenterDialog.class);
        ViewGroup items = centre.findViewById(R.id.layout_user_center);
        assertEquals(10, items.getChildCount()); // 5 items, each with its spacer
        List<String> texts = texts(centre);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("消息", "钱包", "每日任务", "代金券", "更多")));
        assertFalse(texts.contains("调查问卷"));
        click(centre, "更多");
        texts = texts(shown(UserMoreListDialog.class));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("调查问卷", "游戏礼包", "同步账号到手机", "两元拼宝")));
    }
}
