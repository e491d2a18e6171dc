/*
 * Reacts only to page selection, by recording the new page in the fragment and updating the title
 * and publish time for it. Scroll callbacks are ignored.
 */
package com.calrelix.weather.ui;

import android.support.v4.view.ViewPager;

class TrendPageListener implements ViewPager.OnPageChangeListener {

    final TrendFragment trendFragment;

    TrendPageListener(TrendFragment fragment) {
        trendFragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Keeps the title and publish time in sync with the current page
    @Override
    public void onPageSelected(int position) {
        // This is the page that sharing reads.
        trendFragment.currentPage = position;
        trendFragment.updateTitle(position);
        trendFragment.updatePublishTime(position);
    }

}
