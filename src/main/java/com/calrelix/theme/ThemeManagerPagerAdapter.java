/*
 * Supplies a ViewPager with one fragment per added tab and feeds tab titles to the pager's
 * TabPageIndicator. The constructor attaches this adapter to the pager and the pager to the
 * indicator, so callers only create it and then call addTab. Each added tab refreshes both the
 * pager and the indicator. Fragments are built on demand from the stored class name and arguments.
 */
package com.calrelix.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrelix.vpindicator.IndicatorAdapter;
import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.vpindicator.TabPageIndicator;

import java.util.ArrayList;

public class ThemeManagerPagerAdapter extends FragmentPagerAdapter implements IndicatorAdapter {

    private final Context context;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private final ViewPager viewPager;
    private final TabPageIndicator indicator;

    public ThemeManagerPagerAdapter(FragmentActivity activity, ViewPager viewPager, PagerIndicator pagerIndicator) {
        super(activity.getSupportFragmentManager());
        context = activity;
        this.viewPager = viewPager;
        // The indicator passed in must be a TabPageIndicator, or this cast throws
        // ClassCastException.
        this.indicator = (TabPageIndicator) pagerIndicator;
        this.viewPager.setAdapter(this);
        this.indicator.setViewPager(this.viewPager);
    }

    @Override
    public Fragment getItem(int position) {
        final TabInfo info = tabs.get(position);
        // Fragment.instantiate needs a public no-argument constructor on the class; the arguments
        // bundle, possibly null, becomes the fragment's arguments.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
    }

    public void addTab(Class<?> fragmentClass, int titleRes, int iconRes) {
        addTab(fragmentClass, null, titleRes, iconRes);
    }

    public void addTab(Class<?> fragmentClass, Bundle arguments, int titleRes, int iconRes) {
        // Title and icon are resolved from resources once, when the tab is added.
        final TabInfo info = new TabInfo(fragmentClass, arguments, context.getString(titleRes), context.getResources().getDrawable(iconRes));
        tabs.add(info);
        notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Drawable getPageIcon(int position) {
        // No page gets an icon from this adapter; tabs are told apart by their titles.
        return null;
    }

    @Override
    public String getPageTitle(int position) {
        return tabs.get(position).title;
    }

}
