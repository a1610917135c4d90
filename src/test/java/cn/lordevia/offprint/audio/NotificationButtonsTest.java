/*
 * Checks that playback posts a notice under the helper's id. Also checks that the next-button
 * broadcast moves exactly one chapter, both from the first notice and from the one built again for
 * chapter 2.
 */
package cn.lordevia.offprint.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class NotificationButtonsTest extends PlayerTestBase {

    @Test
    public void thePlayingNoticeAndItsNextButtonMoveOneChapter() throws Exception {
        play(1001, "山海行记", "青木", 1);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID));
        // The broadcast is limited to the app's own package.
        main.sendBroadcast(new Intent("NextBtn_xq_Broadcast").setPackage(main.getPackageName()));
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentItemId() == 100102);
        // The notice was built again for chapter 2; a press still moves one chapter.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.sendBroadcast(new Intent("NextBtn_xq_Broadcast").setPackage(main.getPackageName()));
        // Waits only for the chapter to change, then runs two more seconds, so a second move would
        // show up before the check.
        waitFor(() -> isPlaying() && PlayManager.getInstance().getCurrentItemId() != 100102);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(100103, PlayManager.getInstance().getCurrentItemId());
    }
}
