/*
 * Service that rebuilds home-screen weather widgets. Each start command, and each screen-on or
 * unskipped minute tick from ScreenStateReceiver, runs handleUpdate. handleUpdate reads the stored
 * widget records from WeatherDataStore and starts one WidgetUpdateThread per record, each sharing
 * the same UpdateHandler. createRenderer maps a widget id to a renderer singleton by checking
 * which provider class owns that widget. dataStore is assigned only in onCreate, so handleUpdate
 * depends on onCreate having run first.
 */
package com.calrelix.weather.widget;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.calrelix.weather.TimeSlot;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.widget.provider.Widget41Helper;
import com.calrelix.weather.widget.provider.Widget42Helper;
import com.calrelix.weather.widget.provider.WidgetRenderer43;
import com.calrelix.weather.widget.provider.WidgetRendererClock;
import com.calrelix.weather.widget.provider.WeatherProvider_4_1;
import com.calrelix.weather.widget.provider.WeatherProvider_4_2;
import com.calrelix.weather.widget.provider.WeatherProvider_4_3;
import com.calrelix.weather.widget.provider.WeatherProvider_4_4;

import java.util.ArrayList;
import java.util.List;

public class UpdateWidgetService extends Service {
    public final static String TAG = UpdateWidgetService.class.getSimpleName();

    /**
     * Assigned in onCreate and read by handleUpdate, so it is null until the service has been
     * created.
     */
    WeatherDataStore dataStore;

    /**
     * There is one handler and one receiver per service, and both hold this service. The handler
     * goes to every WidgetUpdateThread. The receiver is registered in onCreate and unregistered in
     * onDestroy.
     */
    private Handler updateHandler = new UpdateHandler(this);
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);


    /**
     * Returns 1 to 4 by matching the class name of the provider that owns the widget. A widget
     * from WeatherProvider_4_3 gives 3, while an unknown provider or an id with no provider info
     * gives the default 1.
     */
    public static int getProviderType(Context context,int widgetId){
        int type = 1; // default type
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo info = appWidgetManager
                .getAppWidgetInfo(widgetId);
        if (info != null) {
            ComponentName compName = info.provider;
            if (compName.getClassName().equals(WeatherProvider_4_1.class.getName())) {
                type = 1;
            } else if (compName.getClassName().equals(
                    WeatherProvider_4_2.class.getName())) {
                type = 2;
            } else if (compName.getClassName().equals(
                    WeatherProvider_4_3.class.getName())) {
                type = 3;
            }else if (compName.getClassName().equals(
                    WeatherProvider_4_4.class.getName())){
                type = 4;
            }
        }
        return type;
    }

    /**
     * True while KeyguardManager reports that input is restricted by the keyguard; the receiver
     * uses this to skip minute-tick updates.
     */
    public static final boolean isKeyguardLocked(Context context){
        KeyguardManager km = (KeyguardManager) (context.getSystemService(Context.KEYGUARD_SERVICE));
        return km.inKeyguardRestrictedInputMode();
    }
    
    /**
     * Picks a renderer singleton by provider type: 1 gives Widget41Helper, 2 gives Widget42Helper,
     * 3 gives WidgetRenderer43 and 4 gives WidgetRendererClock. The default branch also falls back
     * to Widget41Helper.
     */
    public static WidgetRenderer createRenderer(Context context,int widgetId){        
        WidgetRenderer rob = null;
        int type = getProviderType(context, widgetId);
        switch(type){
            case 1:
                rob = Widget41Helper.getInstance(context);
                break;
            case 2:
                rob = Widget42Helper.getInstance(context);
                break;
            case 3:
                rob = WidgetRenderer43.getInstance(context);
                break;
            case 4:
                rob = WidgetRendererClock.getInstance(context);
                break;
            default:
                rob =  Widget41Helper.getInstance(context);
                break;
        }
        return rob;
    }
    
    public void refresh(){
    }

    /**
     * update weather info for widgets(all or one of them particularly)
     * 
     * @param intent
     *            appWidgetId is defined in bundle extras 
     */
    protected synchronized void handleUpdate(Intent intent) {
        List<TimeSlot> weatherWidgetList = null;
        // There are three outcomes. A null intent or missing extras refresh every stored widget. A
        // valid appWidgetId refreshes only that widget, or none if the store has no record for it.
        // Extras without an id leave the list null.
        if (intent == null) {
            // update all
            weatherWidgetList = dataStore.queryAllWidgets(this);
        } else {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // update all
                weatherWidgetList = dataStore.queryAllWidgets(this);
            } else {
                int appWidgetId = extras.getInt("appWidgetId",
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    // update one only
                    weatherWidgetList = new ArrayList<TimeSlot>();
                    TimeSlot w = dataStore.getWidget(this, appWidgetId);
                    if (w != null) {
                        weatherWidgetList.add(w);
                    }
                }
            }
        }

        if (weatherWidgetList != null && weatherWidgetList.size() > 0) {
            // Each widget gets its own thread, started without waiting, and every thread reports
            // back through the shared updateHandler.
            for (TimeSlot weatherWidget : weatherWidgetList) {               
                WidgetUpdateThread t = new WidgetUpdateThread(this, this, updateHandler, weatherWidget);
                t.start();
            }
        } else {        	
            // no configured weather widget, display the default style
            TimeSlot weatherWidget = (new TimeSlot(-1, -1, -1, 1));
     	    // A null or empty list still starts one thread with the default TimeSlot(-1, -1, -1,
     	    // 1). For example, an id with no stored record, or extras lacking appWidgetId, both
     	    // end up here.
     	    WidgetUpdateThread t = new WidgetUpdateThread(this, this, updateHandler, weatherWidget);
    		t.start();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // register receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Minute ticks and screen on/off are delivered only to receivers registered in code, so
        // registration has to happen here.
        registerReceiver(screenReceiver, intentFilter);

        // Must be set before handleUpdate runs; onCreate always precedes onStartCommand in the
        // service lifecycle.
        dataStore = WeatherDataStore.getInstance(this);

        // Promotes the service to the foreground under notification id 1; onDestroy removes that
        // notification with stopForeground(true).
        startForeground(1, new Notification());
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Undoes the registration from onCreate so the receiver does not outlive the service.
        unregisterReceiver(screenReceiver);
        stopForeground(true);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleUpdate(intent);
        // START_STICKY asks the system to recreate the service after it is killed. A restart with
        // no pending start delivers a null intent, which handleUpdate treats as a request to
        // update everything.
        return START_STICKY;
    }
}
