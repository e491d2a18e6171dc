/*
 * Abstract base that fills a widget's RemoteViews with date, flip clock, current weather, life
 * indexes, air quality and a seven-slot forecast. buildViews asks the theme applier to create
 * views from the subclass's layout name and a fixed list of view names. It then binds click
 * intents and writes every value through the applier, which addresses views by name. Weather comes
 * from WeatherDataStore via the widget's city record. Missing data turns into placeholder text or
 * blank fields, and no view is skipped. Subclasses supply only the layout name and the widget
 * type.
 */
package com.calrelix.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.calrelix.weather.CityWeather;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.DailyWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.TimeSlot;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.pm.PMFragment;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.SwitchActivity;
import com.calrelix.weather.util.ThemeApplier;
import com.calrelix.weather.util.ThemeViewHelper;
import com.calrelix.weather.util.WeatherUtils;
import com.calrelix.weather.util.WidgetThemeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * helper class: implements the logic to update a widget
 *
 */
public abstract class WidgetRenderer {
    private final static String TAG = WidgetRenderer.class.getSimpleName();

    /**
     * Writes values into views addressed by name. buildViews and setClickIntent also cast it to
     * WidgetThemeProvider, so the applier returned by ThemeViewHelper must implement that
     * interface or those casts throw ClassCastException.
     */
    protected ThemeApplier viewBinder;
    protected Context context;
    protected WeatherDataStore dataStore;

    /**
     * Field initializers, including viewIds, run before this body, so initViewIds can append to
     * the list. The context stored here is the one buildViews uses for all view work.
     */
    public WidgetRenderer(Context context) {
        this.context = context;
        dataStore = WeatherDataStore.getInstance(this.context);
        viewBinder = ThemeViewHelper.createThemeApplier(this.context, 0);
        initViewIds();
    }
    
    /**
     * A single Time snapshot feeds both the date text and the flip clock, so the two cannot
     * disagree across a minute boundary within one build.
     */
    private void updateDate(Context context,RemoteViews view) {	
        
        Time now = new Time();
    	now.setToNow();  		

        updateDateText(context,view,now);

        updateClock(context,view,now);
    	
    }
    
