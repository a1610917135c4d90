/*
 * Handles the link on the empty search result: without a network it only shows a toast, otherwise
 * it pops the current fragment off the stack.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;
import app.adconfig.FragmentNavigator;

class BookSearchClickListener implements View.OnClickListener {

    final BookListFragment fragment;

    BookSearchClickListener(BookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkStateUtil.isNetworkAvailable()) {
            DateUtils.showToast("请检查是否有可用网络！");
        } else {
            String keyword = "{\"我想要的书\":{\"BookName\":\"".concat(fragment.keyword.replace('&', ' ').replace('"', ' ')).concat("\"}}");
            FragmentNavigator.popFragment();
        }
    }
}
