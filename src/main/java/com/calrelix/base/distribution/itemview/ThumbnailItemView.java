/*
 * A RelativeLayout row that shows a ThumbnailItem's title, subtitle and image. bindViews must run
 * once the child views exist and before setObject, because setObject writes only to the views that
 * bindViews cached.
 */
package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.ListItem;
import com.calrelix.base.distribution.model.ThumbnailItem;

public class ThumbnailItemView extends RelativeLayout implements ItemView {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView thumbnailView;

    public ThumbnailItemView(Context context) {
        this(context, null);
    }

    public ThumbnailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ThumbnailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Looks the children up by IdResources ids; an id missing from the layout leaves that field
     * null.
     */
    @Override
    public void bindViews() {
        titleView = (TextView) findViewById(IdResources.text);
        subtitleView = (TextView) findViewById(IdResources.subtitle);
        thumbnailView = (ImageView) findViewById(IdResources.thumbnail);
    }

    @Override
    public void setObject(ListItem object) {
        // Any other ListItem subtype throws ClassCastException here.
        ThumbnailItem item = (ThumbnailItem) object;

        // -1 means leave the views as they are. The mask is set before setText because TextView
        // applies autolinking when text is set. Settings skipped this way keep whatever an earlier
        // bind left on a reused view.
        if (item.getAutoLinkMask() != -1) {
            subtitleView.setAutoLinkMask(item.getAutoLinkMask());
            subtitleView.setLinksClickable(true);
            titleView.setAutoLinkMask(item.getAutoLinkMask());
            titleView.setLinksClickable(true);
        }

        if (item.getSingleLine() != -1) {
            // 1 turns single-line on for both texts; any other value except -1 turns it off.
            titleView.setSingleLine(item.getSingleLine() == 1);
            subtitleView.setSingleLine(item.getSingleLine() == 1);
        }
        titleView.setText(item.title);
        subtitleView.setText(item.subtitle);
        // thumbnailResId is used as a drawable resource id.
        thumbnailView.setImageResource(item.thumbnailResId);

    }
}
