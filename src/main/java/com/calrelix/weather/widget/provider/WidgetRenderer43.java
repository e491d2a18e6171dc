package com.calrelix.weather.widget.provider;

import android.content.Context;

import com.calrelix.weather.widget.WidgetRenderer;

/**
 * Provides one shared renderer for the widget_4_3 layout, with widget type 3.
 */
public class WidgetRenderer43 extends WidgetRenderer {

    private static WidgetRenderer43 instance;

    private WidgetRenderer43(Context context) {
        super(context);
    }

    public static WidgetRenderer43 getInstance(Context context) {
        // Built once, on the first call, from that call's context. Later calls return the same
        // object and ignore their context.
        if (null == instance) {
            instance = new WidgetRenderer43(context);
        }
        return instance;
    }

    @Override
    public String getLayoutName() {
        return "widget_4_3";
    }

    @Override
    public int getWidgetType() {
        return 3;
    }
}
