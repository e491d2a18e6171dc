package com.calrelix.weather.widget.provider;

import android.content.Context;

import com.calrelix.weather.widget.WidgetRenderer;

/**
 * Provides one shared renderer for the widget_4_4 layout, with widget type 4.
 */
public class WidgetRendererClock extends WidgetRenderer {

    private static WidgetRendererClock instance;

    private WidgetRendererClock(Context context) {
        super(context);
    }

    public static WidgetRendererClock getInstance(Context context) {
        // Built once, on the first call, from that call's context. Every later call gets the same
        // renderer, whatever context it passes.
        if (null == instance) {
            instance = new WidgetRendererClock(context);
        }
        return instance;
    }

    @Override
    public String getLayoutName() {
        return "widget_4_4";
    }

    @Override
    public int getWidgetType() {
        return 4;
    }
}
