/*
 * Shows a FooterItem as a picture and a line of text, with an optional background and text colour.
 */
package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.FooterItem;
import com.calrelix.base.distribution.model.ListItem;

public class FooterItemView extends LinearLayout implements ItemView {
    private ImageView drawableView;
    private TextView textView;

    public FooterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        drawableView = (ImageView) findViewById(IdResources.drawable);
        textView = (TextView) findViewById(IdResources.text);
    }

    @Override
    public void setObject(ListItem object) {
        FooterItem item = (FooterItem) object;
        // A background of 0 leaves the row's current background in place rather than clearing it.
        if (item.backgroundResId != 0)
            setBackgroundResource(item.backgroundResId);
        drawableView.setImageResource(item.drawableResId);
        // A colour of 0 sets nothing, so the text keeps whichever colour it already had, from the
        // layout or from an item bound earlier to this recycled row.
        if (item.getTextColor() != 0)
            textView.setTextColor(getResources().getColor(item.getTextColor()));
        textView.setText(item.text);
    }
}
