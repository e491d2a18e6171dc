/*
 * Lays out the theme list two entries per list row, so list position p shows items 2p and 2p+1.
 * getView first calls buildRow, which inflates a row and caches its child views in a
 * ThemeViewHolder tag only when no recycled view is passed. getView then fills each half with the
 * theme's name, its preview image and its installed and update flags. The update flag comes from
 * isUpdatable, which compares the listed version code with the installed one through ThemeUtils.
 * Each half gets its own ThemeItemClickListener, which carries the item index rather than the row
 * position.
 */
package com.calrelix.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;

import java.util.List;

class ThemeAdapter extends ArrayAdapter<ThemeApkStructInfo> {
    /**
     * getCount and getView read this field. setItems swaps it without touching the list given to
     * the ArrayAdapter constructor, and the fragment calls notifyDataSetChanged after each swap.
     */
    private List<ThemeApkStructInfo> items;
    private LayoutInflater inflater;
    private Context context;
    final ThemeListFragment fragment;

    public ThemeAdapter(final ThemeListFragment fragment, Context context, List items) {
        super(context, 0, items);
        this.fragment = fragment;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * True when the listed item has a higher version code than the installed package reports;
     * getView calls it only for installed packages.
     */
    private boolean isUpdatable(ThemeApkStructInfo item) {
        String packageName = item.getPackageName();
        int versionCode = ThemeUtils.getVersionCode(this.fragment.getActivity(), packageName);
        return item.getVersionCode() > versionCode;
    }

    /**
     * A passed convertView is returned as is, because its tag already holds the holder. Otherwise
     * the two-slot layout is inflated and both halves are looked up once, so later binds never
     * search the view tree.
     */
    public View buildRow(int positon, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.net_theme_fragment_layout, parent, false);
            ThemeViewHolder holder = new ThemeViewHolder(this);

            holder.firstRow = (LinearLayout) convertView
                    .findViewById(R.id.net_theme_fragment_item_frist);
            holder.firstName = (TextView) holder.firstRow.findViewById(R.id.apk_name);
            holder.firstInstalled = (ImageView) holder.firstRow.findViewById(R.id.flag_installed);
            holder.firstPreview = (AsyncImageView) holder.firstRow.findViewById(R.id.preview);
            holder.firstUpdate = (ImageView) holder.firstRow.findViewById(R.id.flag_update);

            holder.secondRow = (LinearLayout) convertView
                    .findViewById(R.id.net_theme_fragment_item_second);
            holder.secondName = (TextView) holder.secondRow.findViewById(R.id.apk_name);
            holder.secondInstalled = (ImageView) holder.secondRow.findViewById(R.id.flag_installed);
            holder.secondPreview = (AsyncImageView) holder.secondRow.findViewById(R.id.preview);
            holder.secondUpdate = (ImageView) holder.secondRow.findViewById(R.id.flag_update);

            convertView.setTag(holder);
        }
        return convertView;
    }

    public List<ThemeApkStructInfo> getItems() {
        return items;
    }

    public void setItems(List<ThemeApkStructInfo> themeBeanList) {
        this.items = themeBeanList;
    }

    // each row shows two themes
    @Override
    public int getCount() {
        int count = 0;
        // Rounds up: 5 themes give 5 % 2 + 5 / 2 = 1 + 2 = 3 rows, and a null or empty list gives
        // 0.
        if (this.items != null && this.items.size() != 0) {
            count = (this.items.size() % 2) + (this.items.size() / 2);
        }

        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        // The row as a whole is never selectable; each half handles its own clicks.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = this.buildRow(position, convertView, parent);
        int firstIndex = position * 2;
        int secondIndex = position * 2 + 1;
        // The tag holds the ThemeViewHolder that buildRow set when it inflated this view.
        ThemeViewHolder holder = (ThemeViewHolder) convertView.getTag();
        ThemeApkStructInfo themeFirst = this.items.get(firstIndex);
        // A new listener is made on every bind and captures the item index, so a recycled row
        // never keeps the index of the theme it showed before.
        holder.firstRow.setOnClickListener(new ThemeItemClickListener(this.fragment, firstIndex));
        holder.firstName.setText(themeFirst.getName());
        boolean installed = ThemeUtils.isPackageInstalled(this.context,
                themeFirst.getPackageName());
        holder.firstInstalled.setVisibility(installed ? View.VISIBLE : View.GONE);
        holder.firstPreview.loadImage(null, themeFirst.getIconUrl());
        // The version is compared only for installed packages, so a theme that is not on the
        // device never shows the update flag.
        boolean updatable = installed && this.isUpdatable(themeFirst);
        if (updatable) {
            holder.firstUpdate.setVisibility(View.VISIBLE);
        } else {
            holder.firstUpdate.setVisibility(View.GONE);
        }
        // On the last row of an odd count, for example 5 themes at position 2, secondIndex is 5,
        // which is out of range, so the second half is hidden.
        if (secondIndex < this.items.size()) {
            holder.secondRow.setVisibility(View.VISIBLE);
            holder.secondRow.setOnClickListener(new ThemeItemClickListener(this.fragment,
                    secondIndex));
            ThemeApkStructInfo bean = this.items.get(secondIndex);
            if (bean != null) {
                holder.secondName.setText(bean.getName());
                boolean installed1 = ThemeUtils.isPackageInstalled(this.context,
                        bean.getPackageName());
                holder.secondInstalled.setVisibility(installed1 ? View.VISIBLE : View.GONE);
                holder.secondPreview.loadImage(null, bean.getIconUrl());
                boolean updateable1 = installed1 && this.isUpdatable(bean);
                if (updateable1) {
                    holder.secondUpdate.setVisibility(View.VISIBLE);
                } else {
                    holder.secondUpdate.setVisibility(View.GONE);
                }
            }

        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the row layout.
            holder.secondRow.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
