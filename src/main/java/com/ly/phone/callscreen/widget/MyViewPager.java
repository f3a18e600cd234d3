/*
 * A ViewPager whose swipe paging can be turned off: both touch hooks reach the pager only while
 * the flag is set, and setCurrentItem still changes pages from code either way.
 */
package com.ly.phone.callscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Starts false, so swiping stays off until setScrollable(true) is called.
     */
    private boolean scrollable; // 是否能滑动

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int index, boolean smoothScroll) {
        super.setCurrentItem(index, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to the child views instead of claiming it as a page
        // drag.
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


}
