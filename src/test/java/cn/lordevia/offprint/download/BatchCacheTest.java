/*
 * Selects three of a book's five chapters on the batch download screen and checks that exactly
 * those are downloaded to disk. The batch screen opens from the first row's batch button, rows are
 * clicked by position, and the select button starts the downloads. The test then waits on each
 * chosen chapter id until it completes and checks that its file exists.
 */
package cn.lordevia.offprint.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.stub.ContentServer;
import cn.lordevia.offprint.fragment.BatchDownloadFragment;

@RunWith(RobolectricTestRunner.class)
public class BatchCacheTest extends PlayerTestBase {

    @Test
    public void threeSelectedChaptersAreAllDownloaded() throws Exception {
        ListView list = openBook(1005, "三侠五义选段", "刘先生");
        list.getAdapter().getView(0, null, list).findViewById(R.id.batch_cache_button).performClick();
        // The click opens the batch screen through the main looper, so the looper must be idled
        // before the fragment can be found.
        ShadowLooper.idleMainLooper();
        BatchDownloadFragment batch = Screens.find(main, BatchDownloadFragment.class);
        ListView rows = Screens.list(batch, R.id.list);
        // Rows 1, 2 and 4 are expected to yield chapter ids 100502, 100503 and 100505; chapter
        // 100501 is left unselected.
        for (int row : new int[]{1, 2, 4}) {
            rows.performItemClick(null, row, row);
        }
        // The label must read 3 selected out of the 5 rows.
        assertEquals("已选3/5首", ((android.widget.TextView) batch.getView().findViewById(R.id.count)).getText().toString());
        batch.getView().findViewById(R.id.select).performClick();
        for (int rid : new int[]{100502, 100503, 100505}) {
            waitFor(() -> DownloadFacade.getInstance().getEntry(rid) != null
                    && DownloadFacade.getInstance().getEntry(rid).status == TaskState.COMPELETED);
            assertTrue(new File(DownloadFacade.getInstance().getEntry(rid).downloadPath).isFile());
        }
        // The unselected chapter must have no download entry at all, not just an unfinished one.
        assertEquals(null, DownloadFacade.getInstance().getEntry(100501));
    }
}
