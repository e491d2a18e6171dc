package com.calrelix.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.t;

class ThemePagerAdapter extends t {
	final ThemeApplyActivity themeActivity;

	public ThemePagerAdapter(ThemeApplyActivity activity, FragmentManager fm) {
		super(fm);
		themeActivity = activity;
	}

	@Override
	public Fragment a(int position) {
		ThemeItem item = (themeActivity).themes.get(position);
        if (themeActivity.getThemeType().equals("local")) {
            return ThemePreviewFragment.newInstance(item.title, item.uri);
        } else if (themeActivity.getThemeType().equals("net")) {
            return ThemePreviewFragment.newInstance(item.title, item.url);
        } else {
            return ThemePreviewFragment.newInstance(item.title, item.uri);
        }
	}

	@Override
	public int b() {
		return (themeActivity).themes.size();
	}
}
