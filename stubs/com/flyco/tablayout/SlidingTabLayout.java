// Stand-in for FlycoTabLayout's SlidingTabLayout: a plain scrolling strip with one text tab per
// page title of the ViewPager's adapter; a tap selects the page, and the strip follows the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;

    /**
     * The AttributeSet only reaches HorizontalScrollView, so no tl_ attributes are read and no
     * indicator is drawn, unlike FlycoTabLayout, which draws a sliding indicator styled by them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        PagerAdapter adapter = vp.getAdapter();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            int page = i;
            tab.setOnClickListener(v -> vp.setCurrentItem(page));
            tabs.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(vp.getCurrentItem());
        follow(vp);
    }

    // ViewPager 19.1.0 has a single public page listener, which the app sets for itself after
    // this; the strip takes the pager's internal listener, the one v4's own title strips use.
    private void follow(ViewPager vp) {
        ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs change only once a page is selected, not while it is dragged, unlike
                // FlycoTabLayout, whose indicator moves with the scroll offset.
                select(position);
            }
        };
        try {
            Method set = ViewPager.class.getDeclaredMethod(
                    "setInternalPageChangeListener", ViewPager.OnPageChangeListener.class);
            set.setAccessible(true);
            set.invoke(vp, listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
