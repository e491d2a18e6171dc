/*
 * Backs a ListView with ListItems: getView inflates the layout an item names, binds the row's
 * child views once per inflation and then hands the row the item.
 */
package com.calrelix.base.distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calrelix.base.distribution.itemview.ItemView;
import com.calrelix.base.distribution.model.ListItem;

import java.util.List;

/**
 * Shows a list of ListItems, each in the layout its kind names. A recycled row is reused only for
 * an item of the same layout.
 */
public class ItemListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<ListItem> items;

    public ItemListAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        View view = convertView;
        // With the default single view type a ListView may offer any recycled row, so a row
        // inflated from another layout, such as a comment row offered for a TitleItem, is
        // replaced; a null tag also fails the check.
        if (view == null || !Integer.valueOf(item.getLayoutId()).equals(view.getTag())) {
            view = LayoutInflater.from(context).inflate(item.getLayoutId(), parent, false);
            view.setTag(item.getLayoutId());
            ((ItemView) view).bindViews();
        }
        ((ItemView) view).setObject(item);
        return view;
    }
}
