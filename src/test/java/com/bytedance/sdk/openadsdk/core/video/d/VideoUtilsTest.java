package com.bytedance.sdk.openadsdk.core.video.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void percentIsClampedAndZeroForNoTotal() {
        // 250 of 1000 is 25 percent.
        assertEquals(25, VideoUtils.getPercent(250, 1000));
        // A position past the total is clamped to 100.
        assertEquals(100, VideoUtils.getPercent(1500, 1000));
        assertEquals(0, VideoUtils.getPercent(-5, 1000));
        // A total of zero gives 0 instead of a percentage.
        assertEquals(0, VideoUtils.getPercent(5, 0));
    }

    @Test
    public void timeIsMinutesAndSecondsWithoutWrappingHours() {
        // 3725000 ms is 3725 s, which shows as 62 minutes 5 seconds: the minutes are not folded
        // into hours.
        assertEquals("62:05", VideoUtils.formatTime(3725000));
        assertEquals("01:09", VideoUtils.formatTime(69000));
        assertEquals("00:00", VideoUtils.formatTime(0));
    }
}
