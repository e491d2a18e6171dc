/*
 * Renderer for type-2 widgets using the layout named widget_4_2, the same type WeatherProvider_4_2
 * reports. getInstance lazily builds one shared instance from the first context passed, and later
 * calls return it unchanged.
 */
package com.calrelix.weather.widget.provider;

import android.content.Context;

import com.calrelix.weather.widget.WidgetRenderer;

public class Widget42Helper extends WidgetRenderer {
    private final static String TAG3 = Widget42Helper.class.getSimpleName();
    private static Widget42Helper instance;

    private Widget42Helper(Context context) {
        super(context);
    }

    public static Widget42Helper getInstance(Context context) {
        if (null == instance) {
            instance = new Widget42Helper(context);
        }
        return instance;
    }

    @Override
    public String getLayoutName() {
        return "widget_4_2";
    }

    @Override
    public int getWidgetType() {
        return 2;
    }
}
