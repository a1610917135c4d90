/*
 * Seeds the book database with a paused download that already has part of a WAV file in its temp
 * cache, then starts the app, opens that task from the downloads screens and checks that it
 * resumes rather than starting over. The first 10000 bytes are written with eight bytes changed,
 * so the final file can match only if those bytes were kept and the rest was fetched from byte
 * 10000 onward.
 */
package cn.lordevia.offprint.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.fragment.DownloadDetailFragment;
import cn.lordevia.offprint.fragment.DownloadListFragment;
import cn.lordevia.offprint.util.StorageUtils;
import cn.lordevia.stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ResumeDownloadTest extends PlayerTestBase {

    @Test
    public void aPausedDownloadGoesOnFromTheBytesAlreadyThere() throws Exception {
        // A download paused in an earlier run: 10000 bytes in the temp file, marked so that a
        // restart from zero would overwrite them.
        BookInfo book = new BookInfo();
        book.tableId = 1004;
        book.title = "边关烽火";
        book.artist = "铁生";
        ChapterInfo chapter = new ChapterInfo();
        // size is set to 100401, the id the test later uses to look up the entry.
        chapter.size = 100401;
        chapter.title = "第1集";
        chapter.duration = 27;
        chapter.extra = "1004/1.wav";
        DownloadTask task = new DownloadTask(book, chapter);
        task.downloadType = CacheMode.Download;
        task.status = TaskState.PAUSE;
        task.format = "wav";
        // The partial bytes go to this temp path in the play cache directory, where the resumed
        // download has to find them.
        task.cachePath = StorageUtils.getDirectory(StorageUtils.KWDIR_PLAYCACHE) + "/100401.wav.ktmp";
        byte[] full = ContentServer.wav(27, 100401);
        // totalLen and downloadLen together record 10000 bytes done out of the full length, so the
        // download should continue from offset 10000.
        task.totalLen = full.length;
        task.downloadLen = 10000;
        byte[] part = Arrays.copyOf(full, 10000);
        // Indices 5000 through 5007 are overwritten, because the end index 5008 of fill is
        // exclusive.
        Arrays.fill(part, 5000, 5008, (byte) 'R');
        try (FileOutputStream out = new FileOutputStream(task.cachePath)) {
            out.write(part);
        }
        // The task is saved before startMain, so the app can load the paused task when it starts.
        BookDatabase.getInstance().saveDetail(task, 1);

        main = startMain();
        FragmentNavigator.pushFragment(R.id.container, new DownloadListFragment());
        waitFor(() -> Screens.list(Screens.find(main, DownloadListFragment.class), R.id.list_data_view).getCount() == 1);
        ListView books = Screens.list(Screens.find(main, DownloadListFragment.class), R.id.list_data_view);
        books.performItemClick(null, 0, 0);
        waitFor(() -> Screens.list(Screens.find(main, DownloadDetailFragment.class), R.id.list_dl_detail) != null
                && Screens.list(Screens.find(main, DownloadDetailFragment.class), R.id.list_dl_detail).getCount() == 1);
        ListView tasks = Screens.list(Screens.find(main, DownloadDetailFragment.class), R.id.list_dl_detail);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Clicking the paused task in the detail list is the step that resumes it.
        tasks.performItemClick(null, 0, 0);
        waitFor(() -> DownloadFacade.getInstance().getEntry(100401).status == TaskState.COMPELETED);
        byte[] saved = Files.readAllBytes(Paths.get(DownloadFacade.getInstance().getEntry(100401).downloadPath));
        // The length check alone would also pass after a restart from zero, so the two array
        // checks below split the file at byte 10000.
        assertEquals(full.length, saved.length);
        // The first 10000 bytes must still be the altered part, including the eight 'R' bytes.
        assertArrayEquals(part, Arrays.copyOf(saved, 10000));
        // The rest must match the server's data from offset 10000 to the end.
        assertArrayEquals(Arrays.copyOfRange(full, 10000, full.length), Arrays.copyOfRange(saved, 10000, saved.length));
    }
}
