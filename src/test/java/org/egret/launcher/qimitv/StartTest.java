package org.egret.launcher.qimitv;

import com.lordalia.host.App;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // With the flag false the update check runs, which the /update request below confirms.
        CheckUpdate.getInstance().setChecked(false);
    }

    @Test
    public void splashLeadsToTheGameAndTheSdkStarts() {
        MainActivity main = App.start();
        // The game's WebView is the first child of rootLayout once the splash has led to
        // MainActivity.
        assertTrue(main.rootLayout.getChildAt(0) instanceof android.webkit.WebView);
        assertTrue(App.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A substring match, so any message starting with this text counts, whatever
                // follows it.
                return logged("SDKCore启动插件");
            }
        }));
        assertTrue(App.server.requests().toString().contains("/update?appId=1039"));
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
