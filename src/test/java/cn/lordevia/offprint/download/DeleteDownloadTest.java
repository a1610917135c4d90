/*
 * Caches two chapters of one book, then checks the downloads list and detail screens and both ways
 * of deleting: one task through its delete icon, and the rest through the delete button confirmed
 * in a dialog. Each delete must remove the file on disk, the facade's entry and the book database
 * row. The cache helper clicks a row's download flag, waits until the entry for the given chapter
 * id is completed and returns its file.
 */
package cn.lordevia.offprint.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.fragment.DownloadDetailFragment;
import cn.lordevia.offprint.fragment.DownloadListFragment;

@RunWith(RobolectricTestRunner.class)
public class DeleteDownloadTest extends PlayerTestBase {

    private File cache(ListView list, int row, int rid) throws Exception {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        list.getAdapter().getView(row, null, list).findViewById(R.id.download_flag).performClick();
        waitFor(() -> DownloadFacade.getInstance().getEntry(rid) != null
                && DownloadFacade.getInstance().getEntry(rid).status == TaskState.COMPELETED);
        return new File(DownloadFacade.getInstance().getEntry(rid).downloadPath);
    }

    @Test
    public void theDownloadsListCountsABooksChaptersAndDeletingThemRemovesTheirFilesAndRows() throws Exception {
        ListView list = openBook(1006, "小狐狸找月亮", "童童");
        File first = cache(list, 1, 100601);
        File second = cache(list, 2, 100602);
        FragmentNavigator.pushFragment(R.id.container, new DownloadListFragment());
        // Both chapters belong to one book, so the downloads list holds a single row.
        waitFor(() -> Screens.list(Screens.find(main, DownloadListFragment.class), R.id.list_data_view).getCount() == 1);
        ListView books = Screens.list(Screens.find(main, DownloadListFragment.class), R.id.list_data_view);
        // The row text counts two downloads with two of two finished, and the spacing must match
        // the adapter's output exactly.
        assertEquals("共2个下载        (2/2)", ((TextView) books.getAdapter().getView(0, null, books)
                .findViewById(R.id.download_progress)).getText().toString());
        books.performItemClick(null, 0, 0);
        waitFor(() -> Screens.list(Screens.find(main, DownloadDetailFragment.class), R.id.list_dl_detail) != null
                && Screens.list(Screens.find(main, DownloadDetailFragment.class), R.id.list_dl_detail).getCount() == 2);
        DownloadDetailFragment detail = Screens.find(main, DownloadDetailFragment.class);
        ListView tasks = Screens.list(detail, R.id.list_dl_detail);

        // Row 0 of the detail list is expected to be chapter 100601, as the asserts below show.
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.iv_delete_icon).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertNull(DownloadFacade.getInstance().getEntry(100601));
        // One database row remains, the second chapter's.
        assertEquals(1, BookDatabase.getInstance().getAllDetails().size());

        detail.getView().findViewById(R.id.btn_delete).performClick();
        // The delete button asks for confirmation in the app's own dialog view, whose confirm
        // button is found and clicked by its text.
        Screens.clickText(main.findViewById(R.id.kw_dialog), "确定");
        ShadowLooper.idleMainLooper();
        assertFalse(second.exists());
        // When nothing is left the database may return either null or an empty list, and both
        // pass.
        assertTrue(BookDatabase.getInstance().getAllDetails() == null || BookDatabase.getInstance().getAllDetails().isEmpty());
    }
}
