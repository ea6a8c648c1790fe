package com.lordalia.stvgamesdk.plugin;

import com.lordalia.host.App;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.ysdk.core.CheckUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** UserLoginEvent's login buttons for each channel and app. */
@RunWith(RobolectricTestRunner.class)
public class LoginButtonsTest {

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
        App.start();
        assertTrue(App.waitForSdkReady());
    }

    @After
    public void tearDown() {
        App.closeWindows();
        // Launcher's channel and app id are static and outlive a test, so the default pair is put
        // back here for the tests that follow.
        Launcher.mChannel = "guan";
        Launcher.mAppId = 1039;
    }

    /**
     * Runs the login event as that channel and app and returns the login types it stored, in
     * stored order, as text such as "[1, 2, 0]".
     */
    private static String buttons(String channel, int appId) {
        Launcher.mChannel = channel;
        Launcher.mAppId = appId;
        new UserLoginEvent().run();
        // Closes what the event opened before the next call, so each pair starts from no window.
        App.closeWindows();
        String json = PreferenceUitl.getInstance(Launcher.activity).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        List<Integer> types = new ArrayList<>();
        for (LoginBtnItem item : GsonUtil.parseJsonToBean(json, LoginInfo.class).getLoginBtnItems()) {
            types.add(item.getLoginType());
        }
        return types.toString();
    }

    @Test
    public void eachChannelGetsItsButtons() {
        assertEquals("[1, 2, 0]", buttons("guan", 1039));
        assertEquals("[1, 0, 3]", buttons("leshi", 1039));
        // The same channel gives other buttons for another app: 1007 here, but 1039 below.
        assertEquals("[1, 0, 3]", buttons("lerong", 1007));
        assertEquals("[1, 2, 0]", buttons("lerong", 1039));
        assertEquals("[3]", buttons("iqiyi", 1039));
        assertEquals("[3]", buttons("xiaomi", 1039));
        // For 1006, xiaomi keeps 3 first and adds 1, 2 and 4 after it.
        assertEquals("[3, 1, 2, 4]", buttons("xiaomi", 1006));
    }
}
