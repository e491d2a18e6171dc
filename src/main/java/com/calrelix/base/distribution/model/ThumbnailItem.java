package com.calrelix.base.distribution.model;

import com.calrelix.base.LayoutResources;

/**
 * A title and a subtitle beside a small picture.
 */
public class ThumbnailItem extends ListItem {
    public String title;
    public String subtitle;
    public int thumbnailResId;

    @Override
    public int getLayoutId() {
        return LayoutResources.thumbnail_item_view;
    }
}
