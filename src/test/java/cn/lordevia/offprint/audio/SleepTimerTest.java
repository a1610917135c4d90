/*
 * Starts a 10-minute sleep timer while a chapter plays. The service must still be connected after
 * 9 minutes and be disconnected, with the player stopped, just past 10 minutes.
 */
package cn.lordevia.offprint.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.service.KwService;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest extends PlayerTestBase {

    @Test
    public void theMinuteTimerShutsTheAppDownWhenItRunsOut() throws Exception {
        play(1001, "山海行记", "青木", 1);
        // Kept before the timer runs, so its state can still be checked after the shutdown.
        android.media.MediaPlayer player = PlayManager.getInstance().getMediaPlayer();
        SleepTimer.getInstance(main).startSleepTimer(10);
        // The mode flag is set by hand alongside the timer.
        cn.lordevia.offprint.util.HeadsetFlags.SLEEP_TIME_MODE = 10;
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertTrue(KwService.isConnected());
        // The shutdown releases the player; the process itself is ended 500 ms later.
        ShadowLooper.idleMainLooper(60_100, TimeUnit.MILLISECONDS);
        // 9 minutes plus 60.1 seconds ends 100 ms past the 10-minute mark.
        assertFalse(KwService.isConnected());
        assertFalse(player.isPlaying());
    }
}
