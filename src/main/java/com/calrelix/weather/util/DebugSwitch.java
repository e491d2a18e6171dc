/*
 * Toggles the application's debug flag after a run of taps. Each onTap call counts down, and the
 * call that reaches zero does four things: it flips WeatherApplication's flag, saves it to the
 * default shared preferences, notifies the optional DebugListener and shows a toast. The count
 * belongs to one instance, so taps only add up when they go to the same DebugSwitch.
 */
package com.calrelix.weather.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;

public class DebugSwitch {

    private int remainingTaps = 7;
    private Context context;
    private DebugListener listener;

    public DebugSwitch(Context context) {
        this.context = context;
        // The resource value replaces the field's initial 7, so the first toggle needs that many
        // taps.
        this.remainingTaps = this.context.getResources().getInteger(R.integer.test_offical_times);
    }

    private Toast toast;

    private void saveTestMode(boolean debug) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.prefs_key_test_mode), debug)
                .commit();
    }

    public void setListener(DebugListener listener) {
        this.listener = listener;
    }

    public void onTap(String source) {
        if (remainingTaps > 0) {
            remainingTaps--;
            if (remainingTaps == 0) {
                WeatherApplication app = WeatherApplication.getInstance();
                app.setDebug(!app.isDebug());
                saveTestMode(app.isDebug());
                if (listener != null) {
                    listener.onDebugChanged(app.isDebug());
                }

                if (toast != null) {
                    toast.cancel();
                }
                String msg = app.isDebug() ? context.getString(R.string.show_dev_on)
                        : context.getString(R.string.show_dev_off);
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                toast.show();

            }
        } else {
            // The tap after a toggle only resets the count to 3, so each later toggle takes four
            // taps: this reset tap plus three countdown taps.
            if (remainingTaps <= 0) {
                remainingTaps = 3;
            }
        }
    }
}
