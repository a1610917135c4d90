/*
 * Plays the first chapter of book 1002 and lets the clock run until it ends. Then checks that the
 * second chapter plays and that the play history records it.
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
import cn.lordevia.offprint.localdata.PlaylistManager;
import cn.lordevia.offprint.entity.ExtendedBookInfo;

@RunWith(RobolectricTestRunner.class)
public class AutoNextTest extends PlayerTestBase {

    @Test
    public void theEndOfAChapterGoesOnToTheNext() throws Exception {
        play(1002, "星河剑歌", "白羽", 1);
        assertEquals(100201, PlayManager.getInstance().getCurrentItemId());
        // 22 s later the first chapter is over.
        for (int i = 0; i < 30 && PlayManager.getInstance().getCurrentItemId() != 100202; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentItemId() == 100202);
        ExtendedBookInfo recent = PlaylistManager.getInstance().getTrack(1002);
        // rating holds the current chapter id, and playedIndex holds its zero-based place in the
        // list.
        assertEquals(100202, recent.rating);
        assertEquals(1, recent.playedIndex);
    }
}
