/*
 * Click handler that opens LocalThemeActivity for one theme type, passing the type and an
 * "isThemeSetting" flag. It starts the activity for a result with request code 1, so the owning
 * settings activity gets the outcome in onActivityResult.
 */
package com.calrelix.theme;

import android.content.Intent;
import android.view.View;

class ThemeTypeClickListener implements View.OnClickListener {
    final ThemeSettingActivity activity;

    private final ThemeType themeType;

    ThemeTypeClickListener(ThemeSettingActivity activity, ThemeType themeType) {
        this.activity = activity;
        this.themeType = themeType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, LocalThemeActivity.class);
        // ThemeType is an enum, so it travels as a Serializable extra.
        intent.putExtra("type", this.themeType);
        intent.putExtra("isThemeSetting", true);
        this.activity.startActivityForResult(intent, 1);
    }
}
