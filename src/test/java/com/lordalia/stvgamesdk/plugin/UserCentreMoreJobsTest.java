package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.host.App;
import com.lordalia.platform.Accounts;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.giftmoudle.GameGiftPackagePortraitDialog;
import com.lordalia.stvgamesdk.plugin.v.dialog.YGameHallCheckDialog;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.CustomServiceWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameDetailDialog;
import com.lordalia.stvgamesdk.plugin.windows.MoreGameToDownWindow;
import com.lordalia.stvgamesdk.plugin.windows.QuestionGiftWindow;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserComicDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserMoreDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserQuestionDialog;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User centre part 2: the centre's items of issue 13, from the start of the app through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreMoreJobsTest {
    private Accounts.Account account;

    @Before
    public void setUp() {
        // Marks the update check as already done, so start() goes straight to the plugin.
        // AppUpdateTest sets it back to false to run the check.
        CheckUpdate.getInstance().setChecked(true);
        DensityUtil.setIsPhone(true); // a new process takes itself for a phone
    }

    @After
    public void tearDown() {
        // Dismisses every window, so no dialog from one test is seen as top() in the next.
        App.closeWindows();
    }

    private static void start(boolean tv) {
        if (tv) {
            App.startOnTv();
        } else {
            App.start();
        }
        // Both the plugin start log and SDK readiness must hold before login or any key is sent.
        assertTrue(App.waitFor(() -> PluginJobsTest.logged("SDKCore启动插件成功")));
        assertTrue(App.waitForSdkReady());
    }

    private void startAndLogin(boolean tv) {
        start(tv);
        account = App.login();
    }

    /** MENU opens the centre; the item is in its "更多" list. */
    private Dialog openItem(String title) {
        // Closes what is open first, so MENU opens the centre afresh and top() can only turn out
        // to be the item's own window.
        App.closeWindows();
        App.key("MENU");
        clickItem("更多");
        clickItem(title);
        // The item's window may fill in its text after it shows. This waits until the latest
        // showing dialog is not the centre and has some text. The wait's result is not asserted,
        // so a timeout returns whatever is on top, possibly null.
        App.waitFor(() -> !(top() instanceof UserCenterDialog) && top() != null && texts(top()).length() > 0);
        return top();
    }

    private static void clickItem(String title) {
        View view = null;
        // The first window holding the title wins. Later roots are walked but not searched.
        for (View root : App.windows()) {
            view = view != null ? view : byText(root, title);
        }
        // The matched label is often not clickable itself, so this climbs to the nearest ancestor
        // with a click listener. An unmatched title leaves view null and throws here.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's effects run before the next lookup.
        App.idle();
    }

    /**
     * Depth-first, in child order. contentEquals needs the whole text to match, so a title inside
     * a longer label is not found.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed counts as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String texts(Dialog dialog) {
        return PluginJobsTest.texts(dialog.getWindow().getDecorView());
    }

    /**
     * Resolves the id by name at run time, against the dialog's own context and package.
     */
    private static <T extends View> T view(Dialog dialog, String idName) {
        return dialog.getWindow().getDecorView().findViewById(
                dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    private static String qrText(Dialog dialog) throws Exception {
        return SignInWaysTest.decode(((BitmapDrawable) ((ImageView) view(dialog, "iv_uc_picture")).getDrawable()).getBitmap());
    }

    private static String loadedUrl(Dialog dialog) {
        return shadowOf((WebView) view(dialog, "wv_uc_page")).getLastLoadedUrl();
    }

    @Test
    public void questionnaireOpensItsPageThenItsGiftThenTellsItIsDone() throws Exception {
        startAndLogin(false);
        Dialog page = openItem("调查问卷");
        assertTrue(page instanceof QuestionnaireWindow);
        // the person answers on the page: its form posts to the platform
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(loadedUrl(page)), "submit").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("appId=1039&userTk=" + account.userTk + "&q0=PK").getBytes("UTF-8"));
        assertTrue(new String(post.getInputStream().readAllBytes(), "UTF-8").contains("提交成功"));

        // Once the questionnaire is submitted, the same item opens the gift window instead of the
        // page.
        Dialog gift = openItem("调查问卷");
        assertTrue(gift instanceof QuestionGiftWindow);
        clickItem("领取");
        // Taking the gift credits 10 coins, and the gift window closes itself.
        assertTrue(App.waitFor(() -> account.yCoin == 10 && !gift.isShowing()));

        // The third time, only a toast shows and no dialog. openItem would wait for a dialog with
        // text, so the steps are done by hand.
        App.closeWindows();
        App.key("MENU");
        clickItem("更多");
        clickItem("调查问卷");
        assertTrue(App.waitFor(() -> "您已参与过此次问卷".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void giftPackageTakenShowsItsCodeAndShowsItAgainLater() {
        startAndLogin(false);
        Dialog packs = openItem("游戏礼包");
        assertTrue(packs instanceof GameGiftPackagePortraitDialog);
        assertTrue(App.waitFor(() -> texts(packs).contains("新手礼包：金币x10000、强化石x5")));
        clickItem("领取");
        assertTrue(App.waitFor(() -> texts(packs).contains("兑换码：")));
        // (?s) lets . cross the line breaks between texts. Only the word characters after the
        // label are captured, e.g. "兑换码：AB12\n…" gives AB12.
        String code = texts(packs).replaceAll("(?s).*兑换码：(\\w+).*", "$1");

        Dialog again = openItem("游戏礼包");
        // A new dialog instance must show the same code. The code has to come back from the
        // platform, not from the first dialog.
        assertTrue(App.waitFor(() -> again != packs && texts(again).contains("兑换码：" + code)));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void comicsShowTheirPageAndPhoneGameItsQrCode() throws Exception {
        startAndLogin(true);
        Dialog comic = openItem("元旦399动漫大礼包");
        assertTrue(comic instanceof UserComicDialog);
        assertEquals("https://www.example.com/acg/gift399.html", loadedUrl(comic));

        Dialog phone = openItem("下载手机版");
        assertTrue(phone instanceof CountSyncWindow);
        assertEquals("https://www.example.com/download/shendao-phone.apk", qrText(phone));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void moreGamesOnTvShowsTheQrCodeOfItsDownload() throws Exception {
        startAndLogin(true);
        Dialog more = openItem("小y文娱");
        assertTrue(more instanceof MoreGameToDownWindow);
        assertTrue(texts(more).contains("扫码下载小y文娱"));
        assertEquals("https://www.example.com/download/xiaoy.apk", qrText(more));
    }

    @Test
    public void moreGamesOnAPhoneOpensTheDownloadInTheBrowser() {
        startAndLogin(false);
        // On a phone this item starts an activity instead of a dialog, so openItem's wait for a
        // dialog does not apply.
        App.key("MENU");
        clickItem("更多");
        clickItem("小y文娱");
        assertEquals("https://www.example.com/download/xiaoy.apk",
                shadowOf(App.main.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "land-television")
    public void loginServiceLineOpensTheServiceWindowOnceCustomListAnswers() {
        // Starts without logging in: the service line belongs to the login screen.
        start(true);
        App.game().gameLine("doLogin");
        assertTrue(App.waitFor(() -> App.find("tv_service_info").isShown()));
        assertEquals("官方交流QQ群: 563824017", ((TextView) App.find("tv_service_info")).getText().toString());
        App.click("tv_service_info");
        assertTrue(top() instanceof CustomServiceWindow);
        // The window's text arrives only after the custom list answers, hence the wait.
        assertTrue(App.waitFor(() -> texts(top()).contains("QQ群: 563824017")));
    }

    @Test
    @Config(qualifiers = "land-television")
    public void faqShowsTheEntrysQuestionsAndHelpTheServiceContacts() {
        startAndLogin(true);
        Dialog faq = openItem("常见问题");
        assertTrue(faq instanceof UserQuestionDialog);
        assertTrue(texts(faq).contains("问：如何找回账号密码？\n答：在登录页点击忘记密码，用绑定的手机号找回。"));

        Dialog help = openItem("客服QQ");
        assertTrue(help instanceof CustomServiceWindow);
        assertTrue(App.waitFor(() -> texts(help).contains("QQ群: 563824017")));
    }

    @Test
    public void xiaoyGamesListsTheOtherGamesAndOpensTheChosenOne() {
        startAndLogin(false);
        Dialog games = openItem("更多游戏");
        assertTrue(games instanceof UserMoreDialog);
        GridView grid = view(games, "gv_more_game");
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second of the two games. The view argument is not needed to pick an
        // item.
        grid.performItemClick(null, 1, 1);
        App.idle();
        assertTrue(top() instanceof GameDetailDialog);
        assertTrue(texts(top()).contains("三国志战"));
    }

    @Test
    public void hangUpShowsItsSettingsAndKeepsTheChoice() throws Exception {
        startAndLogin(false);
        Dialog hangUp = openItem("副本挂机");
        assertTrue(hangUp instanceof YGameHallCheckDialog);
        assertTrue(texts(hangUp).contains("选好挂机时长，角色将自动挑战副本"));
        clickItem("挂机60分钟");
        assertEquals("60", new String(Files.readAllBytes(new File(App.main.getFilesDir(), "by_y_start").toPath()), "UTF-8"));
        // The Java literal is the text {\"isAuxiliary\":true}: the flag arrives in the page URL
        // with its quotes escaped by backslashes.
        assertTrue(shadowOf(gamePage(App.main.getWindow().getDecorView())).getLastLoadedUrl().contains("{\\\"isAuxiliary\\\":true}"));
    }

    private static WebView gamePage(View view) {
        // Stops descending once the view itself is a WebView and returns the first one found,
        // depth-first.
        for (int i = 0; !(view instanceof WebView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = gamePage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
