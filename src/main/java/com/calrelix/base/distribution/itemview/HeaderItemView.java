/*
 * Shows a HeaderItem as a background, a picture and an optional text, each taken from the item on
 * every bind.
 */
package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.HeaderItem;
import com.calrelix.base.distribution.model.ListItem;

public class HeaderItemView extends LinearLayout implements ItemView {
    private ImageView imageView;
    private TextView textView;

    public HeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        imageView = (ImageView) findViewById(IdResources.image_back);
        textView = (TextView) findViewById(IdResources.text);
    }

    @Override
    public void setObject(ListItem object) {
        HeaderItem item = (HeaderItem) object;
        // Set on every bind, so a recycled row never keeps an older background; an id of 0 removes
        // the background.
        setBackgroundResource(item.backgroundResId);
        imageView.setImageResource(item.drawableResId);
        // A null text leaves the TextView empty.
        textView.setText(item.text);
    }
}
