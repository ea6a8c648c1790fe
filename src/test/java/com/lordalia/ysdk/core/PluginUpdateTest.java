package com.lordalia.ysdk.core;

import android.widget.TextView;

import com.lordalia.host.App;
import com.lordalia.ysdk.window.DownloadPluginDialog;

import org.egret.launcher.qimitv.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import dalvik.system.DexClassLoader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The plugin update in SDKCore.main, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {
    static final String PLUGIN_APP_ID = "10039";
    private final byte[] plugin = new byte[200000];

    @Before
    public void setUp() {
        new Random(5).nextBytes(plugin);
        // CheckUpdate is a singleton whose flag outlives a test, and StartTest sets it to false.
        // Each test therefore sets it here instead of relying on the previous test's value.
        CheckUpdate.getInstance().setChecked(true);
    }

    @After
    public void tearDown() {
        // Resets the shared server so later tests see it reachable and with no releases.
        App.server.clearReleases();
        App.server.setDown(false);
    }

    static boolean pluginLaunched() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // An exact match, unlike StartTest.logged, which accepts any message containing the
            // text.
            if ("SDKCore启动插件成功".equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    private static File[] sdkFiles(MainActivity main) {
        File[] files = new File(main.getFilesDir(), "sdk").listFiles();
        // listFiles gives null when the sdk folder does not exist, which counts here as no files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void currentPluginStartsWithoutADialog() {
        App.start();
        assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadPluginDialog);
        // With no newer release, the plugin runs from the system class loader, not from a
        // downloaded file.
        assertSame(SDKCore.getSystemClassLoader(), SDKCore.mParameter.getClassLoader());
    }

    @Test
    public void newerPluginIsDownloadedShownAndStartedFromItsFile() throws Exception {
        // One above the plugin version the app carries, so the server's release counts as newer.
        App.server.addRelease(PLUGIN_APP_ID, XYFrameworkConstant.getPluginVersion() + 1, plugin, "", "0", "0", "");
        MainActivity main = App.start();
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadPluginDialog));
        DownloadPluginDialog dialog = (DownloadPluginDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(com.lordalia.ysdk.R.id.tv_update_name)).getText().toString()
                .startsWith(main.getString(org.egret.launcher.qimitv.R.string.app_name)));
        assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
        assertTrue(App.waitFor(() -> "更新成功".contentEquals(((TextView) dialog.findViewById(com.lordalia.ysdk.R.id.tv_current_size)).getText())));
        // Gives the dialog time, on the device clock, to close after showing the success text.
        App.settle(1500);
        assertFalse(dialog.isShowing());

        File[] files = sdkFiles(main);
        // Exactly one file remains, the finished apk, with no .part file left beside it.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("plugin_[^_]+_\\d+_" + plugin.length + "_\\.apk"));
        assertArrayEquals(plugin, Files.readAllBytes(files[0].toPath()));
        DexClassLoader loader = (DexClassLoader) SDKCore.mParameter.getClassLoader();
        // The class loader names the downloaded file, so the plugin is loaded from it where it
        // lies.
        assertTrue(loader.toString().contains(files[0].getName()));
    }

    @Test
    public void nextStartLoadsThePluginFileInPlaceWithoutDownloading() throws Exception {
        App.server.addRelease(PLUGIN_APP_ID, XYFrameworkConstant.getPluginVersion() + 1, plugin, "", "0", "0", "");
        MainActivity main = App.start();
        assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
        File file = sdkFiles(main)[0];

        // Clears the first start's logs, dialogs and requests. Otherwise pluginLaunched and the
        // dialog check would pass on the first start's traces.
        ShadowLog.clear();
        ShadowDialog.reset();
        App.server.clearRequests();
        App.start();
        assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
        // The value is non-null only when a download dialog was shown, so a failure reports
        // "download shown".
        assertNull(ShadowDialog.getLatestDialog() instanceof DownloadPluginDialog ? "download shown" : null);
        assertEquals(1, sdkFiles(main).length);
        assertTrue(SDKCore.mParameter.getClassLoader().toString().contains(file.getName()));
    }

    @Test
    public void onlyACompleteFileOfTheRemoteLengthCountsAsDownloaded() throws Exception {
        App.server.addRelease(PLUGIN_APP_ID, XYFrameworkConstant.getPluginVersion() + 1, plugin, "", "0", "0", "");
        File sdk = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "sdk");
        sdk.mkdirs();
        // Three leftovers: a part file of the release's length, a part file of another length
        // (999), and a complete apk with another prefix.
        File partOfThisLength = new File(sdk, "plugin_p_1_" + plugin.length + "_.apk.part");
        File partOfOtherLength = new File(sdk, "plugin_p_1_999_.apk.part");
        File otherPrefix = new File(sdk, "xplugin_p_1_" + plugin.length + "_.apk");
        for (File file : new File[]{partOfThisLength, partOfOtherLength, otherPrefix}) {
            Files.write(file.toPath(), plugin);
        }
        App.start();
        assertTrue(App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadPluginDialog));
        // The part file of the wrong length is deleted, while the file with another prefix is not
        // touched.
        assertFalse(partOfOtherLength.exists());
        assertTrue(otherPrefix.exists());
        assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
    }

    @Test
    public void unreachableUpdateServerStillStartsThePluginInHand() {
        // With the server down the update check fails. The plugin already in hand must still
        // start, and a toast reports the failure.
        App.server.setDown(true);
        App.start();
        assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
        assertEquals("插件更新失败", ShadowToast.getTextOfLatestToast());
        assertSame(SDKCore.getSystemClassLoader(), SDKCore.mParameter.getClassLoader());
    }

    @Test
    public void failedDownloadStillStartsThePluginInHand() {
        App.server.addRelease(PLUGIN_APP_ID, XYFrameworkConstant.getPluginVersion() + 1, plugin, "", "0", "0", "");
        // Every download breaks off after 1000 of the plugin's 200000 bytes.
        App.server.cutDownloadsAfter(1000);
        try {
            App.start();
            assertTrue(App.waitFor(PluginUpdateTest::pluginLaunched));
        } finally {
            // Restored in finally so later tests get whole downloads even when an assertion above
            // fails.
            App.server.cutDownloadsAfter(-1);
        }
        assertEquals("插件更新失败", ShadowToast.getTextOfLatestToast());
        assertSame(SDKCore.getSystemClassLoader(), SDKCore.mParameter.getClassLoader());
    }
}
