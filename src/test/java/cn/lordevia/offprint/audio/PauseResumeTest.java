/*
 * Checks that the play bar's start button pauses a playing chapter and that a second click resumes
 * it, with one second of looper time before each click.
 */
package cn.lordevia.offprint.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest extends PlayerTestBase {

    @Test
    public void thePlayButtonPausesAndResumes() throws Exception {
        play(1001, "山海行记", "青木", 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.av_playctl_start_btn).performClick();
        waitFor(() -> !isPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.av_playctl_start_btn).performClick();
        waitFor(() -> isPlaying());
    }
}
