/*
 * Robolectric tests of the menu's clear-cache action, run in name order. The first fills the
 * response and play caches, totals their bytes, clears through the menu and confirm dialog, then
 * checks that both folders are emptied and the toast reports the count and formatted size. The
 * second lets chapter task 100201 finish downloading, moves playback to item 100202, clears, and
 * checks the task is gone.
 */
package app.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.view.MainActivity;
import java.io.File;
import java.io.FileOutputStream;

import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClearCacheTest extends PlayerTestBase {

    @Test
    public void clearingTheCacheEmptiesItsFoldersAndSaysWhatWentAway() throws Exception {
        MainActivity main = startMain();
        // The home screen's answer is in the response cache; a played chapter left 3000 bytes.
        waitFor(() -> new File(StorageUtils.getDirectory(StorageUtils.KWDIR_CACHE)).list().length > 0);
        File played = new File(StorageUtils.getDirectory(StorageUtils.KWDIR_PLAYCACHE), "1.wav.ktmp");
        try (FileOutputStream out = new FileOutputStream(played)) {
            out.write(new byte[3000]);
        }
        // Sums every regular file in both folders, subfolders included, to get the size the toast
        // should report.
        long bytes = 0;
        for (int dir : new int[]{StorageUtils.KWDIR_CACHE, StorageUtils.KWDIR_PLAYCACHE}) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(new File(StorageUtils.getDirectory(dir)).toPath())) {
                bytes += files.filter(java.nio.file.Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
            }
        }
        // Menu button, then the clear-cache item, then the dialog's confirm button.
        main.findViewById(R.id.main_menu_btn).performClick();
        MenuPopup.getInstance().getContentView().findViewById(R.id.menu_clear_cache).performClick();
        Screens.clickText(main.findViewById(R.id.kw_dialog), "确定");
        // Runs queued main-thread work so deletion and toast have happened before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(played.exists());
        assertEquals(0, new File(StorageUtils.getDirectory(StorageUtils.KWDIR_CACHE)).list().length);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The file count is fixed at 3, while the size comes from the walk above through
        // DateUtils.formatFileSize.
        assertEquals("已清除3个文件,为您清理" + DateUtils.formatFileSize(bytes) + "空间", toast);
    }

    @Test
    public void laterPlaysAndDownloadsDoNotFindAClearedChapter() throws Exception {
        play(1002, "星河剑歌", "白羽", 1);
        // Waits until task 100201 exists and reports COMPELETED.
        waitFor(() -> DownloadFacade.getInstance().getTask(100201) != null
                && DownloadFacade.getInstance().getTask(100201).status == TaskState.COMPELETED);
        PlayManager.getInstance().playNext();
        // Playback has moved on to 100202 before the cache is cleared.
        waitFor(() -> PlayManager.getInstance().getCurrentItemId() == 100202);
        main.findViewById(R.id.main_menu_btn).performClick();
        MenuPopup.getInstance().getContentView().findViewById(R.id.menu_clear_cache).performClick();
        Screens.clickText(main.findViewById(R.id.kw_dialog), "确定");
        ShadowLooper.idleMainLooper();
        // After clearing, the completed task 100201 is no longer known to DownloadFacade.
        assertNull(DownloadFacade.getInstance().getTask(100201));
    }
}
