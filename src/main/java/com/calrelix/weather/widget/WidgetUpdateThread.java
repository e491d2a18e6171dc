/*
 * Renders home-screen weather widgets off the main thread and pushes each result through
 * AppWidgetManager. A TimeSlot whose widget id is -1 starts a full pass over the installed widgets
 * of the four weather providers. In that pass each widget gets a database row inserted, read back
 * and drawn with the renderer UpdateWidgetService picks for its id. Any other id redraws just that
 * widget from the given TimeSlot. When drawing ends the thread posts what 1 to the caller's
 * handler, while a null TimeSlot does nothing and posts nothing.
 */
package com.calrelix.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import com.calrelix.weather.TimeSlot;
import com.calrelix.weather.widget.provider.WeatherProvider_4_1;
import com.calrelix.weather.widget.provider.WeatherProvider_4_2;
import com.calrelix.weather.widget.provider.WeatherProvider_4_3;
import com.calrelix.weather.widget.provider.WeatherProvider_4_4;

import java.util.ArrayList;
import java.util.List;

class WidgetUpdateThread extends Thread {
    final UpdateWidgetService service;
    private Context context;
    private Handler handler;
    /**
     * Starts as the requested slot; during a full pass it is overwritten with each widget's stored
     * row, so after run() it holds the last widget handled.
     */
    private TimeSlot info;

    public WidgetUpdateThread(UpdateWidgetService service, Context context, Handler handler, TimeSlot info) {
        this.service = service;
        this.context = context;
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void run() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (info != null) {
            if (info.getWidgetId() == -1) {
                // Providers are visited in this order, 4_3 first, so their widgets are redrawn in
                // that order too.
                List<ComponentName> componentNames = new ArrayList<ComponentName>();
                componentNames.add(new ComponentName(context.getPackageName(), WeatherProvider_4_3.class.getName()));
                componentNames.add(new ComponentName(context.getPackageName(), WeatherProvider_4_2.class.getName()));
                componentNames.add(new ComponentName(context.getPackageName(), WeatherProvider_4_1.class.getName()));
                componentNames.add(new ComponentName(context.getPackageName(), WeatherProvider_4_4.class.getName()));

                for (ComponentName componentName : componentNames) {
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                    if (appWidgetIds.length > 0) {
                        for (int appWidgetId : appWidgetIds) {
                            int widgetType = UpdateWidgetService.getProviderType(context, appWidgetId);
                            TimeSlot newInfo = new TimeSlot();
                            newInfo.setWidgetType(widgetType);
                            newInfo.setWidgetId(appWidgetId);
                            // The row is inserted before being read back so getWidget sees the
                            // type just looked up; if the read still returns null, a bare TimeSlot
                            // carrying only the id is drawn instead.
                            service.dataStore.insertWidget(context, newInfo);
                            info = service.dataStore.getWidget(context, appWidgetId);
                            WidgetRenderer helper = UpdateWidgetService.createRenderer(context, appWidgetId);
                            // A null renderer skips the widget without updating it.
                            if (helper != null) {
                                if (null == info) {
                                    info = new TimeSlot();
                                    info.setWidgetId(appWidgetId);
                                }
                                RemoteViews updateViews = helper.buildViews(info);
                                appWidgetManager.updateAppWidget(info.getWidgetId(), updateViews);
                            }
                        }
                    }
                }
            } else {
                WidgetRenderer helper = UpdateWidgetService.createRenderer(context, info.getWidgetId());
                if (helper != null) {
                    RemoteViews updateViews = helper.buildViews(info);
                    appWidgetManager.updateAppWidget(info.getWidgetId(), updateViews);
                }
            }
            handler.sendEmptyMessage(1);
        }
    }
}
