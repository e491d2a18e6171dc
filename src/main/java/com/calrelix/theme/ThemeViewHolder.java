/*
 * Holds the child views of both halves of one list row. ThemeAdapter.buildRow sets it as the row's
 * tag and getView reads it back, so each bind skips findViewById.
 */
package com.calrelix.theme;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ThemeViewHolder {
    LinearLayout firstRow;
    LinearLayout secondRow;
    TextView firstName;
    AsyncImageView firstPreview;
    ImageView firstInstalled;
    ImageView firstUpdate;
    TextView secondName;
    AsyncImageView secondPreview;
    ImageView secondInstalled;
    ImageView secondUpdate;
    final ThemeAdapter adapter;

    ThemeViewHolder(final ThemeAdapter adapter) {
        this.adapter = adapter;
    }

}
