/*
 * Plays chapter 1 of book 1003, drags the seek bar to the middle and checks both the player's
 * place and the bar's time. Then presses fast-forward and checks that the place moved about 15
 * seconds.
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
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SeekTest extends PlayerTestBase {

    @Test
    public void theSeekBarAndTheSkipButtonsMoveThePosition() throws Exception {
        play(1003, "长安十二时辰话", "老周", 1);
        // The bar knows the chapter's length once the first progress report is in.
        waitFor(() -> "00:40".contentEquals(((TextView) main.findViewById(R.id.av_playctl_duration_text)).getText()));
        SeekBar bar = (SeekBar) main.findViewById(R.id.av_playctl_seekbar);
        // The drag is played out as the listener would see it: start tracking, set progress, stop
        // tracking.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(100);
        // Progress 100 must land at 20 s, half the chapter, within 1.5 s to allow for playback
        // going on.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Half of the 40 s chapter.
        waitFor(() -> Math.abs(PlayManager.getInstance().getMediaPlayer().getCurrentPosition() - 20_000) < 1500);
        // The bar follows the new place.
        waitFor(() -> ((TextView) main.findViewById(R.id.av_playctl_current_text)).getText().toString().compareTo("00:20") >= 0);
        // before is read from the player, which may be ahead of the place the bar last showed, so
        // the check allows 2 s under the full 15 s.
        int before = PlayManager.getInstance().getMediaPlayer().getCurrentPosition();
        main.findViewById(R.id.av_playctl_ff_btn).performClick();
        // 15 s on from the place the bar last showed.
        waitFor(() -> PlayManager.getInstance().getMediaPlayer().getCurrentPosition() >= before + 13_000);
    }
}
