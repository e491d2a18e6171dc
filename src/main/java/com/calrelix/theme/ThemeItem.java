/*
 * Describes one preview page: a title plus one image source, which is either a drawable from a
 * resource id or object, a content Uri or a network url.
 */
package com.calrelix.theme;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ThemeItem {
    String title;
    Uri uri;
    String url;
    private Drawable drawable;
    final ThemeApplyActivity activity;

    public ThemeItem(ThemeApplyActivity activity, String title, int id) {
        this.activity = activity;
        this.title = title;
        // An id of 0 means no image, so the drawable stays null instead of being requested from
        // Resources.
        if (id == 0) {
            this.drawable = null;
        } else {
            this.drawable = (activity.getResources()).getDrawable(id);
        }
    }

    public ThemeItem(ThemeApplyActivity activity, String title, Drawable drawable) {
        this.activity = activity;
        this.title = title;
        this.drawable = drawable;
    }

    public ThemeItem(ThemeApplyActivity activity, String title, Uri uri) {
        this.activity = activity;
        this.title = title;
        this.uri = uri;
    }
    
    public ThemeItem(ThemeApplyActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }    
}
