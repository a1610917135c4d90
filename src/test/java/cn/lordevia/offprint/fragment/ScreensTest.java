package cn.lordevia.offprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ServerTestBase {

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        T found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = (T) f;
            }
        }
        return found;
    }

    @Test
    public void gridCategoryOpensBooksThenChapters() throws Exception {
        MainActivity main = startMain();
        waitFor(() -> {
            RecyclerView r = (RecyclerView) main.findViewById(R.id.recycler_view);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() > 1;
        });
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        System.out.println("grid items " + grid.getAdapter().getItemCount() + " children " + grid.getChildCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> find(main, BookListFragment2.class) != null && ((ListView) find(main, BookListFragment2.class).getView().findViewById(R.id.list)).getCount() > 0);
        ListView books = (ListView) find(main, BookListFragment2.class).getView().findViewById(R.id.list);
        System.out.println("books " + books.getCount());
        books.performItemClick(books.getChildAt(0), 0, 0);
        waitFor(() -> find(main, BookPlaylistFragment.class) != null);
        waitFor(() -> ((ListView) find(main, BookPlaylistFragment.class).getView().findViewById(R.id.mine_cached_list)).getCount() > 1);
        ListView chapters = (ListView) find(main, BookPlaylistFragment.class).getView().findViewById(R.id.mine_cached_list);
        System.out.println("chapters " + chapters.getCount());
    }
}
