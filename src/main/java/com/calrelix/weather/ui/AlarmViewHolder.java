/*
 * Holds one alarm row view and finds its time text and enabled checkbox lazily. Each view is
 * cached after the first findViewById, so rebinding a recycled row skips the search.
 */
package com.calrelix.weather.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrelix.weather.R;

class AlarmViewHolder {
    View itemView;
    TextView timeText;
    CheckBox enabledBox;

    public AlarmViewHolder(View view) {
        this.itemView = view;
    }

    public TextView getTimeText() {
        if (this.timeText == null) {
            this.timeText = (TextView) itemView.findViewById(R.id.time_display);
        }
        return this.timeText;
    }

    public CheckBox getEnabledBox() {
        if (this.enabledBox == null) {
            this.enabledBox = (CheckBox) itemView.findViewById(R.id.time_enabled);
        }
        return this.enabledBox;
    }
}
