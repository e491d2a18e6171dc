/*
 * Static helpers for the weather screens, built from these groups: push-channel subscribe and
 * unsubscribe broadcasts keyed by city code, a Wi-Fi-only update gate, time-zone shifting and
 * formatting, mappings from condition codes to icons, temperature conversion across five scales,
 * bitmap overlay, and a few shared-preference flags. The class holds no mutable fields; each
 * method reads the system services, resources or preferences at call time. Several time helpers
 * share one chain: getTimeZoneRawOffsetDiff feeds getTimeZoneOffset, which shifts the timestamp
 * before formatLocalTime, formatWithPattern, getDayOfWeek, formatUpdateTime and getDateWithLunar
 * format it in the device zone.
 */
package com.calrelix.weather.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.calrelix.weather.R;
import com.calrelix.weather.animation.astronomy.AstronomyUtils;
import com.calrelix.weather.animation.solar.AnimationFrame;
import com.calrelix.weather.animation.solar.AnimationPath;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.widget.LunarDate;
import com.calrelix.weather.widget.LunarFormatException;
import com.calrelix.weather.widget.LunarRangeException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class WeatherUtils {

    private static final String logTag = WeatherUtils.class.getSimpleName();
    /**
     * Unit codes that convertTemperature accepts for both the source and the target; any other
     * code leaves the value unchanged.
     */
    private static final int UNIT_CELSIUS = 0;
    private static final int UNIT_FAHRENHEIT = 1;
    private static final int UNIT_KELVIN = 2;
    private static final int UNIT_RANKINE = 3;
    private static final int UNIT_REAUMUR = 4;

    /**
     * True from API level 8 upward, because ECLAIR_MR1 is level 7 and the comparison is strict.
     */
    public static boolean isSdkAtLeast8() {
        return WeatherUtils.getSdkVersion() > android.os.Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * Subscribes the push channels of the given cities.
     * @param context
     * @param cities cities to subscribe
     */
    public static void subscribeCities(Context context, List<WeatherBean.UpdateCityBean> cities) {

        // A null or empty list sends no broadcast and only logs an error.
        if (cities != null && cities.size() > 0) {
            ArrayList<String> cityCodes = new ArrayList<String>();
            Iterator<WeatherBean.UpdateCityBean> iter = cities.iterator();
            while(iter.hasNext()) {
                WeatherBean.UpdateCityBean city = iter.next();
                // Each city becomes one channel name, the fixed city-code prefix plus its CMA
                // code, and all the names go out together in a single subscribe broadcast.
                cityCodes.add(("com.calrelix.weather.citycode."
                        + city.getCmaCode()));
            }
            subscribeChannels(context, cityCodes);
        } else {
            Log.e(logTag, "No city need sub!");
        }
    }

    /**
     * Subscribes the push channels of all cities saved in the database.
     * @param context
     */
    public static void subscribeSavedCities(Context context) {
        // The cast gives the null argument the long[] parameter type; the returned list, which may
        // be null or empty, goes straight to subscribeCities, which handles both.
        List<WeatherBean.UpdateCityBean> updateCities = WeatherDataStore.getInstance(context)
                .getUpdateCities((long[]) null);
        subscribeCities(context, updateCities);
    }

    /**
     * Uses the same channel prefix, action and "channels" extra key as subscribeCities, so one
     * receiver handles single and batch subscriptions alike.
     */
    public static void subscribeCity(Context context, String cmaCityCode) {
        ArrayList<String> channels = new ArrayList<String>();
        channels.add("com.calrelix.weather.citycode." + cmaCityCode);
        Intent intent = new Intent("subscribe");
        intent.putStringArrayListExtra("channels", channels);
        context.sendBroadcast(intent);
    }

    /**
     * Mirrors subscribeCity with the "unsubscribe" action, so the code passed here must match the
     * one that was subscribed for the channel names to be equal.
     */
    public static void unsubscribeCity(Context context, String cmaCityCode) {
        ArrayList<String> channels = new ArrayList<String>();
        channels.add("com.calrelix.weather.citycode." + cmaCityCode);
        Intent intent = new Intent("unsubscribe");
        intent.putStringArrayListExtra("channels", channels);
        context.sendBroadcast(intent);
    }

    public static void unsubscribeAll(Context context) {
        Intent intent = new Intent("unsubscribe");
        ArrayList<String> channels = new ArrayList<String>();
        // prefix name will make unsubscribing all cities.
        channels.add("com.calrelix.weather.citycode");
        intent.putStringArrayListExtra("channels", channels);
        context.sendBroadcast(intent);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * The caller's list is put into the intent as the "channels" extra, with the same action used
     * by subscribeCity.
     */
    private static void subscribeChannels(Context context, ArrayList<String> cityCodes) {
        Intent intent = new Intent("subscribe");
        intent.putStringArrayListExtra("channels", cityCodes);
        context.sendBroadcast(intent);
    }

    /**
     * Defaults to true when the user has never changed the setting.
     */
    public static boolean isPushMessageEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.prefs_key_push_message), true /* default value */);
    }

    public static boolean isNetworkConnected(Context context) {
        // Only the Wi-Fi network type is checked, so a device on mobile data alone returns false;
        // a null state from getNetworkState also compares unequal to CONNECTED and yields false.
        return getNetworkState(context, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED;
    }

    /**
     * With the Wi-Fi-only preference off (its default) updates are always allowed; with it on,
     * they are allowed only while Wi-Fi reports CONNECTED.
     */
    public static boolean isNetworkSettingAllowUpdate(Context context) {
        if (!(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.prefs_key_use_wifi_only), false))) {
            return true;
        }

        Log.d(logTag, "[isNetworkSettingAllowUpdate] use wifi only -- true");
        boolean isWiFi = isNetworkConnected(context);
        if (isWiFi) {
            Log.d(logTag, "[isNetworkSettingAllowUpdate] wifi -- connected");
            return true;
        } else {
            Log.d(logTag, "[isNetworkSettingAllowUpdate] wifi -- not connected");
            return false;
        }
    }

    //////////// time
    /**
     * 根据base时间和时区信息，获取时区差值后的时间
     * @param context
     * @param baseTime
     * @param timeZone
     * @return 根据时区差值转换后的时间戳
     */
    public static long getTimeZoneOffset(Context context,
            long baseTime, String timeZone) {
        // Shifts the instant by the raw-offset gap between the given zone and the device zone; for
        // example, a zone string "+8:00" on a device at GMT+0 adds 28,800,000 ms (8 h).
        long timeDiff = getTimeZoneRawOffsetDiff(context, timeZone);
        return baseTime + timeDiff;
    }

    /**
     * 获取与设备当前默认时区时间戳差值
     * @param context 上下文
     * @param timeZone 时区信息
     */
    public static long getTimeZoneRawOffsetDiff(Context context,
            String timeZone) {
        // A null or empty zone string falls back to the device zone, so the difference becomes
        // zero. The string is appended to "GMT" and must carry its own sign. An ID that Java
        // cannot parse resolves to GMT itself.
        TimeZone tz = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() :
            TimeZone.getTimeZone("GMT" + timeZone); // like GMT+8:00
        TimeZone defaultTz = TimeZone.getDefault();
        // Raw offsets leave out daylight saving on both sides, so during DST the shift can differ
        // from the real wall-clock gap by an hour.
        return tz.getRawOffset() - defaultTz.getRawOffset();
    }

    /**
     * 格式化时间戳为 yyyy-MM-dd HH:mm:ss格式
     */
    public static String formatDateTime(long timeStamp) {
        // A new formatter is built on each call because a SimpleDateFormat instance is not safe to
        // share between threads; it formats in the device's default zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    /**
     * 格式化UTC时间
     * @param timestamp 带时区信息的UTC时间戳
     * @param timeZone 时区信息
     * @return 带时区信息的 格式化时间
     */
    public static String formatLocalTime(Context context, long timestamp, String timeZone,
            int formatMode) {
        // The shifted instant, formatted in the device zone, reads as the wall-clock time of the
        // target zone; e.g. 12:00 UTC with zone "+8:00" on a GMT+0 device prints 20:00.
        long stamp = getTimeZoneOffset(context, timestamp, timeZone);
        return DateUtils.formatDateTime(context, stamp, formatMode);
    }

    public static String formatWithPattern(Context context, long timestamp, String timeZone,
            String pattern) {
        long stamp = getTimeZoneOffset(context, timestamp, timeZone);
        // format(Object) receives the long boxed as a Long and treats it as epoch milliseconds;
        // the pattern is applied with the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(stamp);
    }

    /**
     * 获取星期几的名称
     * @param context 上下文
     * @param now 当前时间戳
     * @param timeZoneOffsetString 时区信息
     * @return 星期几的名称
     */
    public static String getDayOfWeek(Context context, long now, String timeZoneOffsetString) {
        // The same shift as formatLocalTime, so the device-zone Calendar below reports the weekday
        // of the target zone rather than the device's.
        long currentTime = WeatherUtils.getTimeZoneOffset(context, now, timeZoneOffsetString);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // LENGTH_MEDIUM gives the abbreviated weekday name, such as "Mon".
        return DateUtils.getDayOfWeekString(calendar.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_MEDIUM);
    }

    /**
     * 格式化时间戳UTC，以用户时区信息
     * @param context 上下文
     * @param updateTime 服务器返回的UTC时间
     * @param timeZone 返回的时区信息
     * @return 格式化的字符串
     */
    public static String formatUpdateTime(Context context, long updateTime, String timeZone) {
        // A zero or negative time is taken as "no update yet" and yields an empty string instead
        // of a formatted epoch date.
        if (updateTime <= 0) {
            return "";
        }
        // The text_lsup resource receives the date-and-time string as its single format argument.
        return context.getString(R.string.text_lsup,
                formatLocalTime(context, updateTime, timeZone, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    public static String formatTimeSmart(Context context, long timeStamp, boolean fullDetails) {
        // Year and day of year for both instants are computed in the device's default zone, so
        // "today" means today on the device.
        Time then = new Time();
        then.set(timeStamp);

        Time now = new Time();
        now.setToNow();

        // Basic settings for formatDateTime() we want for all cases.
        int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT |
        DateUtils.FORMAT_ABBREV_ALL |
        DateUtils.FORMAT_CAP_AMPM;

        // If the time is from a different year, show the date and year.
        if (then.year != now.year) {
            formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.yearDay != now.yearDay) {
            // If it is from a different day than today, show only the date.
            formatFlags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            // Otherwise, if the time is from today, show the time.
            formatFlags |= DateUtils.FORMAT_SHOW_TIME;
        }

        // If the caller has asked for full details, make sure to show the date
        // and time no matter what we've determined above (but still make showing
        // the year only happen if it is a different year from today).
        if (fullDetails) {
            formatFlags |= (DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        }

        // The timestamp is formatted as given, with no time-zone shift.
        return DateUtils.formatDateTime(context, timeStamp, formatFlags);
    }

    public static String formatDateTimeSimple(Context context, long timeStamp) {
        // Passing false gives the short form: only the time for today, only the date for other
        // days this year, and date with year for earlier or later years.
        return formatTimeSmart(context, timeStamp, false);
    }
    //////////////// end

    ///////////////////// weather specific

    /**
     * 获取天气情况码对应的天气图标
     * @param conditionCode 天气情况码
     */
    public static int getWeatherIcon(int conditionCode) {
        // Codes not listed in the switch, such as 24 or any negative value, keep this sunny
        // default.
        int drawable = R.drawable.sunny;
        switch (conditionCode) {
            case 0:
                drawable = R.drawable.sunny;
                break;

            case 1:
                drawable = R.drawable.cloudy;
                break;

            case 2:
                drawable = R.drawable.shade;
                break;

            case 3:
            case 4:
            case 5:
                drawable = R.drawable.thunder;
                break;

            case 6:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 26:
            case 27:
            case 28:
                drawable = R.drawable.snow;
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 22:
            case 23:
            case 25:
                drawable = R.drawable.rain;
                break;

            case 18:
                drawable = R.drawable.fog;
                break;

            case 20:
            case 29:
            case 30:
            case 31:
                drawable = R.drawable.dust;
                break;
        }
        return drawable;
    }

    public static int getDayIcon(int conditionCode, long timeStamp) {
        // Codes not listed below, such as 24 or a negative value, go to the default branch and get
        // the nodata drawable.
        int drawableId = R.drawable.d08;
        switch (conditionCode) {
            case 0:
                drawableId = R.drawable.d00;
                break;

            case 1:
                drawableId = R.drawable.d01;
                break;

            case 2:
                drawableId = R.drawable.d02;
                break;

            case 3:
                drawableId = R.drawable.d03;
                break;

            case 4:
            case 5:
                drawableId = R.drawable.d04;
                break;

            case 6:
                drawableId = R.drawable.d05;
                break;

            case 7:
                drawableId = R.drawable.d06;
                break;

            case 8:
                drawableId = R.drawable.d07;
                break;

            case 9:
            case 10:
            case 11:
            case 12:
                drawableId = R.drawable.d08;
                break;

            case 13:
                drawableId = R.drawable.d09;
                break;

            case 14:
                drawableId = R.drawable.d10;
                break;

            case 15:
                drawableId = R.drawable.d11;
                break;

            case 16:
                drawableId = R.drawable.d12;
                break;

            case 17:
                drawableId = R.drawable.d12;
                break;

            case 18:
                drawableId = R.drawable.d13;
                break;

            case 19:
                drawableId = R.drawable.d14;
                break;

            case 20:
            case 29:
            case 30:
            case 31:
                drawableId = R.drawable.d15;
                break;
            case 21:
            case 22:
            case 23:
            case 25:
                drawableId = R.drawable.d08;
                break;
            case 26:
                drawableId = R.drawable.d10;
                break;
            case 27:
                drawableId = R.drawable.d11;
                break;
            case 28:
                drawableId = R.drawable.d12;
                break;
            default:
                drawableId = R.drawable.nodata;
                break;
        }

        return drawableId;
    }

    /**
     * Returns a drawable file name rather than a resource id; codes not listed keep the "nodata"
     * initial value.
     */
    public static String getDayIconName(int conditionCode, long timeStamp) {
        String filename = "nodata";
        switch (conditionCode) {
            case 0:
                filename = "d00";
                break;
            case 1:
                filename = "d01";
                break;
            case 2:
                filename = "d02";
                break;
            case 3:
                filename = "d03";
                break;
            case 4:
            case 5:
                filename = "d04";
                break;
            case 6:
                filename = "d05";
                break;
            case 7:
                filename = "d06";
                break;
            case 8:
                filename = "d07";
                break;
            case 9:
                filename = "d08";
                break;
            case 10:
            case 11:
            case 12:
                filename = "d08";
                break;
            case 13:
                filename = "d09";
                break;
            case 14:
                filename = "d09";
                break;
            case 15:
                filename = "d10";
                break;
            case 16:
                filename = "d11";
                break;
            case 17:
                filename = "d12";
                break;
            case 18:
                filename = "d13";
                break;
            case 19:
                filename = "d14";
                break;
            case 20:
            case 29:
            case 30:
            case 31:
                filename = "d15";
                break;
            case 21:
            case 22:
            case 23:
            case 25:
                filename = "d08";
                break;
            case 26:
                filename = "d09";
                break;
            case 27:
                filename = "d10";
                break;
            case 28:
                filename = "d11";
                break;
        }
        return filename;
    }

    public static int getWarningLevelDrawable(Context context, int warningLevel) {
        Resources res = context.getResources();
        // The drawable is looked up by name at run time, e.g. level 3 looks for "warning_level_3".
        // getIdentifier returns 0 when no such resource exists, which triggers the fallback.
        int drawableId = res.getIdentifier("warning_level_" + warningLevel,
                "drawable", context.getPackageName());
        // If the "na" drawable is also missing, 0 is returned, which callers must treat as no
        // resource.
        if (drawableId == 0) {
            drawableId = res.getIdentifier("warning_level_" + "na",
                    "drawable", context.getPackageName());
        }

        return drawableId;
    }

    public static int getWarningDrawable(Context context, int warningType) {
        Resources res = context.getResources();
        // Same by-name lookup as getWarningLevelDrawable, e.g. type 7 looks for "warning_def_7",
        // and a miss falls back to the "na" drawable or, if that is absent too, to 0.
        int drawableId = res.getIdentifier("warning_def_" + warningType,
                "drawable", context.getPackageName());
        if (drawableId == 0) {
            drawableId = res.getIdentifier("warning_def_" + "na",
                    "drawable", context.getPackageName());
        }

        return drawableId;
    }

    /**
     * For each source scale, every other scale is computed first and the target picks one of them.
     * A source below absolute zero, an unknown source code or an unknown target code returns the
     * input value unchanged.
     */
    public static double convertTemperature(double sourceTempVal, int tempUnit, int targetUnit) {
        double result = sourceTempVal;
        if (tempUnit == UNIT_CELSIUS) {
            if (sourceTempVal < -273.15) {
                return result;
            }
            // Example: 25 °C gives 77 °F (9*25/5+32), 298.15 K, 536.67 °R (1.8*298.15) and 20 °Ré
            // (25/1.25).
            double tempFahrenheit = 9.0 * sourceTempVal / 5.0 + 32.0;
            double tempKelvin = sourceTempVal + 273.15;
            double tempRankine = 1.8 * tempKelvin;
            double tempReaumur = sourceTempVal / 1.25;
            if (targetUnit == UNIT_CELSIUS) {
                result = sourceTempVal;
            } else if (targetUnit == UNIT_FAHRENHEIT) {
                result = tempFahrenheit;
            } else if (targetUnit == UNIT_KELVIN) {
                result = tempKelvin;
            } else if (targetUnit == UNIT_RANKINE) {
                result = tempRankine;
            } else if (targetUnit == UNIT_REAUMUR) {
                result = tempReaumur;
            }
        } else if (tempUnit == UNIT_FAHRENHEIT) {
            // This bound sits just above absolute zero in Fahrenheit (-459.67); anything lower is
            // returned as given.
            if (sourceTempVal < -459.666666) {
                return result;
            }
            // Example: 212 °F gives 100 °C, then 373.15 K, 671.67 °R and 80 °Ré.
            double tempCelsius = (sourceTempVal - 32.0) * 5.0 / 9.0;
            double tempKelvin = tempCelsius + 273.15;
            double tempRankine = 1.8 * tempKelvin;
            double tempReaumur = tempCelsius / 1.25;
            if (targetUnit == UNIT_CELSIUS) {
                result = tempCelsius;
            } else if (targetUnit == UNIT_FAHRENHEIT) {
                result = sourceTempVal;
            } else if (targetUnit == UNIT_KELVIN) {
                result = tempKelvin;
            } else if (targetUnit == UNIT_RANKINE) {
                result = tempRankine;
            } else if (targetUnit == UNIT_REAUMUR) {
                result = tempReaumur;
            }
        } else if (tempUnit == UNIT_KELVIN) {
            // Kelvin cannot be negative, so negative input is returned as given.
            if (sourceTempVal < 0) {
                return result;
            }
            double tempCelsius = sourceTempVal - 273.15;
            double tempFahrenheit = 9.0 * tempCelsius / 5.0 + 32.0;
            double tempRankine = 1.8 * sourceTempVal;
            double tempReaumur = tempCelsius / 1.25;
            if (targetUnit == UNIT_CELSIUS) {
                result = tempCelsius;
            } else if (targetUnit == UNIT_FAHRENHEIT) {
                result = tempFahrenheit;
            } else if (targetUnit == UNIT_KELVIN) {
                result = sourceTempVal;
            } else if (targetUnit == UNIT_RANKINE) {
                result = tempRankine;
            } else if (targetUnit == UNIT_REAUMUR) {
                result = tempReaumur;
            }
        } else if (tempUnit == UNIT_RANKINE) {
            if (sourceTempVal < 0) {
                return result;
            }
            // Example: 491.67 °R gives 273.15 K, then 0 °C and 32 °F.
            double tempKelvin = sourceTempVal / 1.8;
            double tempCelsius = tempKelvin - 273.15;
            double tempFahrenheit = 9.0 * tempCelsius / 5.0 + 32.0;
            double tempReaumur = tempCelsius / 1.25;
            if (targetUnit == UNIT_CELSIUS) {
                result = tempCelsius;
            } else if (targetUnit == UNIT_FAHRENHEIT) {
                result = tempFahrenheit;
            } else if (targetUnit == UNIT_KELVIN) {
                result = tempKelvin;
            } else if (targetUnit == UNIT_RANKINE) {
                result = sourceTempVal;
            } else if (targetUnit == UNIT_REAUMUR) {
                result = tempReaumur;
            }
        } else if (tempUnit == UNIT_REAUMUR) {
            // Absolute zero in Réaumur is -273.15/1.25 = -218.52; the bound lies a hair above it.
            if (sourceTempVal < -218.5199999999) {
                return result;
            }
            // Example: 80 °Ré gives 100 °C, 373.15 K and 212 °F.
            double tempCelsius = 1.25 * sourceTempVal;
            double tempKelvin = tempCelsius + 273.15;
            double tempFahrenheit = 9.0 * tempCelsius / 5.0 + 32.0;
            double tempRankine = 1.8 * tempKelvin;
            if (targetUnit == UNIT_CELSIUS) {
                result = tempCelsius;
            } else if (targetUnit == UNIT_FAHRENHEIT) {
                result = tempFahrenheit;
            } else if (targetUnit == UNIT_KELVIN) {
                result = tempKelvin;
            } else if (targetUnit == UNIT_RANKINE) {
                result = tempRankine;
            } else if (targetUnit == UNIT_REAUMUR) {
                result = sourceTempVal;
            }
        }

        return result;
    }

    public static AnimationFrame buildAnimationFrame(
            Context context, long now, double longitude, double latitude,
            String timeZoneOffsetString) {

        // A zero or negative time yields null, so callers must check the result before using the
        // frame.
        if (now <= 0) {
            return null;
        }
        long currentTime = now; // exact moment of this calculation
        AnimationPath animationPath = new AnimationPath(longitude, latitude);
        // The frame comes only from the UTC millisecond instant and the coordinates; it is
        // converted by AstronomyUtils.fromMillis before the path computes the daylight times.
        return animationPath.getDaylightTimes(AstronomyUtils.fromMillis(currentTime));
    }

    public static Bitmap loadOverlayBitmap(Context context, int rawBitmapResId, int rawBitmapOverlayResId) {
        Resources res = context.getResources();
        // Either decode may give null for a missing or undecodable resource; overlayBitmaps
        // accepts null for either argument.
        Bitmap bitmap1 = BitmapFactory.decodeResource(res, rawBitmapResId);
        Bitmap bitmap2 = BitmapFactory.decodeResource(res, rawBitmapOverlayResId);
        return overlayBitmaps(bitmap1, bitmap2);
    }

    /**
     * If both inputs are null the result is null; if one is null the other is returned as is, not
     * copied and not recycled.
     */
    public static Bitmap overlayBitmaps(Bitmap original, Bitmap overlap) {
        Bitmap bitmap = null;
        if (original == null && overlap == null) {
            return null;
        }

        if (original != null) {
            if (overlap == null) {
                return original;
            }
            int newWidth = 0;
            int newHeight = 0;
            newWidth = original.getWidth();
            newHeight = original.getHeight();
            // The canvas takes the larger of each dimension, e.g. a 100x60 base with an 80x80
            // overlay gives 100x80.
            if(original.getWidth() < overlap.getWidth()){
                newWidth = overlap.getWidth();
            }
            if(original.getHeight() < overlap.getHeight()){
                newHeight = overlap.getHeight();
            }

            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The base goes at the top-left corner; in a dimension where it is smaller than the
            // canvas, the rest stays transparent, since a new ARGB_8888 bitmap starts fully
            // transparent.
            canvas.drawBitmap(original, 0, 0, null);

            // center the overlay on the background
            canvas.drawBitmap(overlap, (newWidth - overlap.getWidth()) / 2, (newHeight - overlap.getHeight()) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // The overlay is recycled once drawn, so a caller must not use the overlap bitmap it
            // passed in afterwards; the original is left to the caller.
            overlap.recycle();
            System.gc();
        } else {
            bitmap = overlap;
        }

        return bitmap;
    }

    /**
     * 保存选中的城市id
     */
    public static void saveSelectedCityId(Context context, long selectedCityId) {
        // commit writes the value to disk before returning; getSelectedCityId reads back the same
        // key.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("city_selected_cityid", selectedCityId);
        editor.commit();
    }

    /**
     * 获取上次选中的城市id
     */
    public static long getSelectedCityId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when no city has been saved yet.
        return sp.getLong("city_selected_cityid", -1L);
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays true until setFirstLaunchDone writes false under the same key.
        return sp.getBoolean("FIRST_LAUNCH_FLAG", true);
    }

    public static void setFirstLaunchDone(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("FIRST_LAUNCH_FLAG", false);
        edit.commit();
    }

    public static boolean randomCoinFlip() {
        Random random = new Random();
        // nextInt(100) yields 0 to 99, of which exactly 50 are even, so both outcomes are equally
        // likely.
        int nextInt = random.nextInt(100);
        return nextInt % 2 == 0;
    }

    public static long randomLong(long max) {
        // For positive max the result lies in [0, max) after truncation, e.g. max 10 gives 0 to 9;
        // a max of 0 always gives 0.
        return (long) (Math.random() * max);
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        } else {
            // The model name is URL-encoded, so for example spaces become '+' and the value can go
            // into a query string; a null model becomes an empty string.
            model = URLEncoder.encode(model);
        }

        return model;
    }

    public static String getDeviceUuid(Context context) {
        String androidId = "";
        UUID uuid;

        // ANDROID_ID is read first; on API level 8 (FROYO) or when it is null, the telephony
        // device id replaces it.
        androidId = android.provider.Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            if (WeatherUtils.getSdkVersion() == android.os.Build.VERSION_CODES.FROYO
                    || androidId == null) {
                // fall back on the device id
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice = tm.getDeviceId();
                androidId = tmDevice;
            }
            /*
             * Use the id found above, or fall back on a random UUID when none is available.
             */
            if (androidId != null) {
                // The same id bytes always give the same name-based UUID, so the result stays
                // stable across calls; only the random branch, taken when no id is available,
                // changes on each call.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                uuid = UUID.randomUUID();
            }

            String uValue = uuid.toString();
            // Drops the four hyphens of the 36-character form at indexes 8, 13, 18 and 23, leaving
            // 32 hex characters.
            uValue = uValue.substring(0, 8) + uValue.substring(9, 13)
                    + uValue.substring(14, 18) + uValue.substring(19, 23)
                    + uValue.substring(24);
            return uValue;
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked, because Java platforms always
            // support UTF-8.
            throw new RuntimeException(e);
        }
    }

    public static int[] parseTimeToHourMinute(String defAutoUpdateTime) {
        // Parses in the device's default zone, e.g. "07:30" gives {7, 30}. An unparseable string
        // yields an empty array, so callers must check its length before reading index 0 or 1.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        int[] ret;
        try {
            Date timePoint = sdf.parse(defAutoUpdateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(timePoint);
            ret = new int[]{
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)};
        } catch (ParseException ex) {
            Log.e(logTag, "time format invalid -- " + defAutoUpdateTime);
            ret = new int[]{};
        }
        return ret;
    }
    ///////// end


    /////////////////// network helper

    private static NetworkInfo.State getNetworkState(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a network type the device does not have, which becomes a
        // null state here.
        NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
        return networkInfo == null ? null : networkInfo.getState();
    }

    public static String getLunarDate(Context context, long now) {
        String lunarInfo = "";
        Time time = new Time();
        // Time.set splits the instant in the device's default zone; Time.month counts from zero,
        // hence the +1 passed to fromSolar.
        time.set(now);

        try {
            LunarDate lunarDate = LunarDate.fromSolar(time.year, time.month + 1, time.monthDay);

            int lunarMonth = lunarDate.getMonth();
            int lunarDay = lunarDate.getDay();
            // The lunar month and day count from 1 and index the string arrays from 0, e.g. month
            // 8, day 15 reads entries 7 and 14.
            String lunarMonthCn = context.getResources().getStringArray(R.array.lunar_month)[lunarMonth - 1];
            String lunarDayCn = context.getResources().getStringArray(R.array.lunar_day)[lunarDay - 1];

            if (lunarDate.isLeapMonth()) {
                // A leap month gets the leap label as a prefix on the month name.
                lunarMonthCn = context.getString(R.string.lunar_leap) + lunarMonthCn;
            }
            // The leading space separates the lunar part from the solar date that getDateWithLunar
            // puts before it.
            lunarInfo += " " + context.getString(R.string.lunar_date_clock, lunarMonthCn, lunarDayCn);
        } catch (LunarFormatException e) {
            // Either lunar exception is only logged, and the method then returns an empty string.
            Log.e(logTag, "should not happen", e);
        } catch (LunarRangeException e) {
            Log.e(logTag, "should not happen", e);
        }

        return lunarInfo;
    }

    public static String getDateWithLunar(Context context, long stamp, String timeZone) {
        // The date is shifted into the target zone first, then formatted with the weekday in
        // abbreviated form.
        String formatLocalTime = formatLocalTime(context, stamp, timeZone, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // The lunar date is added only when the device's default language is Chinese ("zh").
        if (lang.equals("zh")) {
            formatLocalTime += getLunarDate(context, stamp);
        }
        return formatLocalTime;
    }

}
