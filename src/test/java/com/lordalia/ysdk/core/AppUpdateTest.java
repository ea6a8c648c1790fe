package com.lordalia.ysdk.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.lordalia.host.App;
import com.lordalia.host.ExitTrap;
import com.lordalia.ysdk.window.ComfirmDialog;
import com.lordalia.ysdk.window.UpdateFromStore;

import org.egret.launcher.qimitv.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app update check at start, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final byte[] release = new byte[300000];

    @Before
    public void setUp() {
        // Seed 7 makes the bytes the same on every run, so they can be compared with the
        // downloaded file.
        new Random(7).nextBytes(release);
        // Lets start() run the update check, which UserCentreMoreJobsTest skips.
        CheckUpdate.getInstance().setChecked(false);
    }

    @After
    public void tearDown() {
        App.server.clearReleases();
        // -1 restores uncut downloads.
        App.server.cutDownloadsAfter(-1);
        App.server.setDown(false);
    }

    private static boolean sdkStarted() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The prefix matches every plugin start message, not only the success one.
            if (item.msg != null && item.msg.startsWith("SDKCore启动插件")) {
                return true;
            }
        }
        return false;
    }

    private static Dialog shown(final Class<?> type) {
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return ((TextView) App.find("tv_title")).getText().toString();
    }

    private static File apkDir(MainActivity main) {
        File root = com.lordalia.ysdk.utils.FileUtil.isExternalStorageExist()
                ? new File(com.lordalia.ysdk.utils.FileUtil.getSDPath()) : main.getFilesDir();
        return new File(root, "lordalia/apk");
    }

    private void addRelease(String isForbidden, String isForce) {
        // Args: app id, 288 as given, payload, update note, isForbidden, isForce, store link.
        App.server.addRelease("1039", 288, release, "新版本：修复 & 优化", isForbidden, isForce, "market://details");
    }

    @Test
    public void currentAppShowsNoDialogAndStartsTheSdk() {
        App.start();
        assertTrue(App.waitFor(AppUpdateTest::sdkStarted));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ComfirmDialog);
    }

    @Test
    public void newerReleaseIsDownloadedWithProgressAndOfferedForInstall() throws Exception {
        addRelease("0", "0");
        MainActivity main = App.start();
        shown(ComfirmDialog.class);
        assertEquals("发现新版本，是否更新？", title());
        App.click("btn_go_on");
        assertTrue(App.waitFor(() -> title().equals("下载完成")));
        assertEquals("100%", ((TextView) App.find("tv_progress")).getText().toString());

        // A finished download is named by digits only, with no .part left beside it.
        File[] apks = apkDir(main).listFiles((dir, name) -> name.matches("\\d+\\.apk"));
        assertEquals(1, apks.length);
        assertArrayEquals(release, Files.readAllBytes(apks[0].toPath()));

        App.click("btn_go_on");
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/" + apks[0].getName()));
        // While an update is offered, the SDK is not started.
        assertFalse(sdkStarted());
    }

    @Test
    public void leavingFromTheDialogClosesTheApp() {
        addRelease("0", "0");
        MainActivity main = App.start();
        shown(ComfirmDialog.class);
        App.click("btn_exist");
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCutDownloadKeepsItsPartFileAndTheNextStartResumesIt() throws Exception {
        addRelease("0", "0");
        // Cuts after 100000 of the 300000 bytes, so 100000 are kept in the .part file.
        App.server.cutDownloadsAfter(100000);
        MainActivity main = App.start();
        shown(ComfirmDialog.class);
        App.click("btn_go_on");
        assertTrue(App.waitFor(() -> App.find("btn_reset").getVisibility() == View.VISIBLE));
        assertEquals("下载失败，请重试", title());
        File[] parts = apkDir(main).listFiles((dir, name) -> name.endsWith(".part"));
        assertEquals(1, parts.length);
        assertEquals(100000, parts[0].length());

        App.server.cutDownloadsAfter(-1);
        // Leaves only the second start's requests in the log.
        App.server.clearRequests();
        // The first start marked the check done, so it is reset before starting again.
        CheckUpdate.getInstance().setChecked(false);
        main = App.start();
        shown(ComfirmDialog.class);
        App.click("btn_go_on");
        assertTrue(App.waitFor(() -> title().equals("下载完成")));
        // The resume asks only for bytes 100000 onward, i.e. the missing 200000.
        assertTrue(App.server.requests().toString().contains("Range: bytes=100000-"));
        File[] apks = apkDir(main).listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        // The resumed file must match the whole payload: the part plus the rest.
        assertArrayEquals(release, Files.readAllBytes(apks[0].toPath()));
    }

    @Test
    public void forbiddenUpdateShowsTheStoreNoteAndOkStartsTheSdk() {
        // isForbidden "1" shows the store note instead of downloading. isForce "0" lets OK carry
        // on to the SDK.
        addRelease("1", "0");
        App.start();
        shown(UpdateFromStore.class);
        assertEquals("新版本：修复 & 优化", ((TextView) App.find("tv_update_info")).getText().toString());
        assertFalse(sdkStarted());
        App.click("btn_ok");
        assertTrue(App.waitFor(AppUpdateTest::sdkStarted));
    }

    @Test
    public void forcedStoreUpdateClosesTheAppOnOk() {
        addRelease("1", "1");
        App.start();
        shown(UpdateFromStore.class);
        // Forced: OK ends the process with status 0 and never starts the SDK.
        assertEquals(0, ExitTrap.exitStatusOf(() -> App.click("btn_ok")));
        assertFalse(sdkStarted());
    }

    @Test
    public void noNetworkOrABrokenServerStillStartsTheSdk() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        App.start();
        assertTrue(App.waitFor(AppUpdateTest::sdkStarted));

        // Clears the first start's log, so sdkStarted() can only see the second start.
        ShadowLog.clear();
        addRelease("0", "0");
        App.server.setDown(true);
        CheckUpdate.getInstance().setChecked(false);
        App.start();
        assertTrue(App.waitFor(AppUpdateTest::sdkStarted));
    }
}
