/*
 * Switches the home screen to list mode through the saved preference before start. The test then
 * checks that the server's categories appear and that opening one shows its books under that
 * category's title.
 */
package cn.lordevia.offprint.fragment;

import static cn.lordevia.offprint.Screens.find;
import static cn.lordevia.offprint.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import android.widget.ListView;

import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest extends ServerTestBase {

    @Test
    public void homeListShowsServerCategoriesAndOpensOne() throws Exception {
        // The preference is set before startMain, so the first home screen is the list-mode
        // HomeFragment.
        PreferenceStore.putBoolean("is_list_mode", true);
        MainActivity main = startMain();
        waitFor(() -> list(find(main, HomeFragment.class), R.id.list) != null
                && Screens.rowWithText(list(find(main, HomeFragment.class), R.id.list), "评书曲艺") >= 0);
        ListView home = list(find(main, HomeFragment.class), R.id.list);
        int row = Screens.rowWithText(home, "历史军事");
        // The row index is passed as both the position and the id.
        home.performItemClick(null, row, row);
        waitFor(() -> list(find(main, CategoryBookListFragment.class), R.id.list) != null
                && Screens.rowWithText(list(find(main, CategoryBookListFragment.class), R.id.list), "边关烽火") >= 0);
        // The opened screen takes its title from the chosen category.
        assertEquals("历史军事", find(main, CategoryBookListFragment.class).getTitle());
    }
}
