/*
 * Records one pager tab for TabFragmentAdapter: the fragment class and its arguments, the title
 * and index the pager reports, and the fragment itself. The fragment stays null until the pager's
 * getItem creates it.
 */
package cn.lordevia.offprint.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

class FragmentInfo {
    final Class<?> fragmentClass;
    final Bundle args;
    final TabFragmentAdapter pager;
    public Fragment fragment;

    public String title;
    public int index;
    /**
     * The int parameter named fragment is stored as index, and getPageIndex returns that index.
     */
    FragmentInfo(TabFragmentAdapter pager, String tag, String title, int fragment,
                 Class _class, Bundle args) {
        this.pager = pager;
        this.fragmentClass = _class;
        this.index = fragment;
        this.args = args;
        this.title = title;
        this.fragment = null;
    }
}
