/*
 * Builds a ViewPager whose page list holds a single ThemeFragment, links it to a SlidingTabLayout,
 * and passes its dark-mode flag down to the pages. The same list object is given to the
 * ThemeFragment so it can refresh its sibling pages after a theme screen returns. setDarkMode
 * works both before and after the views exist, because the flag is kept in a field and applied
 * when the page is built.
 */
package com.ly.phone.callscreen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.ly.phone.callscreen.base.BaseFragment;
import com.ly.phone.callscreen.ui.adapter.MainPagerAdapter;
import com.ly.phone.callscreen.widget.PermissionGuide;

import java.util.ArrayList;

public class MainFragment extends BaseFragment {

    private ViewPager viewPager;
    private PermissionGuide retryView;
    private TextView pressionText;
    private ThemeFragment themeFragment;
    private ArrayList<Fragment> fragments;
    /**
     * Holds a flag set before initViews, so the ThemeFragment created there starts with it.
     */
    private boolean darkMode;

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initViews(View rootView) {
        fragments = new ArrayList<>();

        themeFragment = new ThemeFragment();
        themeFragment.setDarkMode(darkMode);
        fragments.add(themeFragment);
        // The list itself is shared, not a copy, so pages added later are seen by
        // ThemeFragment.onActivityResult.
        themeFragment.setFragments(fragments);

        viewPager = rootView.findViewById(R.id.view_pager);
        pressionText = rootView.findViewById(R.id.tv_pression);

        // Keeps up to 3 pages on each side alive; with the single page added here it has no effect
        // yet.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter( new MainPagerAdapter(getChildFragmentManager(), fragments));
        SlidingTabLayout tabLayout = rootView.findViewById(R.id.sl_tab);
        // Set after setAdapter, because the tab layout builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }


    @Override
    protected void initData() {

        // The tip handlers are attached only when a permission guide is present: granting hides
        // the tip, and tapping the tip checks permissions again.
        if (retryView != null) {
            retryView.setPermissionListener(() -> hidePermissionTip());
            pressionText.setOnClickListener(view -> onTipClick(view));
        }

        // setOnPageChangeListener replaces any earlier listener; all three callbacks here do
        // nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    private void hidePermissionTip() {
        pressionText.setVisibility(View.GONE);
    }

    private void onTipClick(View view) {
        retryView.checkPermissions();
    }


    @Override
    protected void onViewClicked(View v) {

    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        // Before initViews the list is null and only the field is stored; afterwards the flag is
        // also pushed to every ThemeFragment page.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ThemeFragment) {
                    ((ThemeFragment) fragment).setDarkMode(darkMode);
                }
            }
        }
    }
}
