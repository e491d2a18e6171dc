/*
 * Watches the help pager and keeps the Help screen's enter button in step with the page selected.
 */
package com.calrelix.base.distribution;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the enter button on the last help page only.
 */
class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final Help help;

    HelpPageChangeListener(Help help) {
        this.help = help;
    }

    @Override
    public void onPageSelected(int position) {
        // The last page has index size - 1: with three pages the button is visible at position 2
        // and gone at 0 and 1.
        help.enterButton.setVisibility(position == help.pages.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
