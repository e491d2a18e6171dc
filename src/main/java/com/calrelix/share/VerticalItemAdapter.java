/*
 * Supplies ShareItem rows to an AdapterView, drawing each row as an icon stacked above a centered,
 * single-line title. getView builds a fresh layout from the list on every call. Because of that, a
 * title changed through setTitleById appears once notifyDataSetChanged triggers a redraw. Edits
 * find items by their own id, while display indexes them by list position.
 */
package com.calrelix.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalItemAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, stored as given, so the
     * caller's later changes show after a refresh.
     */
    private List<ShareItem> items = new ArrayList<ShareItem>();
    private Context context;

    public VerticalItemAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    private LinearLayout buildItemView(int position) {
        ShareItem item = items.get(position);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // Padding is in pixels, so 10 is not scaled for screen density.
        container.setPadding(10, 10, 10, 10);
        
        TextView text = new TextView(context);
        text.setText(item.getTitle());
        // TextView treats this int as a size in scaled pixels (sp).
        text.setTextSize(item.getTextSize());
        text.setTextColor(item.getTextColor());
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);

        ImageView icon = new ImageView(context);
        if (item.getIcon() != null) {
            icon.setBackgroundDrawable(item.getIcon());
        } else {
            // ShareItem never assigns iconRes, so this branch passes 0, which leaves the icon with
            // no background.
            icon.setBackgroundResource((item.getIconRes()));
        }
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(icon, params);
        container.addView(text);

        return container;
    }

    /**
     * 查找相应id的Item
     */
    public Object findById(int id) {
        // Linear scan where the first item with a matching id wins, and null means no match.
        for (ShareItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * 设置ListView中一条Item的显示标题
     */
    public void setTitleById(int id, String title) {
        ShareItem item = (ShareItem) findById(id);
        if (item != null) {
            item.setTitle(title);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates nothing but builds a new row.
        return buildItemView(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }
}
