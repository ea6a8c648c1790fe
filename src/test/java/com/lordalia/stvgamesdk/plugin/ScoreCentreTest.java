package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordalia.host.App;
import com.lordalia.platform.Accounts;
import com.lordalia.platform.ScoreStore;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ExchangeWindowPortrait;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreCenterDialog;
import com.lordalia.stvgamesdk.plugin.scoremoudle.ScoreDetailBean;
import com.lordalia.stvgamesdk.plugin.windows.BindPhoneTipsDialog;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score centre's jobs: a new user logs in and opens 每日任务 from the user centre (MENU key). */
@RunWith(RobolectricTestRunner.class)
public class ScoreCentreTest {
    private Accounts.Account account;

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
    }

    @After
    public void tearDown() {
        App.closeWindows();
    }

    /** Starts the app and logs a new user in; returns the user's score state on the platform. */
    private ScoreStore.User login(boolean tv) {
        if (tv) {
            App.startOnTv();
        } else {
            App.start();
        }
        // Two waits in a row give the slow first start twice the time.
        assertTrue(App.waitForSdkReady() || App.waitForSdkReady()); // the first start in a JVM is slow
        account = App.login();
        // The platform's own score record for the user, so points set on it are what the server
        // answers with.
        return App.server.scores().of(account.userName);
    }

    /** Closes the windows that follow a login (bind-phone tip, on a TV the phone guide); MENU opens the user centre. */
    private static void openScoreCentre() {
        // Waits for the bind-phone tip first; closing windows before it shows would leave it over
        // the user centre.
        assertTrue(App.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof BindPhoneTipsDialog && d.isShowing())));
        App.closeWindows();
        App.key("MENU");
        assertTrue(App.waitFor(() -> App.withText(App.windows().get(0), "每日任务") != null));
        App.tap("每日任务");
        // Ready once both the points, such as "我的积分：30", and a progress, such as "0/1", have
        // loaded.
        assertTrue(App.waitFor(() -> text("tv_my_score").matches("我的积分：\\d+") && text("tv_task_progress").contains("/")));
    }

    private static String text(String id) {
        return ((TextView) App.find(id)).getText().toString();
    }

    private static Dialog topDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "land-television")
    public void theCentreShowsTheCurrentTaskAndThePoints() {
        // Set before the centre opens, so its first load shows 30.
        login(true).points = 30;
        openScoreCentre();
        assertTrue(topDialog() instanceof ScoreCenterDialog);
        assertEquals("我的积分：30", text("tv_my_score"));
        assertEquals("观看1个视频可领取积分", text("tv_task_des"));
        assertEquals("0/1", text("tv_task_progress"));
        assertEquals("去观看", text("tv_task_open"));
    }

    @Test
    public void theTaskVideoPlaysAndItsEndMarksTheTaskDoneWithItsPoints() {
        ScoreStore.User score = login(false);
        openScoreCentre();
        App.click("tv_task_open");
        assertTrue(topDialog() instanceof PlayerDialog);
        VideoView video = (VideoView) App.find("vv_player");
        assertTrue(App.waitFor(() -> shadowOf(video).getVideoPath() != null));
        assertEquals(App.server.baseUrl() + "/score/video/task.mp4", shadowOf(video).getVideoPath());

        App.endVideo();
        // The video's end must raise the points to 20 and the progress to "1/1", both on screen
        // and on the platform.
        assertTrue(App.waitFor(() -> text("tv_my_score").equals("我的积分：20") && text("tv_task_progress").equals("1/1")));
        assertEquals("已完成", text("tv_task_open"));
        assertEquals(20, score.points);
    }

    @Test
    public void theScoreDetailLoadsEachPageOfFiveOnceAsTheLastRowIsPassed() {
        ScoreStore.User score = login(false);
        // Fifteen entries, task i worth i points: three full pages of five.
        for (int i = 1; i <= 15; i++) {
            score.add("任务" + i, i);
        }
        openScoreCentre();
        App.server.clearRequests();
        App.click("tv_my_score");
        ListView list = (ListView) App.find("lv_score_detail");
        // Rows after each page: 5, 10 and 15, then still 15 because the fourth page brings
        // nothing.
        for (int rows : new int[]{5, 10, 15, 15}) {
            assertTrue(App.waitFor(() -> list.getCount() == rows));
            // to the last row, back to the top and to the last row again before the next page comes
            for (int position : new int[]{rows - 1, 0, rows - 1}) {
                list.setSelection(position);
                // A measure and layout pass applies the new selection, so the list sees itself
                // scrolled to that row.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
        }
        assertTrue(App.waitFor(() -> detailRequests() >= 4)); // the fourth page is empty and ends the paging
        // Gives any extra page request time to arrive before the count must be exactly 4.
        App.settle(300);
        assertEquals(15, list.getCount());
        for (int i = 0; i < 15; i++) {
            // Newest first: 任务15 is at the top and 任务1 at the bottom.
            assertEquals("任务" + (15 - i), ((ScoreDetailBean) list.getItemAtPosition(i)).getTaskName());
        }
        assertEquals(4, detailRequests());
    }

    private static long detailRequests() {
        return App.server.requests().stream().filter(r -> r.contains("/score/detail")).count();
    }

    @Test
    public void exchangingAddsTheYCoinAndTooFewPointsGetThePlatformsRefusal() {
        ScoreStore.User score = login(false);
        // 25 points cover one exchange of 10 and leave 15.
        score.points = 25;
        openScoreCentre();
        App.click("tv_score_exchange");
        assertTrue(topDialog() instanceof ExchangeWindowPortrait);
        GridView grid = (GridView) App.find("gv_exchange");
        // The three offers and a balance of 0 y币 must have loaded before tapping.
        assertTrue(App.waitFor(() -> grid.getCount() == 3 && text("tv_total_ycoin").equals("0")));

        App.tap("10积分");
        assertEquals("此次y币兑换需消耗10积分，确认是否兑换", text("tv_exchange_desc"));
        App.click("btn_ok");
        assertTrue(App.waitFor(() -> text("tv_total_ycoin").equals("1")));
        assertEquals("+1y币", text("text"));
        assertEquals(1, account.yCoin);
        assertEquals(15, score.points);
        assertTrue(App.waitFor(() -> App.withText(UserCenterDialog.userCenterDialog.getWindow().getDecorView(), "1y币") != null));

        score.points = 5; // spent meanwhile: the window still counts 15
        App.settle(2500);
        App.tap("10积分");
        App.click("btn_ok");
        // The platform refuses, as 5 points are fewer than 10, and the y币 stay at 1.
        assertTrue(App.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, account.yCoin);
    }
}
