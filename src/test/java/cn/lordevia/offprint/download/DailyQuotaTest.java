/*
 * Fills today's download quota, then shows that a chapter download is refused with a tips dialog
 * and that watching the reward video from that dialog raises the limit, after which the same
 * download succeeds. The limiter is a shared singleton, so the count it holds carries through all
 * three steps.
 */
package cn.lordevia.offprint.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.util.DownloadLimiter;

@RunWith(RobolectricTestRunner.class)
public class DailyQuotaTest extends PlayerTestBase {

    @Test
    public void overTheQuotaTheDownloadIsRefusedAndTheRewardRaisesIt() throws Exception {
        // Adding DAILY_LIMIT downloads in one call puts the limiter exactly at its limit.
        DownloadLimiter.getInstance().addCount(DownloadLimiter.DAILY_LIMIT);
        assertTrue(DownloadLimiter.getInstance().isLimitReached());
        ListView list = openBook(1001, "山海行记", "青木");
        list.getAdapter().getView(1, null, list).findViewById(R.id.download_flag).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message gives the quota, 50, and the current count, also 50.
        assertEquals("今天可以缓存50集，现在已经缓存50集了", ((TextView) dialog.findViewById(R.id.tips_msg)).getText());
        // The refused download stays as an entry in the failed state rather than being dropped.
        assertEquals(TaskState.FAILED, DownloadFacade.getInstance().getEntry(100101).status);

        // "立即观看": the reward video plays to its end and rewards.
        dialog.findViewById(R.id.tips_btn).performClick();
        // Sixteen seconds of main looper time let the reward video play to its end.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        // The reward adds 50 to the daily limit.
        assertEquals(DownloadLimiter.DAILY_LIMIT + 50, DownloadLimiter.getInstance().getDailyLimit());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.getAdapter().getView(1, null, list).findViewById(R.id.download_flag).performClick();
        waitFor(() -> DownloadFacade.getInstance().getEntry(100101).status == TaskState.COMPELETED);
        // The finished retry adds exactly one to the cached count, which is now one above the old
        // limit.
        assertEquals(DownloadLimiter.DAILY_LIMIT + 1, DownloadLimiter.getInstance().getCachedCount());
    }
}
