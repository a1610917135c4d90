/*
 * Stores one played book in the playlist manager before the app starts. The test then checks that
 * the history page lists the book with its episode and played time, and that deleting it through
 * the confirmation dialog removes it from the manager.
 */
package cn.lordevia.offprint.fragment;

import static cn.lordevia.offprint.Screens.find;
import static cn.lordevia.offprint.Screens.list;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.localdata.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends ServerTestBase {

    @Test
    public void historyListsAPlayedBookAndDeletesIt() throws Exception {
        ExtendedBookInfo played = new ExtendedBookInfo();
        played.tableId = 1003;
        played.title = "长安十二时辰话";
        played.artist = "老周";
        played.rating = 100302;
        played.playedIndex = 1;
        // The episode line expects 01:05, so this value of 65000 is shown as milliseconds, that
        // is, one minute and five seconds.
        played.vipLevel = 65_000;
        // genre holds the episode title, which forms the first part of the tv_episode text.
        played.genre = "第2集";
        // The book is saved before startMain, so the history page can read it on its first load.
        PlaylistManager.getInstance().updateTrack(played, false);
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(1);
        waitFor(() -> list(find(main, HistoryFragment.class), R.id.history_list) != null
                && list(find(main, HistoryFragment.class), R.id.history_list).getCount() == 1);
        ListView history = list(find(main, HistoryFragment.class), R.id.history_list);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("长安十二时辰话", ((TextView) row.findViewById(R.id.tv_history_name)).getText());
        assertEquals("第2集01:05", ((TextView) row.findViewById(R.id.tv_episode)).getText());

        row.findViewById(R.id.iv_delete).performClick();
        // The confirmation is the app's in-window dialog view, found by id in the activity.
        View dialog = main.findViewById(R.id.kw_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        Screens.clickText(dialog, "确定");
        // Removal may finish after the click returns, so the test waits for getTrack to return
        // null.
        waitFor(() -> PlaylistManager.getInstance().getTrack(1003) == null);
    }
}
