package com.calrelix.weather.ui;

import android.support.v4.view.ViewPager;

/**
 * Only page selection is handled; scroll and state callbacks do nothing.
 */
class LifeStylePageChangeListener implements ViewPager.OnPageChangeListener {
    final LifeStyleFragment fragment;

    LifeStylePageChangeListener(LifeStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is saved so that sharing uses the page on screen.
        fragment.currentPage = position;
        fragment.updateTitle(position);
        fragment.updatePublishTime(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
