/*
 * Renderer for type-1 widgets using the layout named widget_4_1. getInstance lazily builds one
 * shared instance from the first context it receives, and later contexts are ignored.
 */
package com.calrelix.weather.widget.provider;

import android.content.Context;

import com.calrelix.weather.widget.WidgetRenderer;

public class Widget41Helper extends WidgetRenderer {

    private static Widget41Helper instance;

    private Widget41Helper(Context context) {
        super(context);
    }

    public static Widget41Helper getInstance(Context context) {
        if (null == instance) {
            instance = new Widget41Helper(context);
        }
        return instance;
    }

    @Override
    public String getLayoutName() {
        return "widget_4_1";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }
}