    /**
     * Fills the solar date, abbreviated weekday, lunar date and combined date fields from the
     * given time in the device's zone.
     */
    private void updateDateText(Context context,RemoteViews view,Time now) {
        Resources res = context.getResources();
        
        // Solar date
        String solarDate = DateUtils.formatDateTime(context, now
                .toMillis(true), DateUtils.FORMAT_SHOW_DATE);

        setTextValue(context,"current_solar_date",view, solarDate);

        // Week day
        String weekDay = DateUtils.formatDateTime(context, now
                .toMillis(true), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
        setTextValue(context,"current_week_day",view, weekDay);

        String lunarDateText = "";
        // Lunar date
        try {
            // Time.month is zero-based, so it is raised by one for the conversion; the 5th of
            // March gives fromSolar(year, 3, 5).
            LunarDate lunar = LunarDate.fromSolar(now.year, now.month + 1,
                    now.monthDay);
            int lunarMonth = lunar.getMonth();
            int lunarDay = lunar.getDay();

            // Lunar month and day are one-based and become array indexes after subtracting one:
            // month 8, day 15 reads lunar_month[7] and lunar_day[14]. A leap month gets the
            // lunar_leap string prefixed to the month name.
            String mon = res.getStringArray(R.array.lunar_month)[lunarMonth - 1];
            String day = res.getStringArray(R.array.lunar_day)[lunarDay - 1];
            lunarDateText = context
                    .getString(
                            R.string.lunar_date_clock,
                            lunar.isLeapMonth() ? context
                                    .getString(R.string.lunar_leap) + mon
                                    : mon, day);
            setTextValue(context,"current_lunar_date",view, lunarDateText);
        } catch (LunarFormatException e) {
            // On either conversion failure the lunar field shows N/A. lunarDateText stays empty,
            // so the full date below is still built.
            Log.e(TAG, "should not happen", e);
            setTextValue(context,"current_lunar_date",view, "N/A");
        } catch (LunarRangeException e) {
            Log.e(TAG, "should not happen", e);
            setTextValue(context,"current_lunar_date",view, "N/A");
        }

        // full date
        String fullDate = solarDate + " " + weekDay;
        // The lunar part is appended only when the default language is zh. Solar text S, weekday W
        // and lunar text L give "S W L" there, and "S W" elsewhere.
        setTextValue(context,"current_full_date",view,Locale.getDefault().getLanguage().equals("zh") ? fullDate
                + " " + lunarDateText
                : fullDate);
    }
    
    
    /**
     * Writes into update_time the date, the weekday and, for zh locales, the lunar date of the
     * given time, shifted to the city's zone. The zone is given as an offset string appended to
     * GMT.
     */
    private void updateTimeText(Context context,RemoteViews view,Time now,String timezone) {
    	Resources res = context.getResources();
    	
    	// raw is a difference of raw offsets, which ignore daylight saving. For example, tz "+8"
    	// on a device at GMT+1 gives 28,800,000 minus 3,600,000, so 25,200,000 ms are added before
    	// formatting. An empty tz compares the default zone with itself and gives 0. A string that
    	// does not parse makes getTimeZone fall back to GMT.
    	String tz = timezone;
    	// offset of the city's time zone against the device's one
    	long raw = (TextUtils.isEmpty(tz) ? TimeZone.getDefault()
                : TimeZone.getTimeZone("GMT" + tz)).getRawOffset()
                - TimeZone.getDefault().getRawOffset();
        
             // Solar date
               String solarDate = DateUtils.formatDateTime(context, now
                       .toMillis(true)+raw, DateUtils.FORMAT_SHOW_DATE);

               // Week day
               String weekDay = DateUtils.formatDateTime(context, raw + now
                       .toMillis(true), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);

               String lunarDateText = "";
               // Lunar date
               try {
                   // The lunar date uses the unshifted fields of the given time, not the
                   // zone-adjusted instant used for the solar text.
                   LunarDate lunar = LunarDate.fromSolar(now.year, now.month + 1,
                           now.monthDay);
                   int lunarMonth = lunar.getMonth();
                   int lunarDay = lunar.getDay();

                   String mon = res.getStringArray(R.array.lunar_month)[lunarMonth - 1];
                   String day = res.getStringArray(R.array.lunar_day)[lunarDay - 1];
                   lunarDateText = context
                           .getString(
                                   R.string.lunar_date_clock,
                                   lunar.isLeapMonth() ? context
                                           .getString(R.string.lunar_leap) + mon
                                           : mon, day);
               } catch (LunarFormatException e) {
                   // A failure here sets current_lunar_date to N/A, overwriting what
                   // updateDateText wrote earlier in the same build. The lunar part of update_time
                   // is left empty.
                   Log.e(TAG, "should not happen", e);
                   setTextValue(context,"current_lunar_date",view, "N/A");
               } catch (LunarRangeException e) {
                   Log.e(TAG, "should not happen", e);
                   setTextValue(context,"current_lunar_date",view, "N/A");
               }

               // full date
               String fullDate = solarDate + " " + weekDay;
               setTextValue(context,"update_time",view,Locale.getDefault().getLanguage().equals("zh")?fullDate + " "
                       + lunarDateText:fullDate);
    }

    /**
     * Fills the fourteen life-index fields, one raw value and one text for each of seven indexes;
     * a null object blanks all fourteen.
     */
    private void updateIndexes(Context context,RemoteViews view, CurrentWeather wbean) {
    	if (wbean != null) {
            setTextValue(context,"index_cloth_num",view, wbean.getClothIndex());
            setTextValue(context,"index_cloth_text",view, wbean.getClothIndexText());
            setTextValue(context,"index_uv_grade_num",view, wbean.getUvGradeRaw());
            setTextValue(context,"index_uv_grade_text",view, wbean.getUvGrade());
            setTextValue(context,"index_carwash_num",view, wbean.getCarWashIndexRaw());
            setTextValue(context,"index_carwash_text",view, wbean.getCarWashIndex());
            setTextValue(context,"index_travel_num",view, wbean.getTravelIndexRaw());
            setTextValue(context,"index_travel_text",view, wbean.getTravelIndex());
            setTextValue(context,"index_confort_num",view, wbean.getComfortIndexRaw());
            setTextValue(context,"index_confort_text",view, wbean.getComfortIndex());
            setTextValue(context,"index_sport_num",view, wbean.getSportIndexRaw());
            setTextValue(context,"index_sport_text",view, wbean.getSportIndex());
            setTextValue(context,"index_aircure_num",view, wbean.getAiringIndexRaw());
            setTextValue(context,"index_aircure_text",view, wbean.getAiringIndex());
        } else {

        	setTextValue(context,"index_cloth_num",view, "");
            setTextValue(context,"index_cloth_text",view, "");
            setTextValue(context,"index_uv_grade_num",view, "");
            setTextValue(context,"index_uv_grade_text",view, "");
            setTextValue(context,"index_carwash_num",view, "");
            setTextValue(context,"index_carwash_text",view, "");
            setTextValue(context,"index_travel_num",view, "");
            setTextValue(context,"index_travel_text",view, "");
            setTextValue(context,"index_confort_num",view, "");
            setTextValue(context,"index_confort_text",view, "");
            setTextValue(context,"index_sport_num",view, "");
            setTextValue(context,"index_sport_text",view, "");
            setTextValue(context,"index_aircure_num",view, "");
            setTextValue(context,"index_aircure_text",view, "");
        }
    }

    /**
     * Attaches three click actions. The panel opens SwitchActivity for this widget. The refresh
     * view sends the UPDATE_WEATHER action to a service. The four clock digits open the first
     * installed clock app found in the table below.
     */
    private void bindClickIntents(Context context,TimeSlot widget, RemoteViews target) {

        // widget panel is clicked
        Intent intent = new Intent(context, SwitchActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.getWidgetId());
        intent.putExtra("type",getWidgetType());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The widget id doubles as the request code so each widget keeps its own PendingIntent.
        // Extras do not make intents distinct, and flag 0 returns an existing match unchanged, so
        // a shared code would give every widget the id and type of the first one created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widget.getWidgetId(),
                intent, 0);
        setClickIntent(target,"widget_panel", pendingIntent);

        // refresh icon is clicked
        Intent refreshIntent = new Intent(
                "com.calrelix.weather.action.UPDATE_WEATHER");
        // The refresh intent carries source value 3. It uses request code 0 and identical
        // contents, so all widgets share one PendingIntent for it.
        refreshIntent.putExtra("intent.extra.source", 3);
        PendingIntent pendingRefreshIntent = PendingIntent.getService(context,
                0, refreshIntent, 0);
        setClickIntent(target,"refresh", pendingRefreshIntent);
    	
        
        PackageManager pm = context.getPackageManager();
        Intent intentClock = new Intent(
                Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        // known clock apps, the first installed one is launched when the clock is clicked
        String[][] componets = new String[][] {
                new String[] { "HTC Alarm Clock",
                        "com.htc.android.worldclock",
                        "com.htc.android.worldclock.WorldClockTabControl" },

                new String[] { "Standar Alarm Clock",
                        "com.android.deskclock",
                        "com.android.deskclock.AlarmClock" },

                new String[] { "Froyo Nexus Alarm Clock",
                        "com.google.android.deskclock",
                        "com.android.deskclock.DeskClock" },

                new String[] { "Moto Blur Alarm Clock",
                        "com.motorola.blur.alarmclock",
                        "com.motorola.blur.alarmclock.AlarmClock" },

                new String[] { "Samsung Galaxy Clock",
                        "com.sec.android.app.clockpackage",
                        "com.sec.android.app.clockpackage.ClockPackage" }, };

        boolean hasClockApk = false;
        for (int i = 0; i < componets.length; i++) {
            String label = componets[i][0];
            String packageName = componets[i][1];
            String activityName = componets[i][2];
            ComponentName name = new ComponentName(packageName, activityName);
            try {
                // getActivityInfo throws NameNotFoundException for a component that is not
                // installed, which only moves the scan on to the next row.
                ActivityInfo info = pm.getActivityInfo(name,
                        PackageManager.GET_META_DATA);
                if (info != null) {
                    intentClock.setComponent(name);
                    hasClockApk = true;
                    Log.d(TAG, "Found " + label + " --> " + packageName + "/"
                            + activityName);
                    break;
                }
            } catch (NameNotFoundException e) {
                Log.d(TAG, label + " does not exists");
            }
        }

        // When no row matched, the four clock digit views get no click intent at all.
        if (hasClockApk){
            pendingIntent = PendingIntent.getActivity(
                    context, 0, intentClock, 0);

            setClickIntent(target,"hour_left", pendingIntent);
            setClickIntent(target,"hour_right", pendingIntent);
            setClickIntent(target,"min_left", pendingIntent);
            setClickIntent(target,"min_right", pendingIntent);
        }
    }

    /**
     * The int goes straight through as a visibility constant such as View.GONE or View.VISIBLE.
     */
    private void setIntValue(Context context,String viewName,RemoteViews remoteView,int value){
        viewBinder.setVisibility(remoteView,viewName,value);
    }

    /**
     * Null or empty becomes "" so the applier always receives a non-null string and stale text is
     * overwritten with a blank.
     */
    private void setTextValue(Context context,String viewName,RemoteViews remoteView,String value){
        if (TextUtils.isEmpty(value)){
        	value = "";
        }
        viewBinder.setText(remoteView,viewName,value);
    }

    private void setClickIntent(RemoteViews view,String viewName,PendingIntent pending){
        ((WidgetThemeProvider) viewBinder).setClickIntent(view,viewName,pending);
    }
  
	/**
	 * Draws hour and minute as four flip-digit images plus an am/pm marker. In 12-hour mode, hour
	 * 0 becomes 12 with flip_am, 13 becomes 1 with flip_pm, and 12 stays 12 with flip_pm. In
	 * 24-hour mode the marker is hidden and hours run from 0 to 23.
	 */
	private void updateClock(Context context,RemoteViews view,Time time){

		int hour = time.hour;
		if (DateFormat.is24HourFormat(context)){
	        setIntValue(context,"ampm",view, View.GONE);
	    } else {
	        setIntValue(context,"ampm",view, View.VISIBLE);
	        if (hour < 12) {
	            setImageValue(context,"ampm",view, "flip_am");
	            hour = (hour == 0) ? 12 : hour;
	        } else {
	            setImageValue(context,"ampm",view, "flip_pm");
	            hour = hour > 12 ? hour - 12 : hour;
	        }
	    }

		// 1. set hour
		int hhl = hour / 10;
		// Digits are split into tens and units: 9:05 gives hour images for 0 and 9 and minute
		// images for 0 and 5, so single-digit values keep a leading zero image.
		int hhr = hour % 10;
		setImageValue(context,"hour_left",view, FlipImageNames.getFlipName(hhl));
		setImageValue(context,"hour_right",view, FlipImageNames.getFlipName(hhr));

		// 2. set min
		int minl = time.minute / 10;
		int minr = time.minute % 10;
		setImageValue(context,"min_left",view, FlipImageNames.getFlipName(minl));
		setImageValue(context,"min_right",view, FlipImageNames.getFlipName(minr));
	}

	
    /**
     * Reads the city record keyed by the widget's id, then its city name and cached weather, and
     * writes every weather field. Empty objects stand in for missing data so that each view still
     * gets a value. A null widget leaves the views untouched.
     */
    private void updateWeatherInfo(Context context,TimeSlot widget, RemoteViews view) {

	        if (widget == null) {
	            Log.d(TAG, "[updateWeatherInfo] widget is null");
	            return;
	        }

	        long default_cityId = widget.getId();

	        WeatherBean.UpdateCityBean uc = null;
	        WeatherBean.AvaCityBean ac = null;

	        CityWeather weather = null;

	        uc = dataStore.queryUpdateCityWithName(default_cityId);

	        // City name and weather are looked up only when a city record exists. Without one,
	        // weather stays null and is replaced below by an empty CityWeather carrying this id.
	        if (uc != null) {
	            ac = dataStore.queryAvaCityById(context, uc.getCityId());
	            weather = dataStore.getWeatherInfo(uc.getId());
	        }
	        
	        if (weather == null) {
	            weather = new CityWeather();
	            weather.setCityId(default_cityId);
	        }
	        
	        CurrentWeather cw = weather.getNowWeather();
	        if (cw == null)
	            cw = new CurrentWeather();

	        String timezone = (uc != null) ? uc.getTimeZone() : "";
	        String cityName =  (ac != null) ? ac.getCityName() : null;

	        // The city name is shown only when both the record and a non-empty name exist;
	        // otherwise the set-location hint appears.
	        if (!TextUtils.isEmpty(cityName) && uc != null){
	            setTextValue(context,"location",view, cityName);
	        }else{
	            setTextValue(context,"location",view, context.getString(R.string.text_set_location_hint));
	        }	        
	        
	        updateIndexes(context,view, cw);


	        /****** clock ********/
	        updateDate(context,view);

	        // The icon name depends on both the condition code and the update time of the current
	        // weather.
	        setImageValue(context,"current_icon",view,WeatherUtils.getDayIconName(cw.getCode(),cw.getUpdateTime()));

	        // weather description, like "clear"
	        if (uc == null)
	        {
	            // Without a city record, the condition field shows the no-current message rather
	            // than the empty object's text.
	            setTextValue(context,"current_condition",view, context.getString(R.string.text_no_current));
	        }else{
		            setTextValue(context,"current_condition",view, cw.getCodeText());
	        }

	     // temperature
	        setTextValue(context,"current_temp",view, cw.getTemperatureText());

	        // wind is like "NE wind 3"
	        if (TextUtils.isEmpty(cw.getWindDirectionRaw()) || TextUtils.isEmpty(cw.getWindLevelRaw())){
	            // The combined wind text needs both the raw direction and the raw level, and
	            // missing either blanks it. The separate speed and direction fields below each
	            // check only their own part.
	            setTextValue(context,"current_wind",view, "");
	        }else{
	            setTextValue(context,"current_wind",view, context.getString(R.string.text_wind, cw.getWindDirection(), cw.getWindLevel()));
	        }
	        // wind speed only, like "3"
	        if (TextUtils.isEmpty(cw.getWindLevelRaw())){
	            setTextValue(context,"current_wind_speed",view, "");
	        }else{
	            setTextValue(context,"current_wind_speed",view, cw.getWindLevel());
	        }
	        // wind direction only, like "SW"
	        if (TextUtils.isEmpty(cw.getWindDirectionRaw()))
	            setTextValue(context,"current_wind_direction",view, "");
	        else
	            setTextValue(context,"current_wind_direction",view, cw.getWindDirection());

	        // humidity
	        if (TextUtils.isEmpty(cw.getHumidity()))
	            setTextValue(context,"current_humidity",view, "");
	        else
	            setTextValue(context,"current_humidity",view, context.getString(R.string.text_humidity, cw.getHumidity()));
	        // uv grade
	        if (TextUtils.isEmpty(cw.getUvGradeRaw()))
	            setTextValue(context,"current_uv_grade",view, "");
	        else
	            setTextValue(context,"current_uv_grade",view, context.getString(R.string.text_uv_grade, cw.getUvGrade()));

	        // update time
	        Time t = new Time();

	        // A zero update time falls back to the current time instead of a timestamp of 0.
	        if (0 == cw.getUpdateTime())
	            t.setToNow();
	        else
	            t.set(cw.getUpdateTime());
	        
	        // update_time therefore shows the date of the last weather update in the city's zone,
	        // not the date used by the clock fields.
	        updateTimeText(context,view,t,timezone);

	        // pm2.5
	        if (cw.getPm25() > 0) {
	        	// PM2.5 wins when it is positive, and PM10 is used otherwise. With pm25 0 and pm10
	        	// 80, all three air fields come from 80; when neither is positive they are
	        	// blanked.
	        	setTextValue(context,"aqi_index",view,""+cw.getPm25());
	        	setTextValue(context,"aqi_text",view,PMFragment.getLevelText(context, true, cw.getPm25()));
	        	setTextValue(context,"aqi_info",view, this.context.getString(R.string.alert_info_pm, ""+cw.getPm25()));
	        }else if (cw.getPm10()>0){
	        	setTextValue(context,"aqi_index",view,""+cw.getPm10());
	        	setTextValue(context,"aqi_text",view,PMFragment.getLevelText(context, true, cw.getPm10()));
	        	setTextValue(context,"aqi_info",view, this.context.getString(R.string.alert_info_pm, ""+cw.getPm10()));
	        }else{
	        	setTextValue(context,"aqi_index",view,"");
	        	setTextValue(context,"aqi_text",view,"");
	        	setTextValue(context,"aqi_info",view, "");
	        }

	        // current high/low temperature
	        List<DailyWeather> forecast = weather.getDailyList();

	        if (forecast != null && forecast.size() > 0) {
	            // Today's range comes from the first forecast entry, written as low, slash, high.
	            // It is blanked when that entry's range text is empty or when there is no
	            // forecast.
	            if (TextUtils.isEmpty(forecast.get(0).getTempRangeText())){
	            	setTextValue(context,"current_temp_range",view, "");
	            } else {
	            	setTextValue(context,"current_temp_range",view, forecast.get(0).getLowTextValue() + "/" + forecast.get(0).getHighTextValue());  
	            }
	        } else {
	        	setTextValue(context,"current_temp_range",view, "");
	        }

	        // update forecast weather
	        if (forecast != null && forecast.size() > 0) {
	            // Slot numbers are one-based: forecast entry i fills the views suffixed i + 1,
	            // with date and weekday formatted in the city's zone.
	            for (int i = 0; i < forecast.size(); i++) {
	                DailyWeather fw = forecast.get(i);
	                setImageValue(context,"forecast_icon_" + (i + 1),view, WeatherUtils.getDayIconName(fw.getDayCode(), fw.getDate()));
	                setTextValue(context,"forecast_condition_" + (i + 1),view, fw.getDayConditionText());
	                setTextValue(context,"forecast_temp_high_" + (i + 1),view, fw.getHighTextValue());
	                setTextValue(context,"forecast_temp_low_" + (i + 1),view, fw.getLowTextValue());
	                setTextValue(context,"forecast_temp_range_" + (i + 1),view, fw.getLowText(false) + "~" + fw.getHighTextValue());
	                setTextValue(context,"forecast_wind_speed_" + (i + 1),view, fw.getWind());

	                String text = WeatherUtils.formatLocalTime(context, fw.getDate(), timezone, DateUtils.FORMAT_SHOW_DATE);
	                setTextValue(context,"forecast_solar_date_" + (i + 1),view, text);

	                text = WeatherUtils.getDayOfWeek(context, fw.getDate(), timezone);
	                setTextValue(context,"forecast_week_day_" + (i + 1),view, text);
	            }        	        	
	        }
	        // clear the forecast slots that have no data
	        int len = forecast == null ? 0 : forecast.size();
	        // Slots after the last forecast entry are reset, up to slot seven. Three entries clear
	        // slots 4 to 7, no forecast clears all seven, and seven or more clear none. Cleared
	        // icons get the name for code -1 and time 0.
	        for (int i = len; i < 7; i++) {
	            setImageValue(context,"forecast_icon_" + (i + 1),view, WeatherUtils.getDayIconName(-1, 0));
	            setTextValue(context,"forecast_condition_" + (i + 1),view, "");
	            setTextValue(context,"forecast_temp_high_" + (i + 1),view, "");
	            setTextValue(context,"forecast_temp_low_" + (i + 1),view, "");
	            setTextValue(context,"forecast_temp_range_" + (i + 1),view, "");
	            setTextValue(context,"forecast_wind_speed_" + (i + 1),view, "");
	            setTextValue(context,"forecast_solar_date_" + (i + 1),view, "");
	            setTextValue(context,"forecast_week_day_" + (i + 1),view, "");
	        }
	}

	private void setImageValue(Context context,String viewName,RemoteViews remoteView,String value) {
	    viewBinder.setImage(remoteView,viewName,value);
	}
	
	
	    /**
	     * Names of every view the theme applier must create for the layout, filled once from the
	     * constructor; each of the seven forecast slots adds nine names.
	     */
	    private List<String> viewIds = new ArrayList<String>();

	    private void initViewIds(){
	    	viewIds.add("widget_panel");
	    	viewIds.add("location_hint");
	    	viewIds.add("location");
	    	viewIds.add("current_condition");
	        viewIds.add("current_temp");
	        viewIds.add("current_temp_range");
	        viewIds.add("current_icon");
	        viewIds.add("current_wind");
	        viewIds.add("current_wind_speed");
	        viewIds.add("current_wind_direction");
	        viewIds.add("current_humidity");
	        viewIds.add("current_uv_grade");
	        viewIds.add("update_time");	        
	        viewIds.add("index_cloth_num");
	        viewIds.add("index_cloth_text");
	        viewIds.add("index_uv_grade_num");
	        viewIds.add("index_uv_grade_text");
	        viewIds.add("index_carwash_num");
	        viewIds.add("index_carwash_text");
	        viewIds.add("index_travel_num");
	        viewIds.add("index_travel_text");
	        viewIds.add("index_confort_num");
	        viewIds.add("index_confort_text");
	        viewIds.add("index_sport_num");
	        viewIds.add("index_sport_text");
	        viewIds.add("index_aircure_num");
	        viewIds.add("index_aircure_text");
	        viewIds.add("aqi_index");
	        viewIds.add("aqi_text");
	        viewIds.add("aqi_info");
	        viewIds.add("ampm");
	        viewIds.add("hour_left");
	        viewIds.add("hour_right");
	        viewIds.add("min_left");
	        viewIds.add("min_right");
	        viewIds.add("current_week_day");
	        viewIds.add("current_solar_date");
	        viewIds.add("current_lunar_date");
	        viewIds.add("current_full_date");
	        viewIds.add("refresh");
	        
	        for (int i = 0; i < 7; i++) {
	            viewIds.add("forecast_icon_" + (i + 1));
	            viewIds.add("forecast_condition_" + (i + 1));
	            viewIds.add("forecast_temp_high_" + (i + 1));
	            viewIds.add("forecast_temp_low_" + (i + 1));
	            viewIds.add("forecast_temp_range_" + (i + 1));
	            viewIds.add("forecast_wind_speed_" + (i + 1));
	            viewIds.add("forecast_wind_direction_" + (i + 1));
	            viewIds.add("forecast_solar_date_" + (i + 1));
	            viewIds.add("forecast_week_day_" + (i + 1));
	        }

	}
	/**
	 * Entry point. It creates fresh views for the subclass's layout, binds the click intents, then
	 * fills in the data and returns the views; nothing here pushes them to the widget host.
	 */
	public RemoteViews buildViews(TimeSlot wrapper){
        
	    RemoteViews view = ((WidgetThemeProvider)viewBinder).createRemoteViews(context,viewIds,getLayoutName());	

	    bindClickIntents(context,wrapper,view);
        updateWeatherInfo(context,wrapper, view);

        return view;
    }

    /**
     * get widget layout res name
     */
    public abstract String getLayoutName();

    /**
     * get widget type
     */
    public abstract int getWidgetType();  
  
}
