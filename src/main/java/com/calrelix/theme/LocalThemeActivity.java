/*
 * Hosts a LocalThemeFragment that lists installed themes of one ThemeType, taken from the "type"
 * intent extra, and passes it that type and the "isThemeSetting" flag right after the layout is
 * set. The title shows the type's name, and the right button opens ThemeManagerActivity on page
 * index 1 with the same type for browsing network themes.
 */
package com.calrelix.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.weather.R;

public class LocalThemeActivity extends FragmentActivity
		implements View.OnClickListener {
	
	private Button rightButton;
	private TextView titleView;
	private ThemeType themeType;
	private LocalThemeFragment fragment;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_buttom) {
			Intent intent = new Intent(this, ThemeManagerActivity.class);
			intent.putExtra("pager_index", 1);
			intent.putExtra("theme_type", themeType);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.local_theme_activity);
		titleView = (TextView) this.findViewById(R.id.title_content);
		rightButton = (Button) this.findViewById(R.id.right_buttom);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.net_theme_label);
		// The fragment comes from the inflated layout, so it is only available after
		// setContentView.
		fragment = (LocalThemeFragment) getSupportFragmentManager().findFragmentById(R.id.viewer);
		getSupportFragmentManager();
		themeType = (ThemeType) getIntent().getSerializableExtra("type");
		titleView.setText(ThemeUtils.getThemeName(this, themeType));
		boolean isSetting = getIntent().getBooleanExtra("isThemeSetting", false);
		fragment.setThemeType(themeType);
		fragment.setThemeSettingMode(isSetting);
	}


}
