/*
 * Holds the views of one local theme row; ThemeListAdapter finds them once and stores the holder
 * as the row's tag.
 */
package com.calrelix.theme;

import android.widget.ImageView;
import android.widget.TextView;

class LocalThemeViewHolder {

    final ThemeListAdapter adapter;

    TextView nameView;

    ImageView previewView;

    ImageView usedFlagView;

    LocalThemeViewHolder(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

}
