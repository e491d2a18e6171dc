package com.calrelix.base.distribution.model;

import com.calrelix.base.LayoutResources;

/**
 * A title line with a small picture before it. Colour and size are resource ids, 0 when not set.
 */
public class TitleItem extends ListItem {
    public final String text;
    public final int drawableResId;
    private int textColorResId;
    private int textSizeResId;

    public TitleItem(String text, int drawableResId) {
        this.text = text;
        this.drawableResId = drawableResId;
    }

    public void setTextColor(int colorResId) {
        textColorResId = colorResId;
    }

    public void setTextSize(int dimenResId) {
        textSizeResId = dimenResId;
    }

    public int getTextColor() {
        return textColorResId;
    }

    public int getTextSize() {
        return textSizeResId;
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.drawable_title_item_view;
    }
}
