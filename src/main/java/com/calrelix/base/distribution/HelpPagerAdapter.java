/*
 * Feeds the Help screen's fragment list to its ViewPager: position n shows help.pages.get(n).
 */
package com.calrelix.base.distribution;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per help fragment of the Help screen, in order.
 */
class HelpPagerAdapter extends FragmentPagerAdapter {
    final Help help;

    HelpPagerAdapter(Help help, FragmentManager fm) {
        super(fm);
        this.help = help;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        return help.pages.get(position);
    }

    @Override
    public int getCount() {
        return help.pages.size();
    }
}
