/*
 * Feeds the ViewPager one InfoListFragment per Section and keeps the tab indicator's titles in
 * step. The constructor attaches itself to the pager and binds the indicator, so sections added
 * later through addSection appear once both are notified. Page count and titles come straight from
 * the sections list, in insertion order.
 */
package com.calrelix.base.about;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrelix.base.distribution.model.ListItem;
import com.calrelix.vpindicator.IndicatorAdapter;
import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.vpindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that shows one list fragment per section and keeps the tab
 * indicator in sync.
 */
public class AboutPagerAdapter extends FragmentPagerAdapter implements IndicatorAdapter {
	@SuppressWarnings("unused")
	private final Context context;
	private final ArrayList<Section> sections = new ArrayList<Section>();
	private final TabPageIndicator indicator;
	private final ViewPager viewPager;

	public AboutPagerAdapter(FragmentActivity activity,
			ViewPager pager, PagerIndicator indicator) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.viewPager = pager;
		// The cast requires a TabPageIndicator; any other PagerIndicator throws ClassCastException
		// here.
		this.indicator = (TabPageIndicator)indicator;

        this.viewPager.setAdapter(this);
        this.indicator.setViewPager(viewPager);
	}

	@Override
	public Fragment getItem(int position) {
		// Each call makes a new fragment that gets a copy of the section's items.
		return InfoListFragment.newInstance(sections.get(position).items);
	}

	/**
	 * Notifies both the adapter and the indicator, so the pager and the tab labels pick up the new
	 * page.
	 */
	public void addSection(String label, List<ListItem> items) {
		final Section section = new Section(label, items);
		sections.add(section);

		notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Drawable getPageIcon(int position) {
		// No icons are supplied; tabs show titles only.
		return null;
	}

	@Override
	public String getPageTitle(int position) {
		return sections.get(position).title;
	}
}
