/*
 * Per-tab record for TabPagerAdapter. Its title, position and arguments are read by index
 * alongside the adapter's fragment list, and getIconResId returns the position value as the icon
 * resource id. The constructor takes a tag but does not store it. The fragment field starts out
 * null.
 */
package cn.lordevia.offprint.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

class TabInfo {
    
    TabInfo(TabPagerAdapter tabPagerAdapter, String _tag, String _title, int _position, Class _class, Bundle args) {
        owner = tabPagerAdapter;
        fragmentClass = _class;
        position = _position;
        arguments = args;
        title = _title;
        fragment = null;
    }
    
    /**
     * final
     */
    
    final Bundle arguments;
    final TabPagerAdapter owner;
    private final Class<?> fragmentClass;
    /**
     * non-final
     */
    
    public int position;
    
    public String title;
    
    public Fragment fragment;
    
}
