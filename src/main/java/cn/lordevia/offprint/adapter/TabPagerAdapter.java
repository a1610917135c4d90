/*
 * Feeds a ViewPager from two parallel lists, tabs and fragments, which the add and clear methods
 * keep at the same indices. getItem pairs the entries at one index, attaches the tab's arguments
 * to the fragment and returns it. getPageTitle and getIconResId read the tab list. When built with
 * an indicator, the adapter registers as its page-change listener and reports each selected page's
 * title as a "CategoryTabClick" analytics event.
 */
package cn.lordevia.offprint.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
        IconPagerAdapter {

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Taken from MainActivity when the adapter is created, and used by addClassTab to instantiate
     * fragments.
     */
    private final Context context = MainActivity.Instance;
    private final TabPageIndicator indicator;

    public TabPagerAdapter(FragmentManager fm, TabPageIndicator indicator) {
        super(fm);
        this.indicator = indicator;
        indicator.setOnPageChangeListener(this);
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        indicator = null;
    }

    @Override
    public int getIconResId(int index) {
        if (tabs.size() == 0) {
            return 0;
        }
        // The tab's position value is returned as the icon resource id. The modulo wraps indexes
        // past the end of the list.
        return tabs.get(index % tabs.size()).position;
    }

    public void addFragmentTab(String tag, String title, int index, Fragment frg, Bundle _args) {
        // The given fragment is stored as it is, and the tab records no class.
        tabs.add(new TabInfo(this, tag, title, index, null, _args));
        fragments.add(frg);
        notifyDataSetChanged();
    }

    /**
     * Adds a fragment of the given class, so getItem for this index finds its matching entry.
     */
    public void addClassTab(String tag, String title, int index, Class<?> _class, Bundle _args) {
        TabInfo info = new TabInfo(this, tag, title, index, _class, _args);
        tabs.add(info);
        // The fragment is created right away with the given arguments.
        fragments.add(Fragment.instantiate(context, _class.getName(), _args));
        notifyDataSetChanged();
    }

    /**
     * Clears the tabs and their fragments together, so the two lists stay lined up.
     */
    public void clearTabs() {
        if (tabs != null) {
            tabs.clear();
        }
        fragments.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // Every page is reported as changed, so each notifyDataSetChanged makes the pager drop its
        // pages and create them again.
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int index) {
        // Reads both lists at the same index, so they must stay the same length.
        TabInfo info = tabs.get(index);
        Fragment fragment = fragments.get(index);
        fragment.setArguments(info.arguments);
        return fragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs.size() == 0)
            return null;
        // The modulo wraps indexes past the end, the same way getIconResId does.
        return tabs.get(position % tabs.size()).title;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any exception from the base instantiation is caught, and an empty Fragment is returned
        // for that page.
        try {
            return super.instantiateItem(container, position);
        } catch (Exception ex) {
            return new Fragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int index) {

        // Concatenating with "" turns a null title into the text "null".
        UmengAnalytics.onEvent("CategoryTabClick", getPageTitle(index) + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
