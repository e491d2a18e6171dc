package com.calrelix.vpindicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows the pages of a ViewPager and follows its page changes. It takes the pager's
 * page listener slot itself and hands every change on to the listener set here.
 */
public interface PagerIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setCurrentItem(int item);
}
