/*
 * Caches one chapter through its row's download flag and follows the result to every place it
 * appears: the file on disk, the task saved in the book database, and the row label in the list.
 * The stored helper scans all saved details for a chapter id and returns null when none match.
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

@RunWith(RobolectricTestRunner.class)
public class CacheChapterTest extends PlayerTestBase {

    static DownloadTask stored(int rid) {
        for (DownloadTask t : BookDatabase.getInstance().getAllDetails()) {
            if (t.rid == rid) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void theCacheButtonDownloadsTheChapterIntoTheBooksFolder() throws Exception {
        ListView list = openBook(1001, "山海行记", "青木");
        // Row 1 is expected to be chapter 100101, and clicking its flag starts that download.
        list.getAdapter().getView(1, null, list).findViewById(R.id.download_flag).performClick();
        waitFor(() -> DownloadFacade.getInstance().getEntry(100101) != null
                && DownloadFacade.getInstance().getEntry(100101).status == TaskState.COMPELETED);
        DownloadTask task = DownloadFacade.getInstance().getEntry(100101);
        File file = new File(task.downloadPath);
        // The file must sit directly in the save folder that the download manager gives for the
        // task's directory.
        assertEquals(new File(DownloadManager.getInstance().getSaveDir(task.directory)), file.getParentFile());
        // Its length must equal the stub server's 31-second WAV for this id, which shows the whole
        // body was written.
        assertEquals(ContentServer.wav(31, 100101).length, file.length());
        assertEquals(TaskState.COMPELETED, stored(100101).status);
        // The row may be relabelled as cached only after the download finishes, so the test waits
        // for the text to reach row 1.
        waitFor(() -> Screens.rowWithText(list, "已缓存") == 1);
    }
}
