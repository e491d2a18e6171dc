/*
 * Shows a TitleItem as a small picture followed by a title, applying the item's colour and size
 * only when it sets them.
 */
package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.ListItem;
import com.calrelix.base.distribution.model.TitleItem;

public class TitleItemView extends LinearLayout implements ItemView {
    private ImageView drawableView;
    private TextView textView;

    public TitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        drawableView = (ImageView) findViewById(IdResources.drawable);
        textView = (TextView) findViewById(IdResources.text);
    }

    @Override
    public void setObject(ListItem object) {
        TitleItem item = (TitleItem) object;
        drawableView.setImageResource(item.drawableResId);
        // 0 means unset: the TextView keeps its current colour, from the layout or from an item
        // bound earlier to this row.
        if (item.getTextColor() != 0)
            textView.setTextColor(getResources().getColor(item.getTextColor()));
        // The dimension resolves to pixels, hence COMPLEX_UNIT_PX; a size of 0 leaves the current
        // size.
        if (item.getTextSize() != 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(item.getTextSize()));
        textView.setText(item.text);
    }
}
