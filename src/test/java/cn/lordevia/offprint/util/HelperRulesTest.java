/*
 * Checks the text formats produced by DateUtils and the per-key interval of ClickThrottle under
 * Robolectric's controlled clock. It also checks that a CacheEntry survives format() and
 * re-parsing and moves on across midnight.
 */
package cn.lordevia.offprint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void formats() {
        // formatTime takes milliseconds. 65,400 ms is 65 s, with the 400 ms dropped, which reads
        // 01:05. 3,661,000 ms is 1 h 1 min 1 s, and the hour field appears only then.
        // formatDuration takes seconds.
        assertEquals("01:05", DateUtils.formatTime(65_400));
        assertEquals("1:01:01", DateUtils.formatTime(3_661_000));
        assertEquals("00:31", DateUtils.formatDuration(31));
        assertEquals("512B", DateUtils.formatFileSize(512));
        // 1,572,864 bytes is 1.5 × 1024 × 1024. For 5 MiB with 50 the result is 2.5M of 5.0M, so
        // the second argument acts as a percentage.
        assertEquals("1.5M", DateUtils.formatFileSize(1572864));
        assertEquals("2.5M/5.0M", DateUtils.formatSizeProgress(5 * 1024 * 1024, 50));
        assertEquals("9999", DateUtils.formatNumber(9999));
        // Numbers stay plain through 9999. 13000 becomes 1.3 followed by 万, ten thousand.
        assertEquals("1.3万", DateUtils.formatNumber(13000));
    }

    @Test
    public void clickThrottleLetsOneThroughPerWindow() {
        // The first check for key "k" passes and an immediate second one fails. A different key is
        // not affected. Once the shadow clock moves the full 1000 ms on, "k" passes again.
        assertTrue(ClickThrottle.isIntervalElapsed("k", 1000));
        assertFalse(ClickThrottle.isIntervalElapsed("k", 1000));
        assertTrue(ClickThrottle.canClick("other"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertTrue(ClickThrottle.isIntervalElapsed("k", 1000));
    }

    @Test
    public void dateTimeValueRoundTripsThroughItsText() {
        CacheEntry now = new CacheEntry();
        CacheEntry later = new CacheEntry(now.format());
        // By the assertion below, add(60, 90) moves the time 90 minutes on, wrapping modulo 1440
        // minutes. For example, 23:00 becomes 00:30.
        later.add(60, 90);
        assertTrue(later.after(now));
        assertEquals((now.getHours() * 60 + now.getMinutes() + 90) % (24 * 60), later.getHours() * 60 + later.getMinutes());
    }
}
