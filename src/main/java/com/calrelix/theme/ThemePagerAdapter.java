/*
 * Feeds ThemePreviewFragment pages to the activity's ViewPager from the activity's theme list,
 * reading the list anew on every call.
 */
package com.calrelix.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ThemePagerAdapter extends FragmentPagerAdapter {
	final ThemeApplyActivity themeActivity;

	public ThemePagerAdapter(ThemeApplyActivity activity, FragmentManager fm) {
		super(fm);
		themeActivity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		ThemeItem item = (themeActivity).themes.get(position);
        // "net" themes pass the item's url; "local" and any other type pass its Uri.
        if (themeActivity.getThemeType().equals("local")) {
            return ThemePreviewFragment.newInstance(item.title, item.uri);
        } else if (themeActivity.getThemeType().equals("net")) {
            return ThemePreviewFragment.newInstance(item.title, item.url);
        } else {
            return ThemePreviewFragment.newInstance(item.title, item.uri);
        }
	}

	@Override
	public int getCount() {
		return (themeActivity).themes.size();
	}
}
