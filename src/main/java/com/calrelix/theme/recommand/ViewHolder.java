/*
 * Holds one list row's icon, text views, two buttons and progress widgets next to the adapter the
 * row belongs to; only the adapter is set here, so every view field starts null.
 */
package com.calrelix.theme.recommand;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrelix.theme.AsyncImageView;

class ViewHolder {
    final ApkListAdapter adapter;

    AsyncImageView iconImage;
    TextView titleView;
    TextView detailView;
    Button actionButton;
    Button secondaryButton;

    TextView statusView;
    ProgressBar progressBar;
    TextView timeView;

    ViewHolder(ApkListAdapter adapter) {
        this.adapter = adapter;
    }
}
