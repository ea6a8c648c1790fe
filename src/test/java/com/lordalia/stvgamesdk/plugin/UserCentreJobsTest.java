package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.host.App;
import com.lordalia.platform.Accounts;
import com.lordalia.stvgamesdk.plugin.couponmodule.UserCouponMallPortrait;
import com.lordalia.stvgamesdk.plugin.home.UserMoreListPortraitDialog;
import com.lordalia.stvgamesdk.plugin.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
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
import java.util.concurrent.TimeUnit;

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
    }

    @After
    public void tearDown() {
        App.closeWindows();
        // Cleared so the receiver check set by one test does not reach the others.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    private static Accounts.Account startAndLogin(boolean tv) {
        if (tv) {
            App.startOnTv();
        } else {
            App.start();
        }
        assertTrue(App.waitFor(() -> PluginJobsTest.logged("SDKCore启动插件成功")));
        assertTrue(App.waitForSdkReady());
        // MENU before login must open no user centre.
        menu();
        assertNull(UserCenterDialog.userCenterDialog);
        Accounts.Account a = App.login();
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

    /**
     * TextViews in layout order, depth first.
     */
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
    private static View click(Dialog dialog, String text, boolean press) {
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view.getText().toString().startsWith(text)) {
                View v = view;
                while (!v.isClickable()) {
                    v = (View) v.getParent();
                }
                if (press) {
                    v.performClick();
                    App.idle();
                }
                return v;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(dialog));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void menuOpensTheCentreAfterLoginWithFourItemsAndMore() {
        startAndLogin(true);
        menu();
        UserCenterDialog centre = shown(UserCenterDialog.class);
        ViewGroup items = centre.findViewById(R.id.layout_user_center);
        assertEquals(10, items.getChildCount()); // 5 items, each with its spacer
        List<String> texts = texts(centre);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("消息", "钱包", "每日任务", "代金券", "更多")));
        // The survey is listed only under 更多.
        assertFalse(texts.contains("调查问卷"));
        click(centre, "更多", true);
        texts = texts(shown(UserMoreListDialog.class));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("调查问卷", "游戏礼包", "同步账号到手机", "两元拼宝")));
    }

    /**
     * The red point inside the clickable item that has that title.
     */
    private static View redPoint(Dialog dialog, String title) {
        return click(dialog, title, false).findViewById(R.id.v_uc_item_red_point);
    }

    @Test
    public void headerShowsTheUserAndOpensMineOnAPhone() {
        Accounts.Account a = startAndLogin(false);
        a.nickName = "小明";
        a.yCoin = 7;
        menu();
        UserCenterDialog centre = shown(UserCenterDialog.class);
        assertNotNull(centre.findViewById(R.id.top_back)); // the portrait layout
        TextView name = centre.findViewById(R.id.tv_user_name);
        // The nickname, set on the platform after login, shows once the centre reloads the user.
        assertTrue(App.waitFor(() -> "小明".equals(name.getText().toString())));
        assertEquals("7y币", ((TextView) centre.findViewById(R.id.tv_user_info_des)).getText().toString());
        // Gives the icon load time to finish before its drawable is checked.
        App.settle(500);
        assertNotNull(((ImageView) centre.findViewById(R.id.iv_icon)).getDrawable()); // no picture: the placeholder
        centre.findViewById(R.id.rl_userinfo).performClick();
        assertTrue(texts(shown(UserMineDialog.class)).contains("小明"));
    }

    @Test
    public void webActivityOpensItsPageInTheMallOnAPhone() {
        startAndLogin(false);
        menu();
        click(shown(UserCenterDialog.class), "更多", true);
        click(shown(UserMoreListPortraitDialog.class), "两元拼宝", true);
        UserMallDialog mall = shown(UserMallDialog.class);
        ViewGroup root = (ViewGroup) mall.findViewById(R.id.simple_top_bar).getParent();
        // The page's WebView is the last child of the top bar's parent.
        WebView view = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(ApiConstant.BASE_URL + "/web/mall.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void messagesLightTheRedPointsUntilRead() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 takes receivers
        Accounts.Account a = startAndLogin(false);
        assertTrue(App.waitFor(() -> FloatMenuBtnWindow.redPointValues.containsKey("messageBox"))); // the query at login is back
        App.server.userCentre().addMessage(a.userName, "福利", "礼包码 123");
        App.server.userCentre().addMessage(a.userName, "公告", "停服维护");
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS); // the next query
        // The floating button's red point lights first.
        assertTrue(App.waitFor(() -> App.find("v_float_red_point").getVisibility() == View.VISIBLE));
        menu();
        UserCenterDialog centre = shown(UserCenterDialog.class);
        View point = redPoint(centre, "消息");
        assertEquals(View.VISIBLE, point.getVisibility());
        click(centre, "消息", true);
        UserMessageDialog box = shown(UserMessageDialog.class);
        assertTrue(App.waitFor(() -> texts(box).contains("[未读] 公告")));
        click(box, "[未读] 福利", true);
        assertTrue(App.waitFor(() -> texts(box).contains("福利\n礼包码 123")));
        // With one of the two messages still unread, the point stays lit.
        assertEquals(View.VISIBLE, point.getVisibility());
        click(box, "[未读] 公告", true);
        assertTrue(App.waitFor(() -> point.getVisibility() == View.GONE));
        // Reading the last message turns off both the centre's point and the floating button's.
        assertEquals(View.GONE, App.find("v_float_red_point").getVisibility());
    }

    /**
     * The user's newest order id, but only once the platform holds a trade for it; otherwise null.
     */
    private static String lastOrder(Accounts.Account a) {
        List<String> ids = App.server.userCentre().orderIds(a.userName);
        return ids.isEmpty() || App.server.orders().trades(ids.get(ids.size() - 1)).isEmpty() ? null : ids.get(ids.size() - 1);
    }

    @Test
    @Config(qualifiers = "land-television")
    public void walletBuysYCoinThroughPayAndShowsThemOncePaid() {
        Accounts.Account a = startAndLogin(true);
        menu();
        click(shown(UserCenterDialog.class), "钱包", true);
        TextView balance = shown(UserWalletDialog.class).findViewById(R.id.tv_wallet_balance);
        assertTrue(App.waitFor(() -> "0y币".equals(balance.getText().toString())));
        App.click("btn_wallet_10");
        assertTrue(App.waitFor(() -> lastOrder(a) != null)); // the cashier shows the order's code
        String order = lastOrder(a);
        // Cleared so the wait below needs a result query made after the order exists.
        App.server.clearRequests();
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/pay/queryOrderResult")));
        assertEquals(0, a.yCoin); // unpaid: nothing changes
        assertEquals("0y币", balance.getText().toString());
        App.server.orders().markPaid(order);
        assertTrue(App.waitFor(() -> "10y币".equals(balance.getText().toString())));
        // Only payment adds the 10 y币, both on the platform and in the wallet.
        assertEquals(10, a.yCoin);
    }

    @Test
    public void couponMallListsSaleAndMineAndBuysThroughPay() {
        Accounts.Account a = startAndLogin(false);
        App.server.coupons().give(a.userName, "5元代金券", 500, 0);
        menu();
        UserCenterDialog centre = shown(UserCenterDialog.class);
        View point = redPoint(centre, "代金券");
        // A coupon given on the platform lights the coupon item's red point.
        assertTrue(App.waitFor(() -> point.getVisibility() == View.VISIBLE));
        click(centre, "代金券", true);
        ListView list = shown(UserCouponMallPortrait.class).findViewById(R.id.lv_coupon_mall);
        assertTrue(App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // Coupons on sale come first and the user's own after them: three rows, the last being the
        // coupon just given.
        assertEquals("10元代金券    8元购买", list.getAdapter().getItem(0));
        assertEquals("我的：5元代金券    可用", list.getAdapter().getItem(2));
        // Buys row 0 and pays through bt_select_jd. Once paid, the new coupon is the fourth row.
        list.performItemClick(null, 0, 0);
        assertTrue(App.waitFor(() -> isShown("bt_select_jd")));
        App.click("bt_select_jd");
        assertTrue(App.waitFor(() -> lastOrder(a) != null));
        App.server.orders().markPaid(lastOrder(a));
        assertTrue(App.waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("我的：10元代金券    可用", list.getAdapter().getItem(3));
    }

    private static boolean isShown(String id) {
        try {
            return App.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
