package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.View;

import com.lordalia.analysis.Analysis;
import com.lordalia.host.App;
import com.lordalia.host.ExitTrap;
import com.lordalia.stvgamesdk.plugin.windows.ExitDialog;
import com.lordalia.ysdk.core.CheckUpdate;

import org.egret.launcher.qimitv.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The in-game windows: float menu, TV hint, guides to the phone, menu bar, exit window with pictures. */
@RunWith(RobolectricTestRunner.class)
public class InGameWindowsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
        App.server.clearRequests();
    }

    @After
    public void tearDown() throws Exception {
        App.closeWindows();
        analysisParams(null);
    }

    private void start(boolean tv) {
        main = tv ? App.startOnTv() : App.start();
        assertTrue(App.waitForSdkReady());
    }

    private static void analysisParams(Properties params) throws Exception {
        Field field = Analysis.class.getDeclaredField("params");
        field.setAccessible(true);
        field.set(null, params);
    }

    private static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void exitGameShowsThePictureWindowAndExitingRemovesTheHangUpMarker() throws Exception {
        Properties params = new Properties();
        params.setProperty("exitGame", "{\"status\":\"open\",\"channels\":[\"all\"],\"ph\":{\"imgUrl\":"
                + "\"${platform.url}/images/exit_ph.png\",\"phDescribe\":{\"all\":\"明天再来\"}}}");
        analysisParams(params);
        start(false);
        File marker = new File(main.getFilesDir(), "by_y_start");
        assertTrue(marker.createNewFile());
        App.game().gameLine("doLogout");
        App.idle();
        assertTrue(topDialog() instanceof ExitDialog);
        assertTrue(PluginJobsTest.texts(topDialog().getWindow().getDecorView()).contains("明天再来"));
        assertTrue(App.waitFor(() -> App.server.requests().toString().contains("/images/exit_ph.png")));

        assertEquals(0, ExitTrap.exitStatusOf(() -> App.click("btn_exist")));
        assertFalse(marker.exists());
    }
}
