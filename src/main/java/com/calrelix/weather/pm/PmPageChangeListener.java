/*
 * When the user lands on a page, tells the fragment whether it shows the 24-hour trend (true) or
 * the 30-day trend (false); scroll events are ignored.
 */
package com.calrelix.weather.pm;

import android.support.v4.view.ViewPager;

class PmPageChangeListener implements ViewPager.OnPageChangeListener {
  final PMFragment fragment;

  PmPageChangeListener(PMFragment pmFragment) {
    fragment = pmFragment;
  }

  @Override
  public void onPageSelected(int position) {
    fragment.setTabSelected(fragment.pagerAdapter.isPageEnabled(position));
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }
}
