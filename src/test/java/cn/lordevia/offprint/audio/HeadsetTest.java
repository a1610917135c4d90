/*
 * Plays a chapter and checks that a headset hook press pauses it and a second press resumes it.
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
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
public class HeadsetTest extends PlayerTestBase {

    private void press(long at) {
        // Each press sends a down event, then an up event, as ordered media-button broadcasts and
        // runs the looper after each. Both events carry the down time at, and the up event is
        // stamped 400 ms later.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(at, at + (action == KeyEvent.ACTION_UP ? 400 : 0), action, KeyEvent.KEYCODE_HEADSETHOOK, 0));
            main.sendOrderedBroadcast(intent, null);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aHeadsetClickTogglesPlay() throws Exception {
        play(1001, "山海行记", "青木", 1);
        press(SystemClock.uptimeMillis());
        waitFor(() -> !isPlaying());
        // Keeps the two presses two seconds apart on the looper clock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        press(SystemClock.uptimeMillis());
        waitFor(() -> isPlaying());
    }
}
