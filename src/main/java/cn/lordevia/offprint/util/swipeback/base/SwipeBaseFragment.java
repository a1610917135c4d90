package cn.lordevia.offprint.util.swipeback.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class SwipeBaseFragment extends Fragment {
}
