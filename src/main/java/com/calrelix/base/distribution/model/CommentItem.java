package com.calrelix.base.distribution.model;

import com.calrelix.base.LayoutResources;

/**
 * A block of text (comments, recent changes). Colour and size are resource ids, 0 when not set.
 */
public class CommentItem extends ListItem {
    public final String text;
    private int textColorResId;
    private int textSizeResId;

    public CommentItem(String text) {
        this.text = text;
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
        return LayoutResources.description_item_view;
    }
}
