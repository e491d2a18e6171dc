/*
 * Shared behaviour of the four weather widget providers, each subclass supplying only its type
 * number. An update makes sure every listed widget id has a stored TimeSlot and then asks the
 * update service, through its action string, to redraw that id. Deleting widgets removes their
 * rows, and disabling the last one stops the service.
 */
package com.calrelix.weather.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.calrelix.weather.TimeSlot;
import com.calrelix.weather.providers.WeatherDataStore;

public abstract class WeatherProviderBase extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WeatherDataStore dataStore = new WeatherDataStore(context);

        for (int appWidgetId : appWidgetIds) {
            // Create new WidgetInfo on database.
            TimeSlot info = dataStore.getWidget(context, appWidgetId);
            if (null == info) {
                info = new TimeSlot();
                // A new row gets id -1L, the subclass's type and the widget id before insertion;
                // existing rows are left as they are.
                info.setId(-1L);
                info.setWidgetType(getWidgetType());
                info.setWidgetId(appWidgetId);
                dataStore.insertWidget(context, info);
            }

            // Post command to UpdateWidgetService
            Intent i = new Intent("com.calrelix.weather.widget.action.UPDATE_APPWIDGET");
            // The widget id travels as the standard extra so the service can redraw only that
            // widget.
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            context.startService(i);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        context.stopService(new Intent("com.calrelix.weather.widget.action.UPDATE_APPWIDGET"));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WeatherDataStore dataStore = new WeatherDataStore(context);
        for (int appWidgetId : appWidgetIds) {
            dataStore.deleteWidget(context, appWidgetId);
        }
    }

    public abstract int getWidgetType();
}
