package com.calrelix.base.distribution.model;

import com.calrelix.base.LayoutResources;

/**
 * A picture on a background, with an optional text: the About logo, or a separator line on a
 * transparent background.
 */
public class HeaderItem extends ListItem {
    public final String text;
    public final int backgroundResId;
    public final int drawableResId;

    public HeaderItem(String text, int backgroundResId, int drawableResId) {
        this.text = text;
        this.backgroundResId = backgroundResId;
        this.drawableResId = drawableResId;
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.image_hasbg_item_view;
    }
}
