/*
 * Starts chapter 3 of book 1001, steps back to 2, then forward to 4 with the play bar buttons.
 * Book 1001 has four chapters, so a further next keeps chapter 4 playing.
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

@RunWith(RobolectricTestRunner.class)
public class NextPreviousTest extends PlayerTestBase {

    private void click(int id) {
        // One second of looper time runs before each click, so work posted by the previous step
        // has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(id).performClick();
    }

    @Test
    public void nextAndPreviousMoveAlongTheListAndStopAtItsEnds() throws Exception {
        play(1001, "山海行记", "青木", 3);
        click(R.id.av_playctl_pre_btn);
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentItemId() == 100102);
        click(R.id.av_playctl_next_btn);
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentItemId() == 100103);
        click(R.id.av_playctl_next_btn);
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentItemId() == 100104);
        // After the last chapter there is none: it stays.
        click(R.id.av_playctl_next_btn);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(100104, PlayManager.getInstance().getCurrentItemId());
        assertTrue(isPlaying());
    }
}
