/*
 * Test helpers that reach the app's screens. find picks a fragment of a given type from the main
 * screen's fragment manager, list gets a list view from a fragment, and rowWithText and clickText
 * search view trees for exact text. find and list return null rather than throw while a screen is
 * not up yet, which suits them to waitFor conditions.
 */
package cn.lordevia.offprint;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lordevia.offprint.view.MainActivity;

/** Finding the app's screens and views as a user sees them. */
public final class Screens {

    /** The newest added fragment of the type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        T found = null;
        // The loop goes on after a match, so the last match in the manager's list wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // isAdded skips fragments that are still listed but no longer added.
            if (type.isInstance(f) && f.isAdded()) {
                found = (T) f;
            }
        }
        return found;
    }

    public static ListView list(Fragment f, int id) {
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(id);
    }

    public static void layout(View v) {
        // Measures at exactly 720 by 1280 pixels, then lays out at the same size.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The list position of the row that shows text, or -1. */
    public static int rowWithText(ListView list, String text) {
        for (int p = 0; p < list.getCount(); p++) {
            // Each row is built fresh with no recycled view, and p counts every row, including ad
            // and header rows.
            if (hasText(list.getAdapter().getView(p, null, list), text)) {
                return p;
            }
        }
        return -1;
    }

    static boolean hasText(View v, String text) {
        // contentEquals compares the characters themselves, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the shown view whose text is exactly text. */
    public static void clickText(View root, String text) {
        // Only shown views are clicked. The return ends this branch only; siblings are still
        // searched, so every shown match gets a click.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }
}
