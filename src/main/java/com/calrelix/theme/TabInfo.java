/*
 * Immutable record of one pager tab: the fragment class to instantiate, its argument bundle, its
 * display title and an icon.
 */
package com.calrelix.theme;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

final class TabInfo {
    final Class<?> fragmentClass;
    final Bundle arguments;
    final String title;
    private final Drawable icon;

    TabInfo(Class<?> fragmentClass, Bundle arguments, String title,
            Drawable icon) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
        this.title = title;
        this.icon = icon;
    }
}
