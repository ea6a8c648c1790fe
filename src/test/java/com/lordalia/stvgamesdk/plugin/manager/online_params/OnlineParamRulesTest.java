package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The channel rules of the online parameters (syncSwitch, mainConfig, floatBox). */
@RunWith(RobolectricTestRunner.class)
public class OnlineParamRulesTest {
    /**
     * uc opens only on tv and ignores tcl. mall opens only for guan. off is closed. index orders
     * the open entries: mall (1) comes before uc (2).
     */
    private static final String MAIN_CONFIG = "{"
            + "\"uc\":{\"status\":\"open\",\"allowChannels\":[\"all\"],\"ignoreChannels\":[\"tcl\"],"
            + "\"devicePlatform\":[\"tv\"],\"systemPlatform\":[\"android\"],\"index\":2},"
            + "\"mall\":{\"status\":\"open\",\"allowChannels\":[\"guan\"],\"ignoreChannels\":[],"
            + "\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"],\"index\":1},"
            + "\"off\":{\"status\":\"close\",\"allowChannels\":[\"all\"],\"ignoreChannels\":[],"
            + "\"devicePlatform\":[\"all\"],\"systemPlatform\":[\"all\"],\"index\":0}}";

    /** Serves these online parameters from now on, and forgets the managers built from the old ones. */
    private static void onlineParams(String... keyValues) throws Exception {
        // Arguments come as key, value pairs. An odd count throws on the missing value.
        Properties params = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.setProperty(keyValues[i], keyValues[i + 1]);
        }
        set(Analysis.class, "params", params);
        set(MainConfigManager.class, "mIns", null);
        set(FloatBoxManager.class, "mIns", null);
    }

    /**
     * Static fields only, since the receiver is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void tearDown() throws Exception {
        set(Analysis.class, "params", null);
        set(MainConfigManager.class, "mIns", null);
        set(FloatBoxManager.class, "mIns", null);
        // Restores the phone default that the other tests start from.
        DensityUtil.setIsPhone(true);
    }

    @Test
    public void syncSwitchOpensListedChannelsAndClosesIgnoredOnes() {
        SyncSwitch open = SyncSwitch.getSwichByJson("{\"status\":\"open\",\"channels\":[\"guan\"],\"ignoreChannels\":[\"tcl\"]}");
        assertTrue(open.isOpen("guan"));
        assertFalse(open.isOpen("xiaomi"));
        assertFalse(open.isOpen("tcl"));
        SyncSwitch closed = SyncSwitch.getSwichByJson("{\"status\":\"close\",\"channels\":[\"guan\"]}");
        assertFalse(closed.isOpen("guan"));
        // "close" inverts the list: listed channels are closed and every other one is open.
        assertTrue(closed.isOpen("xiaomi"));
        // A closed switch with no channels closes nothing.
        assertTrue(SyncSwitch.getSwichByJson("{\"status\":\"close\"}").isOpen("guan"));
    }

    @Test
    public void mainConfigEntriesOpenByStatusChannelAndDevice() throws Exception {
        onlineParams("mainConfig", MAIN_CONFIG);
        Launcher.mChannel = "guan";
        DensityUtil.setIsPhone(true);
        MainConfigManager manager = MainConfigManager.getIns();
        // uc is tv-only and this device is a phone.
        assertFalse(manager.isConfigOpen(null, "uc"));
        assertTrue(manager.isConfigOpen(null, "mall"));
        assertFalse(manager.isConfigOpen(null, "off"));
        // An entry absent from the config counts as closed.
        assertFalse(manager.isConfigOpen(null, "missing"));

        DensityUtil.setIsPhone(false);
        // As a tv, uc opens too. Keys follow index order, not the order in the JSON.
        assertEquals("[mall, uc]", new ArrayList<>(manager.getCurrentChannelOpenConfig(null).keySet()).toString());

        // The same manager answers for a new channel, so the channel is read at each call. tcl is
        // ignored by uc and not allowed by mall.
        Launcher.mChannel = "tcl";
        assertFalse(manager.isConfigOpen(null, "uc"));
        assertFalse(manager.isConfigOpen(null, "mall"));
    }

    @Test
    public void floatBoxIsShownForListedChannelsAndWhenUnset() throws Exception {
        onlineParams("floatBox", "{\"status\":\"open\",\"channels\":[\"guan\"],\"ignoreChannels\":[\"tcl\"]}");
        Launcher.mChannel = "guan";
        assertTrue(FloatBoxManager.getIns().isFloatBoxOpen());
        Launcher.mChannel = "xiaomi";
        assertFalse(FloatBoxManager.getIns().isFloatBoxOpen());
        Launcher.mChannel = "tcl";
        assertFalse(FloatBoxManager.getIns().isFloatBoxOpen());

        // A closed switch listing "all" closes every channel.
        onlineParams("floatBox", "{\"status\":\"close\",\"channels\":[\"all\"]}");
        Launcher.mChannel = "guan";
        assertFalse(FloatBoxManager.getIns().isFloatBoxOpen());

        // With no floatBox parameter at all, the box is shown.
        onlineParams();
        assertTrue(FloatBoxManager.getIns().isFloatBoxOpen());
    }
}
