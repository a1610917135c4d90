package cn.lordevia.offprint.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.fragment.BookPlaylistFragment;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.view.MainActivity;
import app.adconfig.FragmentNavigator;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlayerTestBase {

    private ListView openBook(MainActivity main, int bookId) throws Exception {
        BookInfo book = new BookInfo();
        book.tableId = bookId;
        book.title = "山海行记";
        BookPlaylistFragment f = new BookPlaylistFragment(book);
        FragmentNavigator.pushFragment(R.id.fragment_container, f);
        waitFor(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.mine_cached_list)).getCount() > 1);
        return (ListView) f.getView().findViewById(R.id.mine_cached_list);
    }

    @Test
    public void tappingAChapterPlaysIt() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        cn.lordevia.offprint.util.AppLog.setEnabled(true);
        MainActivity main = startMain();
        ListView list = openBook(main, 1001);
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> PlayerManager.getInstance().state == PlayState.PLAYING);
        System.out.println("state " + PlayerManager.getInstance().state + " song " + PlayManager.getInstance().getTrackName());
        System.out.println("bar " + ((TextView) main.findViewById(R.id.av_playctl_title_tv)).getText());
    }
}
