package com.calrelix.base.distribution.model;

import com.calrelix.base.LayoutResources;

/**
 * Two texts in a row: a label and its value (website, email, telephone), or one text alone. The
 * link colours are colour resource ids, -1 when not set.
 */
public class TwoTextItem extends ListItem {
    public final String text1;
    public final String text2;
    private int text1LinkColor = -1;
    private int text2LinkColor = -1;

    public TwoTextItem(String text1) {
        this(text1, null);
    }

    public TwoTextItem(String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
    }

    public void setPrimaryTextColor(int colorResId) {
        text1LinkColor = colorResId;
    }

    public void setSecondaryTextColor(int colorResId) {
        text2LinkColor = colorResId;
    }

    public int getText1LinkColor() {
        return text1LinkColor;
    }

    public int getText2LinkColor() {
        return text2LinkColor;
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.twotext_item_view;
    }
}
