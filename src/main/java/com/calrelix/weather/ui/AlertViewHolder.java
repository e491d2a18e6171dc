/*
 * Holds a row's child views, found once in newView, so that bindView can fill them without looking
 * them up again.
 */
package com.calrelix.weather.ui;

import android.widget.ImageView;
import android.widget.TextView;

class AlertViewHolder {
	TextView cityNameView;
	TextView titleView;
	ImageView iconView;
	TextView descView;

	final AlertAdapter adapter;

	AlertViewHolder(AlertAdapter alertAdapter) {
		adapter = alertAdapter;
	}
}
