/*
 * Shows a CommentItem in one TextView, applying the item's link mask, colour and size, and falling
 * back to the values the layout gave the TextView whenever the item leaves one unset.
 */
package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.CommentItem;
import com.calrelix.base.distribution.model.ListItem;

public class CommentItemView extends LinearLayout implements ItemView {
    private TextView textView;
    private ColorStateList defaultTextColors;
    private float defaultTextSize;
    private int defaultAutoLinkMask;
    private boolean defaultLinksClickable;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        // Runs once per inflation, before any setObject, and records the layout's own text
        // settings so a recycled row can be reset to them.
        textView = (TextView) findViewById(IdResources.description);
        defaultTextColors = textView.getTextColors();
        defaultTextSize = textView.getTextSize();
        defaultAutoLinkMask = textView.getAutoLinkMask();
        defaultLinksClickable = textView.getLinksClickable();
    }

    @Override
    public void setObject(ListItem object) {
        CommentItem item = (CommentItem) object;
        // -1 means the item sets no mask; any other value, 0 included, replaces the mask and makes
        // links clickable.
        if (item.getAutoLinkMask() != -1) {
            textView.setAutoLinkMask(item.getAutoLinkMask());
            textView.setLinksClickable(true);
        } else {
            textView.setAutoLinkMask(defaultAutoLinkMask);
            textView.setLinksClickable(defaultLinksClickable);
        }
        if (item.getTextColor() != 0)
            textView.setTextColor(getResources().getColor(item.getTextColor()));
        else
            textView.setTextColor(defaultTextColors);
        // 0 means unset; both branches pass pixels, since getDimension and the saved getTextSize
        // both return pixels.
        if (item.getTextSize() != 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(item.getTextSize()));
        else
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        // Text is set last because TextView applies the auto-link mask when text is set, so the
        // mask chosen above takes effect.
        textView.setText(item.text);
    }
}
