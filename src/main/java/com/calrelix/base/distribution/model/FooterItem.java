package com.calrelix.base.distribution.model;

import com.calrelix.base.LayoutResources;

/**
 * The closing line (copyright) with a picture. The background is a resource id, 0 for none; the
 * text colour is a colour resource id, 0 when not set.
 */
public class FooterItem extends ListItem {
    public final String text;
    public final int backgroundResId;
    public final int drawableResId;
    private int textColorResId;

    public FooterItem(String text, int backgroundResId, int drawableResId) {
        this.text = text;
        this.backgroundResId = backgroundResId;
        this.drawableResId = drawableResId;
    }

    public void setTextColor(int colorResId) {
        textColorResId = colorResId;
    }

    public int getTextColor() {
        return textColorResId;
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.copyright_item_view;
    }
}
