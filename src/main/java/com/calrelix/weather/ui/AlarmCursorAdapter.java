/*
 * Binds alarm rows from a cursor to list item views. newView inflates the row layout and attaches
 * a view holder, and bindView fills in the time text and the enabled checkbox. Each bind replaces
 * the checkbox listener, so a recycled view acts on the alarm of its current row.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.calrelix.weather.R;

class AlarmCursorAdapter extends CursorAdapter {
            public AlarmCursorAdapter(Context context, Cursor c) {
                super(context, c);
                this.context = context;
                this.inflater = LayoutInflater.from(this.context);
            }
            private LayoutInflater inflater;
            Context context;
            @Override
            public void bindView(View view, Context context,
                    Cursor cursor) {
                // Columns are read by position as id, enabled, hour, minute, so the query behind
                // the cursor must return them in that order. The id is read with getInt, so it is
                // limited to int range.
                long id = cursor.getInt(0);
                boolean enabled = cursor.getInt(1) == 1;
                int hour = cursor.getInt(2);
                int minute = cursor.getInt(3);

                AlarmViewHolder viewHolder = (AlarmViewHolder) view.getTag();
                TextView timeText = viewHolder.getTimeText();

                // Zero-padded, so hour 7 and minute 5 show as 07:05.
                timeText.setText(String.format("%02d:%02d", hour, minute));
                CheckBox enabledBox = viewHolder.getEnabledBox();
                enabledBox.setChecked(enabled);
                enabledBox.setOnClickListener(new AlarmCheckListener(this, id));
            }

            @Override
            public View newView(Context context, Cursor cursor,
                    ViewGroup parent) {
                View ret = inflater.inflate(R.layout.fixed_time_alarms_time, parent, false);
                ret.setTag(new AlarmViewHolder(ret));
                return ret;
            }

        }
