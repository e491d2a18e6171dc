/*
 * Sets up a two-page pager with a header indicator: installed themes first, then network themes.
 * The "pager_index" extra picks the opening page, and a "theme_type" extra, when present, is
 * handed to the network page as its argument bundle.
 */
package com.calrelix.theme;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.weather.R;

public class ThemeManagerActivity extends FragmentActivity{
	private PagerIndicator pagerHeader;
	private ViewPager pager;
	private ThemeManagerPagerAdapter pagerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		int pagerIndex = getIntent().getIntExtra("pager_index", 0);
		ThemeType type=(ThemeType) getIntent().getSerializableExtra("theme_type");
		pager = (ViewPager) findViewById(R.id.pager);
		// Up to four pages on each side stay alive, so both pages keep their state while
		// switching.
		pager.setOffscreenPageLimit(4);
        pagerHeader = (PagerIndicator) findViewById(R.id.pager_header);
		pagerAdapter = new ThemeManagerPagerAdapter(this, pager, pagerHeader);
		pagerAdapter.addTab(LocalThemeFragment.class, R.string.local_theme_label, R.drawable.default_image);
		
		Bundle bd=null;
		if(type != null) {
			bd=new Bundle();
			bd.putSerializable("theme_type", type);
		}
		pagerAdapter.addTab(ThemeListFragment.class, bd, R.string.net_theme_label, R.drawable.default_image);
		pager.setCurrentItem(pagerIndex);
	}

}
