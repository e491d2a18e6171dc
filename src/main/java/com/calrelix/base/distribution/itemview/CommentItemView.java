package com.calrelix.base.distribution.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.base.IdResources;
import com.calrelix.base.distribution.model.CommentItem;
import com.calrelix.base.distribution.model.ListItem;

public class CommentItemView extends LinearLayout implements ItemView {
    private TextView textView;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        textView = (TextView) findViewById(IdResources.description);
    }

    @Override
    public void setObject(ListItem object) {
        CommentItem item = (CommentItem) object;
        if (item.getAutoLinkMask() != -1) {
            textView.setAutoLinkMask(item.getAutoLinkMask());
            textView.setLinksClickable(true);
        }
        if (item.getTextColor() != 0)
            textView.setTextColor(getResources().getColor(item.getTextColor()));
        if (item.getTextSize() != 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(item.getTextSize()));
        textView.setText(item.text);
    }
}
