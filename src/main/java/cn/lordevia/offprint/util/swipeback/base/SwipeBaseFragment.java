package cn.lordevia.offprint.util.swipeback.base;

import android.support.v4.app.Fragment;

import app.adconfig.FragmentNavigator;

/**
 * Base of the app's fragments; close() leaves the screen.
 */
public class SwipeBaseFragment extends Fragment {

    public void close() {
        // Goes through FragmentNavigator, not through this fragment's own FragmentManager.
        FragmentNavigator.popFragment();
    }
}
