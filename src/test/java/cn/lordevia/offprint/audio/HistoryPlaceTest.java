/*
 * Plays chapter 2 of book 1003 for at least four seconds, then quits the app through the back key
 * and its confirm dialog. Checks that the play history keeps the book, the chapter and the place.
 */
package cn.lordevia.offprint.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.localdata.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryPlaceTest extends PlayerTestBase {

    @Test
    public void leavingTheAppKeepsThePlaceInTheHistory() throws Exception {
        play(1003, "长安十二时辰话", "老周", 2);
        // Eight one-second steps of looper time, with real sleeps so playback and the bar's
        // progress can move.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(300);
        }
        // Plain string comparison works because the text is zero-padded mm:ss, so "00:04" and any
        // later time compare at least as great.
        waitFor(() -> ((TextView) main.findViewById(R.id.av_playctl_current_text)).getText().toString().compareTo("00:04") >= 0);
        // Back leaves the chapters, then asks whether to quit.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        main.onBackPressed();
        // Clicks the confirm button in the quit dialog.
        Screens.clickText(main.findViewById(R.id.kw_dialog), "确定");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ExtendedBookInfo recent = PlaylistManager.getInstance().getTrack(1003);
        assertEquals("长安十二时辰话", recent.title);
        assertEquals(100302, recent.rating);
        // vipLevel holds the place in ms, so 4000 means the four seconds played above.
        assertTrue("position " + recent.vipLevel, recent.vipLevel >= 4000);
    }
}
