/*
 * Tests ad placement in four places. A category's book list must get an ad row where the ad-space
 * config puts it. The base list adapter must map list positions past header slots to data indices.
 * The native ad manager must keep filling rows after its first batch runs out. The home grid must
 * count only the slots that fall among its categories. Most tests first wait for config loaded
 * from the test server, then build the views they check.
 */
package app.ads.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.adconfig.AdConfig;
import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.adapter.BaseListAdapter;
import cn.lordevia.offprint.adapter.HomeAdapter;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.fragment.CategoryBookListFragment;
import cn.lordevia.offprint.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ListAdTest extends ServerTestBase {

    @Test
    public void aBookListShowsTheAdAtItsConfiguredRow() throws Exception {
        MainActivity main = startMain();
        // The ad-space config must be loaded before the list is built, since the expected three
        // rows are two books plus the ad row.
        waitFor(() -> AdConfig.loadAdSpaces() != null);
        CategoryBean category = new CategoryBean();
        category.catId = 101;
        category.name = "玄幻奇幻";
        FragmentNavigator.pushFragment(R.id.fragment_container, new CategoryBookListFragment(category, "首页分类"));
        // The fragment and its list may not exist yet; both helpers return null then, so the
        // condition stays false instead of throwing.
        waitFor(() -> Screens.list(Screens.find(main, CategoryBookListFragment.class), R.id.list) != null
                && Screens.list(Screens.find(main, CategoryBookListFragment.class), R.id.list).getCount() == 3);
        ListView books = Screens.list(Screens.find(main, CategoryBookListFragment.class), R.id.list);
        // Row 1 of the "book" space is an ad between the two books.
        assertEquals(1, books.getAdapter().getItemViewType(1));
        // getView with no recycled view builds a fresh row. Its ad layout fills later, so the test
        // waits for the single ad view.
        ViewGroup ad = (ViewGroup) books.getAdapter().getView(1, null, books).findViewById(R.id.adLayout);
        waitFor(() -> ad.getChildCount() == 1);
        assertEquals("广告", ((TextView) ad.getChildAt(0)).getText());
        // The second book lands after the ad, at list position 2.
        assertTrue(Screens.rowWithText(books, "星河剑歌") == 2);
    }

    @Test
    public void headerSlotsBeforeARowAreLeftOutOfItsDataIndex() {
        startMain();
        // Header slots at positions 0, 1 and 3 leave the data at 2, 4 and 5. Position 2 has two
        // slots before it, giving index 0 ("a"); position 4 has three, giving index 1 ("b").
        BaseListAdapter<String> adapter = new BaseListAdapter<String>() {
            {
                headerPositions = Arrays.asList(0, 1, 3);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only the index mapping is under test, so no row views are built.
                return null;
            }
        };
        adapter.setItems(Arrays.asList("a", "b", "c"));
        assertEquals("a", adapter.getDataItem(2));
        assertEquals("b", adapter.getDataItem(4));
    }

    @Test
    public void feedAdsGoOnPastTheBatchAndAReloadShowsFromTheNewBatch() {
        MainActivity main = startMain();
        NativeAdManager ads = new NativeAdManager();
        // Batches of two ads, reloaded after two shows.
        ads.init("LOCAL_NATIVE", 2, 2, "book");
        // Runs the work the manager posted to the main looper before any row asks for an ad.
        ShadowLooper.idleMainLooper();
        FrameLayout[] rows = new FrameLayout[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new FrameLayout(main);
            // The third row, index 2, falls past the first batch of two, so its ad has to come
            // from the reloaded batch.
            ads.showAd(rows[i], i);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rows[2].getChildCount());
    }

    @Test
    public void theHomeGridCountsOnlyItsSlotsAmongTheCategoriesAndBuildsItsBanner() throws Exception {
        MainActivity main = startMain();
        waitFor(() -> AdConfig.getFocusImages() != null);
        HomeAdapter home = new HomeAdapter(main);
        home.setItems(new ArrayList<>(Arrays.asList(new CategoryBean(), new CategoryBean(), new CategoryBean())));
        // The "home2" slot at 9 lies past the three categories.
        assertEquals(3, home.getItemCount());
        // The first focus image asks for index 1 of a banner that is still empty.
        RecyclerView grid = new RecyclerView(main);
        // The two-column grid serves only as the parent for creating the banner holder.
        grid.setLayoutManager(new GridLayoutManager(main, 2));
        RecyclerView.ViewHolder banner = home.onCreateViewHolder(grid, HomeAdapter.TYPE_SLIDER);
        // The test passes as long as binding the banner at position 0 does not throw, even though
        // its image list is still empty.
        home.onBindViewHolder(banner, 0);
    }
}
