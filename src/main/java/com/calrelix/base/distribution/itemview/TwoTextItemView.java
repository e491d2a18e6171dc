/*
 * A LinearLayout row that shows a TwoTextItem's two texts. bindViews must run before setObject,
 * which writes to the cached TextViews. Each optional setting uses -1 to mean leave the view
 * unchanged.
 */
package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.ListItem;
import com.calrelix.base.distribution.model.TwoTextItem;

public class TwoTextItemView extends LinearLayout implements ItemView {
    private TextView firstTextView;
    private TextView secondTextView;

    public TwoTextItemView(Context context) {
        this(context, null);
    }

    public TwoTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        // A child missing from the layout leaves its field null.
        firstTextView = (TextView) findViewById(IdResources.text1);
        secondTextView = (TextView) findViewById(IdResources.text2);
    }

    @Override
    public void setObject(ListItem object) {
        // Any other ListItem subtype throws ClassCastException here.
        TwoTextItem item = (TwoTextItem) object;
        if (item.getAutoLinkMask() != -1) {
            firstTextView.setAutoLinkMask(item.getAutoLinkMask());
            firstTextView.setLinksClickable(true);
            secondTextView.setAutoLinkMask(item.getAutoLinkMask());
            secondTextView.setLinksClickable(true);
        }

        // Only the second text's single-line mode is controlled; the first keeps its layout
        // setting.
        if (item.getSingleLine() != -1)
            secondTextView.setSingleLine(item.getSingleLine() == 1);

        // Link colors arrive as color resource ids and are resolved through getResources; -1 keeps
        // the current link color.
        if (item.getText1LinkColor() != -1)
            firstTextView.setLinkTextColor(getResources().getColor(item.getText1LinkColor()));

        if (item.getText2LinkColor() != -1)
            secondTextView.setLinkTextColor(getResources().getColor(item.getText2LinkColor()));

        firstTextView.setText(item.text1);
        secondTextView.setText(item.text2);
    }
}
