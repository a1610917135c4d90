/*
 * Pushes the search screen, submits a query that the server has no result for, and waits until the
 * results screen shows its want_book_link view.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.adconfig.FragmentNavigator;

@RunWith(RobolectricTestRunner.class)
public class SearchEmptyTest extends ServerTestBase {

    @Test
    public void emptySearchShowsTheEmptyView() throws Exception {
        MainActivity main = startMain();
        SearchFragment search = new SearchFragment();
        FragmentNavigator.pushFragment(R.id.main_fragment_container, search);
        // Idling runs the push, so the fragment has a view before the edit box is looked up.
        ShadowLooper.idleMainLooper();
        EditText edit = (EditText) search.getView().findViewById(R.id.search_edit);
        edit.setText("没有这本");
        // The query is submitted through the keyboard's search action on the edit box.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> {
            BookListFragment results = find(main, BookListFragment.class);
            // The results fragment or its view may not exist yet, and either one being null counts
            // as not shown.
            View link = results == null || results.getView() == null ? null : results.getView().findViewById(R.id.want_book_link);
            // isShown also requires every ancestor to be visible, so a link inside a hidden parent
            // does not pass.
            return link != null && link.isShown();
        });
    }
}
