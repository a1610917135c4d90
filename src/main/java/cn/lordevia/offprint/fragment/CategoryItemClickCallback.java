/*
 * Opens the book list for a tapped category, passing "首页分类" as the second argument and replacing
 * the fragment in the main container. Taps are throttled under the "HomeFragment2" key.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.adapter.OnItemClickListener;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.util.ClickThrottle;
import app.adconfig.FragmentNavigator;

import java.util.List;
import cn.lordevia.offprint.R;

/**
 * 分类点击事件的回调
 */
class CategoryItemClickCallback implements OnItemClickListener {

    final CategoryFragment fragment;
    /**
     * Raw list; each element must be a CategoryBean or the cast in onItemClick throws.
     */
    final List categories;

    CategoryItemClickCallback(CategoryFragment fragment, List categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!ClickThrottle.canClick("HomeFragment2")) {
            return;
        }

        // position must be a valid index into categories.
        CategoryBean categoryBean = (CategoryBean) categories.get(position);

        CategoryBookListFragment nextFragment = new CategoryBookListFragment(categoryBean, "首页分类");
        FragmentNavigator.replaceFragment(R.id.container, nextFragment);
    }
}
