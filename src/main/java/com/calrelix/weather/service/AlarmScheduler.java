/*
 * Schedules the next weather update as a single wake-up alarm. The mutating entry points
 * (addAlarm, updateAlarm, setAlarmEnabled, deleteAlarm, snooze) each write through the content
 * provider or preferences and then call scheduleNextUpdate. That method gathers candidate times
 * from the chosen strategy, finds the soonest one with findEarliest, and arms it with setAlarm.
 * Snooze state lives in default shared preferences under snooze_id and snooze_time, with -1 as the
 * no-snooze id. While a snooze is stored it is armed first and is replaced only by an earlier
 * regular time. The formatted trigger time is kept under the next-update preference and removed on
 * cancel.
 */
package com.calrelix.weather.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.calrelix.weather.R;
import com.calrelix.weather.UpdateTime;
import com.calrelix.weather.providers.UpdateTimesContract;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmScheduler {
    
    /**
     * Returns the epoch time of the next occurrence of hour:minutes in the default time zone,
     * moved to tomorrow when that clock time is now or already past today. Example: at 14:30, both
     * 14:30 and 09:00 give tomorrow, while 15:00 gives today at 15:00:00.000.
     */
    private static long nextTriggerMillis(int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        // Only hour and minute are compared, so a time equal to the current minute counts as
        // passed and is pushed to the next day.
        if (hour < nowHour || (hour == nowHour && minutes <= nowMinute)) {
            // The day is advanced before the fields are set; adding to DAY_OF_YEAR lets Calendar
            // roll over month and year ends.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Looks up the first stored update time with this hour and minute. Returns null when nothing
     * matches or the query throws, and closes any cursor it opened.
     */
    public static UpdateTime queryAlarmByTime(ContentResolver cr,
            int hour, int minute) {
        Cursor c = null;
        UpdateTime alarm = null;
        try {
            c = cr.query(UpdateTimesContract.contentUri, UpdateTimesContract.columns,
                    "hour = ? and minute=?", new String[] { hour + "", minute + "" }, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            alarm = readAlarm(c);
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return alarm;
    }
    
    /**
     * Same lookup by row id, appended to the content URI so the provider selects one row; errors
     * also give null.
     */
    public static UpdateTime queryAlarmById(ContentResolver cr, long objectId) {
        Cursor c = null;
        UpdateTime alarm = null;
        try {
            c = cr.query(ContentUris.withAppendedId(UpdateTimesContract.contentUri, objectId),
                    UpdateTimesContract.columns,
                    null, null, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }

            alarm = readAlarm(c);
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return alarm;
    }

    /**
     * Maps the cursor's current row to an UpdateTime by column name, with enabled true only for
     * the stored value 1. The caller must have positioned the cursor on a row; a null cursor gives
     * null.
     */
    public static UpdateTime readAlarm(Cursor c) {
        UpdateTime alarm = null;

        if (c != null) {
            alarm = new UpdateTime();

            alarm.setId(c.getLong(c.getColumnIndex("_id")));
            alarm.setEnabled(c.getInt(c.getColumnIndex("enabled")) == 1);
            alarm.setHour(c.getInt(c.getColumnIndex("hour")));
            alarm.setMinute(c.getInt(c.getColumnIndex("minute")));
        }

        return alarm;
    }

    /**
     * Expands a fixed-rate window into evenly spaced times, counting in minutes since midnight and
     * including the end. Example: 08:00 to 09:00 every 20 gives 480, 500, 520 and 540, which are
     * 08:00, 08:20, 08:40 and 09:00. Ids are a running count from 1, not provider row ids. An end
     * before the start gives an empty list.
     */
    private static List<UpdateTime> buildAlarmTimes(Context context, int startHour,
            int startMin, int endHour, int endMin, int interval) {
        int increment = 0;

        List<UpdateTime> alarms = new ArrayList<UpdateTime>();
        int startMinute = startHour * 60 + startMin;
        int endMinute = endHour * 60 + endMin;
        for (int minute = startMinute; minute <= endMinute; minute += interval) {
            UpdateTime alarm = new UpdateTime(++increment,true, minute / 60, minute % 60);
            alarms.add(alarm);
        }

        return alarms;
    }

    // Update sources: 1 = enabled alarm list, 2 = fixed rate, 3 = other strategies, 4 = snooze.
    public static void scheduleNextUpdate(Context context) {
        // When a snooze is stored, resumeSnooze has already armed it, and the else branch decides
        // whether a regular time should replace it.
        if (!resumeSnooze(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String value = prefs.getString(context.getString(R.string.prefs_key_update_strategy),
                    context.getString(R.string.prefs_default_update_strategy));
            String[] values = context.getResources().getStringArray(R.array.update_strategy_values);
            
            List<UpdateTime> alarms = null;
            int source = 3;
            // Index 1 of the strategy values selects the stored alarm list and index 2 the
            // fixed-rate window. Any other value leaves the list empty, which cancels updates
            // below.
            if (value.equals(values[1])) {
                alarms = queryEnabledAlarms(context);
                source = 1;
            } else if (value.equals(values[2])) {
                String prefStartTime = prefs.getString(context
                        .getString(R.string.prefs_key_update_fixed_rate_start), context
                        .getString(R.string.prefs_default_update_fixed_rate_start));
                String prefEndTime = prefs.getString(context
                        .getString(R.string.prefs_key_update_fixed_rate_end), context
                        .getString(R.string.prefs_default_update_fixed_rate_end));
                String prefInterval = prefs.getString(context
                        .getString(R.string.prefs_key_update_fixed_rate_interval), context
                        .getString(R.string.prefs_default_update_fixed_rate_interval));

                int[] startTime = WeatherUtils.parseTimeToHourMinute(prefStartTime);
                int[] endTime = WeatherUtils.parseTimeToHourMinute(prefEndTime);
                // A non-numeric interval preference makes parseInt throw, and the exception is not
                // caught in this method.
                int interval = Integer.parseInt(prefInterval);
                
                alarms = buildAlarmTimes(context, startTime[0], startTime[1], endTime[0], endTime[1],
                        interval);
                source = 2;
            } else {
                alarms = new ArrayList<UpdateTime>();
            }

            // findEarliest returns {id, triggerMillis}, or null for an empty list.
            long[] time = findEarliest(context, alarms);

            if (time != null) {
                setAlarm(context, time[0], time[1], source);
            } else {
                // With no candidate time, the pending alarm and the stored next-update text are
                // both dropped.
                cancelUpdate(context);
            }
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String value = prefs.getString(context.getString(R.string.prefs_key_update_strategy),
                    context.getString(R.string.prefs_default_update_strategy));
            String[] values = context.getResources().getStringArray(R.array.update_strategy_values);
            
            List<UpdateTime> alarms = null;
            int source = 3;
            if (value.equals(values[1])) {
                alarms = queryEnabledAlarms(context);
                
                source = 1;
            } else if (value.equals(values[2])) {
                String prefStartTime = prefs.getString(context
                        .getString(R.string.prefs_key_update_fixed_rate_start), context
                        .getString(R.string.prefs_default_update_fixed_rate_start));
                String prefEndTime = prefs.getString(context
                        .getString(R.string.prefs_key_update_fixed_rate_end), context
                        .getString(R.string.prefs_default_update_fixed_rate_end));
                String prefInterval = prefs.getString(context
                        .getString(R.string.prefs_key_update_fixed_rate_interval), context
                        .getString(R.string.prefs_default_update_fixed_rate_interval));

                int[] startTime = WeatherUtils.parseTimeToHourMinute(prefStartTime);
                int[] endTime = WeatherUtils.parseTimeToHourMinute(prefEndTime);
                int interval = Integer.parseInt(prefInterval);
                
                alarms = buildAlarmTimes(context, startTime[0], startTime[1], endTime[0], endTime[1],
                        interval);
                source = 2;
            } else {
                alarms = new ArrayList<UpdateTime>();
            }
            long[] time = findEarliest(context, alarms);
            if (time != null) {
                // A missing snooze_time reads as 0, which never exceeds a real trigger time, so in
                // that case the snooze stays.
                long snoozeTime = prefs.getLong("snooze_time", 0L);
                // A regular time earlier than the snooze wins: the alarm is cancelled, the snooze
                // keys are removed, and the regular alarm is armed. Example: with a snooze at
                // 10:15 and a regular time at 10:00, 10:00 is armed. Otherwise, including when
                // there is no regular time, the snooze alarm set by resumeSnooze stays.
                if (snoozeTime > time[1]) {
                    cancelUpdate(context);
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(context).edit();
                    clearSnooze(editor);
                    setAlarm(context, time[0], time[1], source);
                }
            }
        }
    }

    public static void deleteAlarm(Context context, long id) {
        ContentResolver cr = context.getContentResolver();
        // Clearing a matching snooze first stops scheduleNextUpdate from re-arming the snooze of a
        // deleted row.
        clearSnoozeIfMatches(context, id);
        cr.delete(ContentUris.withAppendedId(UpdateTimesContract.contentUri, id), null, null);
        scheduleNextUpdate(context);
    }

    /**
     * An id of -1 clears the snooze; otherwise the time, in epoch milliseconds, is stored as
     * snooze_time and later passed to setAlarm as the trigger time.
     */
    public static void snooze(Context context, long id, long time) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        if (id == -1) {
            clearSnooze(editor);
        } else {
            editor.putLong("snooze_id", id);
            editor.putLong("snooze_time", time);
            editor.commit();
        }
        // With a snooze stored, this call arms it at once through resumeSnooze.
        scheduleNextUpdate(context);
    }

    /**
     * Arms one RTC_WAKEUP broadcast carrying the update-time id and source. Every call uses the
     * same action and request code 0, and FLAG_CANCEL_CURRENT cancels any earlier PendingIntent of
     * that identity before making a new one.
     */
    private static void setAlarm(Context context, long id, long time, int source) {
        // Spread updates by a random offset of up to ten minutes either way
        long offset = WeatherUtils.randomLong(10 * DateUtils.MINUTE_IN_MILLIS);
        if (!WeatherUtils.randomCoinFlip()) {
            offset *= -1;
        }

        // The jitter also applies to snooze times, and the saved next-update text shows the
        // shifted time.
        time += offset;

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.calrelix.weather.action.UPDATE_WEATHER");
        i.putExtra("intent.extra.update_time_id", id);
        i.putExtra("intent.extra.source", source);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, time,
                PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT));

        String timeString = WeatherUtils.formatDateTime(time);
        saveNextUpdate(context, timeString);
    }

    /**
     * Each of these writers changes the provider before rescheduling, so the next query sees the
     * new row state.
     */
    public static void updateAlarm(Context context, long id, ContentValues values) {
        context.getContentResolver().update(
                ContentUris.withAppendedId(UpdateTimesContract.contentUri, id), values, null, null);
        scheduleNextUpdate(context);
    }

    public static void setAlarmEnabled(Context context, long id, boolean enabled) {
        setEnabledById(context, id, enabled);
        scheduleNextUpdate(context);
    }

    public static void addAlarm(Context context, ContentValues values) {
        context.getContentResolver().insert(UpdateTimesContract.contentUri, values);
        scheduleNextUpdate(context);
    }

    /**
     * Stores enabled as 1 or 0, the same value that readAlarm and the enabled=1 query treat as on.
     */
    private static void updateEnabled(Context context, UpdateTime alarm, boolean enabled) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        cr.update(ContentUris.withAppendedId(UpdateTimesContract.contentUri, alarm.getId()), values,
                null, null);
    }

    private static void saveNextUpdate(Context context, String time) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.putString(context.getString(R.string.prefs_key_next_update), time);
        editor.commit();
    }

    /**
     * Removes both snooze keys and commits synchronously, so a later resumeSnooze sees id -1 and
     * returns false.
     */
    private static void clearSnooze(SharedPreferences.Editor editor) {
        editor.remove("snooze_id");
        editor.remove("snooze_time");
        editor.commit();
    }

    /**
     * Scans for the smallest next trigger time; on a tie the earlier list entry is kept because
     * the comparison is strict. Long.MAX_VALUE marks that nothing was found and turns into a null
     * result.
     */
    private static long[] findEarliest(Context context, List<UpdateTime> alarms) {
        long earliestTrigger = Long.MAX_VALUE;
        long nextUpdateAlarmId = -1;

        for (UpdateTime alarm : alarms) {
            long triggerTime = nextTriggerMillis(alarm.getHour(), alarm.getMinute());

            if (triggerTime < earliestTrigger) {
                earliestTrigger = triggerTime;
                nextUpdateAlarmId = alarm.getId();
            }
        }

        long[] time = null;
        if (earliestTrigger != Long.MAX_VALUE) {
            time = new long[2];
            time[0] = nextUpdateAlarmId;
            time[1] = earliestTrigger;
        }

        return time;
    }

    /**
     * Builds an intent with the same action and request code as setAlarm, so the cancel refers to
     * the same broadcast, then removes the next-update text.
     */
    public static void cancelUpdate(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.calrelix.weather.action.UPDATE_WEATHER");

        alarmMgr.cancel(PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT));
        clearNextUpdate(context);
    }

    public static void clearSnoozeIfMatches(Context context, long alarmId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long snoozeId = prefs.getLong("snooze_id", -1);
        // -1 is the no-snooze marker, so the stored snooze is cleared only when its id equals
        // alarmId.
        if ((snoozeId != -1) && (snoozeId == alarmId)) {
            SharedPreferences.Editor editor = prefs.edit();
            clearSnooze(editor);
        }
    }

    private static void setEnabledById(Context context, long alarmId, boolean enabled) {
        ContentResolver cr = context.getContentResolver();
        UpdateTime alarm = queryAlarmById(cr, alarmId);

        updateEnabled(context, alarm, enabled);
    }

    public static void clearNextUpdate(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                context).edit();
        editor.remove(context.getString(R.string.prefs_key_next_update));
        editor.commit();
    }

    /**
     * Arms the stored snooze with source 4 and returns true, or returns false when no snooze id is
     * stored. A stored id without a snooze_time passes -1 as the time.
     */
    private static boolean resumeSnooze(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long[] time = null;

        long snoozeAlarmId = prefs.getLong("snooze_id", -1);
        if (snoozeAlarmId != -1) {
            long minutes = prefs.getLong("snooze_time", -1);
            time = new long[2];
            time[0] = snoozeAlarmId;
            time[1] = minutes;
        }

        if (time != null) {
            long id = time[0];
            long snoozeTime = time[1];
            setAlarm(context, id, snoozeTime, 4);
            return true;
        }

        return false;
    }

    /**
     * Collects every row with enabled=1 through readAlarm; a null cursor gives an empty list.
     */
    private static List<UpdateTime> queryEnabledAlarms(Context context) {
        Cursor cursor = context.getContentResolver().query(UpdateTimesContract.contentUri,
                UpdateTimesContract.columns,
                "enabled=1", null,
                null);
        List<UpdateTime> alarms = new ArrayList<UpdateTime>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    UpdateTime alarm = readAlarm(cursor);
                    alarms.add(alarm);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return alarms;
    }
}
