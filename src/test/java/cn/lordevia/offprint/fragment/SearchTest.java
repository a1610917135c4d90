/*
 * Drives the search screen inside MainActivity with Robolectric, using the server from
 * ServerTestBase. Typing one character fills the suggestion list. An IME search action then stores
 * the keyword in SearchHistory and opens a BookListFragment that lists results. That fragment
 * keeps its keyword when the activity is recreated. Each test pushes a new SearchFragment through
 * FragmentNavigator and idles the main looper before reading its views. Suggestions and results
 * arrive later, so the test polls for them with waitFor.
 */
package cn.lordevia.offprint.fragment;

import static cn.lordevia.offprint.Screens.find;
import static cn.lordevia.offprint.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.localdata.SearchHistory;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

    @Test
    public void searchSuggestsThenSavesKeywordAndShowsResults() throws Exception {
        MainActivity main = startMain();
        SearchFragment search = new SearchFragment();
        FragmentNavigator.pushFragment(R.id.main_fragment_container, search);
        ShadowLooper.idleMainLooper();
        EditText edit = (EditText) search.getView().findViewById(R.id.search_edit);
        View bar = (View) search.getView().findViewById(R.id.title_text).getParent();
        int[] editAt = new int[2];
        int[] barAt = new int[2];
        edit.getLocationInWindow(editAt);
        bar.getLocationInWindow(barAt);
        // Index 1 of getLocationInWindow is the y coordinate, so the edit field must start at or
        // below the bottom edge of the bar that holds the title, never overlapping it.
        assertTrue(editAt[1] >= barAt[1] + bar.getHeight());
        edit.requestFocus();
        edit.setText("剑");
        ListView suggestions = (ListView) search.getView().findViewById(R.id.search_suggest_list);
        // The list must be both visible and hold exactly one entry, because the single character
        // is expected to match one title.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1);
        assertEquals("星河剑歌", suggestions.getItemAtPosition(0));

        edit.setText("山海");
        // The text is replaced and the IME search action is sent directly, so the search runs
        // without a suggestion being picked.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The fragment and its list are looked up again on every poll, because both appear only
        // after the search answer. A null list or an empty adapter keeps the wait going.
        waitFor(() -> list(find(main, BookListFragment.class), R.id.search_result_list) != null
                && list(find(main, BookListFragment.class), R.id.search_result_list).getAdapter().getCount() > 0);
        // Only the submitted keyword is saved, not the character typed earlier for suggestions, so
        // the history prints as a one-element list.
        assertEquals("[山海]", SearchHistory.getInstance().getKeywords().toString());
        ListView results = list(find(main, BookListFragment.class), R.id.search_result_list);
        assertEquals(1001, ((BookInfo) results.getAdapter().getItem(0)).tableId);
    }

    @Test
    public void searchResultsKeepTheirKeywordWhenTheScreenIsRecreated() throws Exception {
        // The activity is kept in an ActivityController so that recreate() can be called on it
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        SearchFragment search = new SearchFragment();
        FragmentNavigator.pushFragment(R.id.main_fragment_container, search);
        ShadowLooper.idleMainLooper();
        EditText edit = (EditText) search.getView().findViewById(R.id.search_edit);
        edit.setText("山海");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test only waits for the result fragment to exist, because its rows are not needed
        // for the keyword check.
        waitFor(() -> find(controller.get(), BookListFragment.class) != null);
        controller.recreate();
        // After recreate(), controller.get() returns the new activity, and the BookListFragment
        // found there must carry the same keyword.
        assertEquals("山海", find(controller.get(), BookListFragment.class).keyword);
    }
}
