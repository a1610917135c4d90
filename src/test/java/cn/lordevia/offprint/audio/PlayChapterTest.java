/*
 * Taps the second chapter of book 1001 and checks the current item, the duration read from its WAV
 * header, and a play bar title made of the chapter title and the artist.
 */
package cn.lordevia.offprint.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.player.PlayManager;

@RunWith(RobolectricTestRunner.class)
public class PlayChapterTest extends PlayerTestBase {

    @Test
    public void tappingAChapterPlaysItAndTheBarShowsIt() throws Exception {
        play(1001, "山海行记", "青木", 2);
        assertEquals(100102, PlayManager.getInstance().getCurrentItemId());
        // 24000 ms comes from the file's header through the base class's media info provider.
        assertEquals(24_000, PlayManager.getInstance().getMediaPlayer().getDuration());
        waitFor(() -> barTitle().equals("第2集-青木"));
    }
}
