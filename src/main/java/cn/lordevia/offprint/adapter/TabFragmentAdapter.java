/*
 * Serves tab fragments to a ViewPager from a list of FragmentInfo records. The constructor sets
 * itself as the pager's adapter and as the indicator's page change listener, and the page
 * callbacks do nothing. addTab appends a record and refreshes the pager. getItem creates each
 * fragment on first request and reuses it afterwards. Title and index lookups wrap the position by
 * the page count, and pauseFragments and resumeFragments call the callbacks of fragments that are
 * added.
 */
package cn.lordevia.offprint.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.pagerindicator.IndexPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener, IndexPagerAdapter {
    private final Context context;
    private final TabPageIndicator indicator;
    private final ViewPager viewPager;
    private final ArrayList<FragmentInfo> pages = new ArrayList<FragmentInfo>();

    public TabFragmentAdapter(FragmentManager fm, TabPageIndicator indicator,
                              ViewPager viewPager) {
        super(fm);
        // Taken from MainActivity.Instance and used only by Fragment.instantiate in getItem.
        context = MainActivity.Instance;

        this.indicator = indicator;

        this.viewPager = viewPager;

        // The pager gets this adapter while it still has no pages, and pages appear only as addTab
        // is called.
        indicator.setOnPageChangeListener(this);
        viewPager.setAdapter(this);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Fragment getItem(int position) {
        FragmentInfo tab = pages.get(position);
        if (tab.fragment == null) {
            // Instantiates by class name with the stored args, then caches the fragment so later
            // calls return the same one.
            tab.fragment = Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
        }

        return tab.fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Wraps the position by the page count, so with 3 pages position 4 gives page 1's index, and
     * no pages gives 0.
     */
    @Override
    public int getPageIndex(int position) {

        final int size = pages.size();
        if (size == 0 )
            return 0;

        return pages.get(position % size).index;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // With no pages there is no title, so null is returned, and otherwise the position wraps
        // as in getPageIndex.
        final int size = pages.size();
        if (size == 0 )
            return null;

        return pages.get(position % size).title;
    }

    /**
     * Calls onPause directly on each fragment that exists and is added, skipping the rest.
     */
    public void pauseFragments()
    {
        for (FragmentInfo info : pages) {
            if (info != null && info.fragment != null && info.fragment.isAdded())
                info.fragment.onPause();
        }
    }

    public void resumeFragments()
    {
        for (FragmentInfo info : pages) {
            if (info != null && info.fragment != null && info.fragment.isAdded())
                info.fragment.onResume();
        }
    }

    public void addTab(String tabId, String name, int tag, Class<?> clss, Bundle args) {
        pages.add(new FragmentInfo(this, tabId, name, tag, clss, args));

        // Notifying lets the pager see the new count from getCount.
        notifyDataSetChanged();
    }
}
