/*
 * Applies themed drawables to ordinary views. The theme package name is read from the
 * weatherpreferences key appthemePackageName and defaults to the app's own package. Each lookup
 * resolves names in that package's resources and falls back to the app's own drawables when a name
 * is missing there. setText does nothing, and setVisibility is the base class's.
 */
package com.calrelix.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

public class ThemeProvider extends ThemeProviderBase {

    public ThemeProvider(Context ctx) {
        super(ctx);
    }

    @Override
    public Resources getThemeResources() {
        // Re-reading the saved name on every call picks up changes saved elsewhere, including the
        // base class resetting it to the default when the package is gone.
        themePackageName = loadThemePackageName(context, "com.calrelix.weather");
        return super.getThemeResources();
    }

    public void setBackground(View view, String resIdValue) {
        if (view != null) {
            int resId = getResourceId(getThemeResources(), "drawable", resIdValue);
            if (resId == 0) {
                // 找不到对应资源，则使用默认的
                resId = getResourceId(context, "drawable", resIdValue);
                // If the default package lacks the name too, the id is 0 and
                // setBackgroundResource(0) removes the background.
                view.setBackgroundResource(resId);
            } else {
                // getThemeResources runs again here and re-reads the saved package name.
                Drawable drawable = getThemeResources().getDrawable(resId);
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void setText(Object o, String resIdValue, String indicator) {

    }

    @Override
    public void saveThemePackageName(Context context, String pkgName) {
        // This is the same key getThemeResources reads back, in the file PreferencesMigrator
        // clears.
        SharedPreferences thmSettings = context.getSharedPreferences("weatherpreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = thmSettings.edit();
        editor.putString("appthemePackageName", pkgName);
        editor.commit();
    }

    @Override
    public String loadThemePackageName(Context context, String defPkgName) {
        SharedPreferences thmSettings = context.getSharedPreferences("weatherpreferences",
                Context.MODE_PRIVATE);
        return thmSettings.getString("appthemePackageName", defPkgName);
    }

    @Override
    public void setImage(Object rootView, String rootViewIdName, String resName) {
        // Views other than ImageView are ignored.
        if (rootView instanceof ImageView) {
            ImageView view = (ImageView) rootView;
            int resId = getResourceId(getThemeResources(), "drawable", resName);
            if (resId == 0) {
                // 找不到对应资源，则使用默认的
                resId = getResourceId(context, "drawable", resName);
                view.setImageResource(resId);
            } else {
                // On newer SDKs the image is loaded through an android.resource URI built from the
                // theme package name and resName, rather than from a Drawable.
                if (WeatherUtils.isSdkAtLeast8()) {
                    Uri uri = Uri.parse("android.resource://" + themePackageName + "/drawable/" + resName);
                    view.setImageURI(uri);
                } else {
                    Drawable drawable = getThemeResources().getDrawable(resId);
                    view.setImageDrawable(drawable);
                }
            }
        }
    }
}
