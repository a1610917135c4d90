/*
 * Drives the main activity's volume handling with key events on the music stream and checks both
 * the stream level and the volume panel's visibility. Each key press moves the level one step from
 * a known start, and the done button hides the panel again.
 */
package cn.lordevia.offprint.audio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest extends ServerTestBase {

    @Test
    public void theVolumeKeysChangeTheVolumeAndShowThePanelUntilDone() throws Exception {
        MainActivity main = startMain();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The level is fixed at 5 first so both directions have room and the expected values, 6
        // and then 5 again, are known; the flags value 0 asks for no system UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The panel must already be showing after the first key press, before the done button can
        // be tested.
        assertEquals(View.VISIBLE, main.findViewById(R.id.volume_frame).getVisibility());
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.findViewById(R.id.control_volume_done).performClick();
        // Clicking done must set the frame to INVISIBLE, not GONE, for this check to pass.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.volume_frame).getVisibility());
    }
}
