/*
 * Follows the grid home screen from a category to its books and then to a book's chapter list,
 * checking the stack of screens the navigator builds. A second test points the app at a dead
 * address and expects a failure toast when chapters can be neither fetched nor read from the
 * cache. The find and list helpers look up a shown fragment and one of its list views, and each
 * wait repeats its check until those exist and hold the expected rows.
 */
package cn.lordevia.offprint.fragment;

import static cn.lordevia.offprint.Screens.find;
import static cn.lordevia.offprint.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.util.PreferenceStore;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.Screens;

@RunWith(RobolectricTestRunner.class)
public class CategoryBooksTest extends ServerTestBase {

    @Test
    public void gridCategoryOpensBooksThenChapters() throws Exception {
        MainActivity main = startMain();
        waitFor(() -> {
            RecyclerView r = (RecyclerView) main.findViewById(R.id.recycler_view);
            // Four items are expected: the banner row plus three categories.
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == 4;
        });
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The grid is laid out by hand so that view holders exist; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        Screens.layout(grid);
        // Position 0 is the banner row, so position 1 is the first category.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> list(find(main, CategoryBookListFragment.class), R.id.list) != null
                && Screens.rowWithText(list(find(main, CategoryBookListFragment.class), R.id.list), "星河剑歌") >= 0);
        ListView books = list(find(main, CategoryBookListFragment.class), R.id.list);
        // The first row holds a different book, so the click must use the row found by text rather
        // than position 0.
        assertEquals("山海行记", ((TextView) books.getAdapter().getView(0, null, books).findViewById(R.id.novel_title)).getText());
        int row = Screens.rowWithText(books, "星河剑歌");
        // The row index is passed as both the position and the id.
        books.performItemClick(null, row, row);
        waitFor(() -> list(find(main, BookPlaylistFragment.class), R.id.mine_cached_list) != null
                && list(find(main, BookPlaylistFragment.class), R.id.mine_cached_list).getCount() == 4);
        assertEquals("星河剑歌", find(main, BookPlaylistFragment.class).getCurrentBook().title);
        // The newest screen's container is in front of the others.
        ViewGroup body = (ViewGroup) main.findViewById(R.id.main_body);
        assertEquals(body.getChildAt(body.getChildCount() - 1), find(main, BookPlaylistFragment.class).getView().getParent());
        // The navigator knows the pushed chapters screen as the top one.
        assertSame(find(main, BookPlaylistFragment.class), FragmentNavigator.getTopFragment());
    }

    @Test
    public void chaptersThatCannotBeFetchedOrFoundInTheCacheSaySo() throws Exception {
        startMain();
        // Nothing listens on port 1, and the response cache is empty.
        PreferenceStore.putString(ApiUrls.PREF_SERVER_URL, "http://127.0.0.1:1");
        BookInfo book = new BookInfo();
        book.tableId = 1002;
        book.title = "星河剑歌";
        // Only tableId and title are set, so the fragment has to request the chapters for 1002
        // itself.
        FragmentNavigator.pushFragment(R.id.fragment_container, new BookPlaylistFragment(book));
        // This toast is the fetch-failure message, shown when neither the request nor the cache
        // gives chapters.
        waitFor(() -> ShadowToast.showedToast("获取列表失败"));
    }
}
