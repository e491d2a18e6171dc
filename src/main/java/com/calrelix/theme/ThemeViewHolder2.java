package com.calrelix.theme;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeViewHolder2 {

    /**
     * Kept as a reference only; the holder itself never reads it.
     */
    final ThemeListAdapter adapter;

    TextView nameView;

    ImageView previewView;

    ImageView usedFlagView;

    ThemeViewHolder2(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

}
