/*
 * Plain holder for one menu entry in the share popup, carrying its menu id, icon, title and text
 * styling as read by the item adapters.
 */
package com.calrelix.share;

import android.graphics.drawable.Drawable;

public class ShareItem {
    private int id;
    private Drawable icon;
    /**
     * No method assigns iconRes, so getIconRes always returns 0.
     */
    private int iconRes;
    private String title;
    private int textColor;
    /**
     * The adapters pass this to TextView.setTextSize, which reads it as sp.
     */
    private int textSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIcon() {
        return icon;
    }
}
