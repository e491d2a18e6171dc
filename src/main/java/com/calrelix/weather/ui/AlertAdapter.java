/*
 * Binds alert rows from a cursor into list items for the alerts fragment. newView inflates each
 * row once and stores its child views in an AlertViewHolder tag. bindView reuses that holder to
 * fill the title, description, icon and icon background from the row's type, level and description
 * columns. isEnabled returns false for every position, so no row can be clicked.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.weather.R;
import com.calrelix.weather.util.WeatherUtils;

class AlertAdapter extends CursorAdapter {
    public AlertAdapter(AlertsFragment alertsFragment, Context context, Cursor cursor) {
        super(context, cursor);
        fragment = alertsFragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

	public void bindView(View view, Context context, Cursor cursor) {
        if (view != null) {
            AlertViewHolder holder = (AlertViewHolder) view.getTag();
            int i = cursor.getInt(cursor.getColumnIndex("update_id"));
            // The title is refreshed on every row bind, repeating the call made in onActivityCreated.
            fragment.showTitle(fragment.cityName);
            String levelStr = cursor.getString(cursor.getColumnIndex("level"));
            String typeStr = cursor.getString(cursor.getColumnIndex("type"));
            // The formatter's text for the type code and the text for the level code are joined in
            // that order and passed as the single argument of the alert_info_warning string
            // resource.
            String alertTitle = this.context.getString(R.string.alert_info_warning, new Object[]{fragment.alertFormatter.lookup(typeStr) + fragment.alertFormatter.lookup(levelStr)});
            TextView titleView = holder.titleView;
            titleView.setText(alertTitle);
            holder.descView.setText(cursor.getString(cursor.getColumnIndex("description")));
            // Type and level are parsed as integers to pick the drawables, so a null or
            // non-numeric column value throws NumberFormatException here.
            int image = WeatherUtils.getWarningDrawable(this.context, Integer.parseInt(typeStr));
            int background = WeatherUtils.getWarningLevelDrawable(this.context, Integer.parseInt(levelStr));
            holder.iconView.setImageResource(image);
            holder.iconView.setBackgroundResource(background);
        }
    }

    public View newView(Context context1, Cursor cursor2, ViewGroup viewgroup) {
        // The parent is given but attachToRoot is false, so the row gets the list's layout params
        // and the ListView attaches it itself.
        View container = inflater.inflate(R.layout.alert_item, viewgroup, false);
        AlertViewHolder holder = new AlertViewHolder(this);
        holder.cityNameView = ((TextView) container.findViewById(R.id.city_name));
        holder.titleView = ((TextView) container.findViewById(R.id.alert_title));
        holder.descView = ((TextView) container.findViewById(R.id.alert_des));
        holder.iconView = ((ImageView) container.findViewById(R.id.alert_image));
        container.setTag(holder);
        return container;
    }

    public boolean isEnabled(int i) {
        return false;
    }

    /**
     * Gives bindView access to the fragment's cityName and alertFormatter.
     */
    final AlertsFragment fragment;
    private Context context;
    private LayoutInflater inflater;
}
