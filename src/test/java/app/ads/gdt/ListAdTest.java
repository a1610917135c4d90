package app.ads.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adconfig.AdConfig;
import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.fragment.BookListFragment2;
import cn.lordevia.offprint.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ListAdTest extends ServerTestBase {

    @Test
    public void aBookListShowsTheAdAtItsConfiguredRow() throws Exception {
        MainActivity main = startMain();
        waitFor(() -> AdConfig.loadAdSpaces() != null);
        CategoryBean category = new CategoryBean();
        category.catId = 101;
        category.name = "玄幻奇幻";
        FragmentNavigator.pushFragment(R.id.fragment_container, new BookListFragment2(category, "首页分类"));
        waitFor(() -> Screens.list(Screens.find(main, BookListFragment2.class), R.id.list) != null
                && Screens.list(Screens.find(main, BookListFragment2.class), R.id.list).getCount() == 3);
        ListView books = Screens.list(Screens.find(main, BookListFragment2.class), R.id.list);
        // Row 1 of the "book" space is an ad between the two books.
        assertEquals(1, books.getAdapter().getItemViewType(1));
        ViewGroup ad = (ViewGroup) books.getAdapter().getView(1, null, books).findViewById(R.id.adLayout);
        waitFor(() -> ad.getChildCount() == 1);
        assertEquals("广告", ((TextView) ad.getChildAt(0)).getText());
        assertTrue(Screens.rowWithText(books, "星河剑歌") == 2);
    }
}
