/*
 * Supplies ShareItem rows to an AdapterView, laying each row out as an icon to the left of a
 * single-line title. Row padding comes from the owning popup's itemPadding. getView builds a fresh
 * layout on every call. As a result, a title changed through setTitleById appears after
 * notifyDataSetChanged redraws the list. Edits locate items by their own id, while display indexes
 * them by list position.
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
import java.util.Iterator;
import java.util.List;

public class HorizontalItemAdapter extends BaseAdapter {

    private List<ShareItem> items = new ArrayList<ShareItem>();
    /**
     * Read only for itemPadding, which sets all four paddings of each row.
     */
    final MenuPopupWindow popup;
    private Context context;

    /**
     * The raw List is assigned unchecked, so every element must be a ShareItem; any other element
     * fails with ClassCastException when buildItemView reads it.
     */
    public HorizontalItemAdapter(MenuPopupWindow popup, Context context, List items) {
        this.popup = popup;
        this.context = context;
        this.items = items;
    }

    private LinearLayout buildItemView(int position) {
        ShareItem item = items.get(position);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row is left-aligned and vertically centered, so the icon sits at the start and the
        // title follows it.
        container.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        container.setPadding(this.popup.itemPadding, this.popup.itemPadding, this.popup.itemPadding, this.popup.itemPadding);

        TextView text = new TextView(this.context);
        text.setText(item.getTitle());
        text.setTextSize(item.getTextSize());
        text.setTextColor(item.getTextColor());
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);

        ImageView icon = new ImageView(this.context);
        if (item.getIcon() != null) {
            icon.setBackgroundDrawable(item.getIcon());
        } else {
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
        Iterator<ShareItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ShareItem item = iterator.next();
            if (item.getId() == id) {
                // The first item whose id matches is returned, and scanning the whole list without
                // a match yields null.
                return (ShareItem) item;
            }
        }
        return null;
    }

    /**
     * 设置ListView中一条Item的显示标题
     */
    public void setTitleById(int id, String title) {
        // For example, setTitleById(5, "X") finds the item with id 5, sets its title and asks the
        // list to redraw, while an unknown id changes nothing.
        ShareItem item = (ShareItem) findById(id);
        if (item != null) {
            item.setTitle(title);
            notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, so a new row is built for each call.
        return buildItemView(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }
}
