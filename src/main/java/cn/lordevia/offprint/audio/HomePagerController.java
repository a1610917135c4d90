/*
 * Builds the home screen's two-tab pager and picks the first tab's fragment from a stored boolean.
 * The constructor may force that flag on, then wires the menu and mode buttons before setupTabs
 * reads the flag and binds a TabPagerAdapter with the home and history tabs to the ViewPager and
 * indicator. A mode tap runs switchMode, which removes the old fragments, builds a fresh adapter
 * with the other home fragment, inverts the flag and rebinds; updateModeIcon then repaints the
 * button from the flag.
 */
package cn.lordevia.offprint.audio;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.TabPagerAdapter;
import cn.lordevia.offprint.fragment.CategoryFragment;
import cn.lordevia.offprint.fragment.HistoryFragment;
import cn.lordevia.offprint.fragment.HomeFragment;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.KwMaskImageView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class HomePagerController {
    /**
     * Preference key for the home-tab mode: true shows HomeFragment with the tile icon on the
     * button, false (the default when unset) shows CategoryFragment with the list icon.
     */
    private static final String LIST_MODE_KEY = "is_list_mode";
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private TabPagerAdapter pagerAdapter;
    private KwMaskImageView modeToggle;
    private FragmentActivity activity;

    public HomePagerController(FragmentActivity a, Bundle savedInstanceState) {
        this.activity = a;
        // When MainActivity.Instance reports needsDnsSetup, the flag is forced to true before the
        // tabs are built, so the first tab starts as HomeFragment.
        if (MainActivity.Instance.needsDnsSetup) {
            PreferenceStore.putBoolean(LIST_MODE_KEY, true);
        }
        initButtons();
        setupTabs();
    }

    /**
     * Removes every fragment held by the current adapter in one transaction committed immediately.
     * Allowing state loss lets it run after the activity has saved its state. Any exception is
     * only printed, so switchMode still installs the new adapter. With no adapter set, nothing is
     * removed.
     */
    private void clearFragments() {
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter != null) {
            try {
                FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
                ArrayList<Fragment> fragments = ((TabPagerAdapter) adapter).getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    ft.remove(fragments.get(i));
                }
                ft.commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until initButtons has found the toggle view.
     */
    final void updateModeIcon() {
        if (this.modeToggle != null) {
            if (PreferenceStore.getBoolean(LIST_MODE_KEY, false)) {
                this.modeToggle.setImageResource(R.drawable.ab_ic_tile_selector);
            } else {
                this.modeToggle.setImageResource(R.drawable.ab_ic_list_selector);
            }
        }
    }

    private void setupTabs() {
        this.tabIndicator = (TabPageIndicator) this.activity.findViewById(R.id.main_pager_indicator);
        this.viewPager = (ViewPager) this.activity.findViewById(R.id.main_pager);
        this.viewPager.setOffscreenPageLimit(0);
        this.pagerAdapter = new TabPagerAdapter(this.activity.getSupportFragmentManager(), this.tabIndicator);
        // Both branches use the same tag and title, so only the fragment differs between modes.
        if (PreferenceStore.getBoolean(LIST_MODE_KEY, false)) {
            this.pagerAdapter.addFragmentTab("home", "首页", 0, HomeFragment.getInstance(), null);
        } else {
            this.pagerAdapter.addFragmentTab("home", "首页", 0, CategoryFragment.newInstance(), null);
        }
        this.pagerAdapter.addFragmentTab("history", "播放历史", 0, HistoryFragment.newInstance(), null);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabIndicator.setViewPager(this.viewPager);
    }

    public void switchMode() {
        // Runs only once setupTabs has assigned tabIndicator and while the activity is not
        // destroyed; isDestroyed exists from API 17, so older devices skip that check.
        if (this.tabIndicator != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.activity.isDestroyed())) {
            clearFragments();
            this.pagerAdapter = new TabPagerAdapter(this.activity.getSupportFragmentManager(), this.tabIndicator);
            // The flag is read before it is inverted: true means HomeFragment was showing, so
            // CategoryFragment replaces it and the flag becomes false; false works the other way
            // round.
            if (PreferenceStore.getBoolean(LIST_MODE_KEY, false)) {
                this.pagerAdapter.addFragmentTab("home", "首页", 0, CategoryFragment.newInstance(), null);
                PreferenceStore.putBoolean(LIST_MODE_KEY, false);
                DateUtils.showToast("请使用格子模式");
            } else {
                this.pagerAdapter.addFragmentTab("home", "首页", 0, HomeFragment.getInstance(), null);
                PreferenceStore.putBoolean(LIST_MODE_KEY, true);
                DateUtils.showToast("请使用列表模式");
            }
            this.pagerAdapter.addFragmentTab("history", "播放历史", 0, HistoryFragment.newInstance(), null);
            // The indicator is bound again after setAdapter so it reads the new adapter.
            this.viewPager.setOffscreenPageLimit(0);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabIndicator.setViewPager(this.viewPager);
        }
    }

    public int getCurrentPage() {
        return this.viewPager.getCurrentItem();
    }

    /**
     * Either button may be missing from the layout, and then no icon or listener is set for it.
     */
    public final void initButtons() {
        KwMaskImageView menuBtn = (KwMaskImageView) this.activity.findViewById(R.id.main_menu_btn);
        if (menuBtn != null) {
            menuBtn.setImageResource(R.drawable.icon_menu);
            menuBtn.setVisibility(View.VISIBLE);
            menuBtn.setOnClickListener(new HeaderClickListener(this));
        }
        this.modeToggle = (KwMaskImageView) this.activity.findViewById(R.id.asset_mode_toggle);
        updateModeIcon();
        if (this.modeToggle != null) {
            this.modeToggle.setOnClickListener(new ModeToggleListener(this));
        }
    }

    public void setCurrentPage(int position) {
        this.viewPager.setCurrentItem(position);
    }
}
