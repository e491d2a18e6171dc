package com.calrelix.vpindicator;

import android.graphics.drawable.Drawable;

/**
 * Implemented by pager adapters whose pages an indicator labels: a title and an icon per page,
 * either of which may be null.
 */
public interface IndicatorAdapter {

    String getPageTitle(int position);

    Drawable getPageIcon(int position);
}
