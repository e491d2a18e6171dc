/*
 * Builds list rows for installed theme packages, each showing a label, an in-use flag and a
 * preview image. Labels and preview ids are looked up in the theme package's own Resources, which
 * ThemeUtils provides. obtainView inflates a row and tags it with a LocalThemeViewHolder, and
 * getView fills that holder for each position.
 */
package com.calrelix.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.weather.R;

import java.util.List;

class ThemeListAdapter extends ArrayAdapter<PackageInfo> {

    final LocalThemeFragment fragment;

    /**
     * The same list object that is passed to super, so changes made through either one show up in
     * both.
     */
    private List<PackageInfo> packages;

    private LayoutInflater inflater;

    private Context context;

    private ThemeType filter;

    public ThemeListAdapter(LocalThemeFragment fragment, Context context,
            List<PackageInfo> objects, ThemeType filter) {
        // The layout id 0 is never used, because getView inflates its own rows.
        super(context, 0, objects);

        this.fragment = fragment;
        this.packages = objects;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.filter = filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Make sure we have a convertView to work with
        convertView = obtainView(position, convertView, parent);

        LocalThemeViewHolder holder = (LocalThemeViewHolder) convertView.getTag();

        ApplicationInfo applicationInfo = getItem(position).applicationInfo;

        // Resources of the row's theme package, used for its label and preview.
        Resources apkResources = ThemeUtils.getThemeResources(
                context, getItem(position).packageName);

        // This app's own package shows the default theme label instead of a label from its
        // resources.
        if (applicationInfo.packageName.equals(context.getPackageName())) {
            holder.nameView.setText(context
                    .getString(R.string.default_theme_label));
        } else {
            // labelRes is an id inside the theme package, so it must be looked up in apkResources
            // and not in context.
            holder.nameView.setText(apkResources
                    .getText(applicationInfo.labelRes));
        }
        boolean isInUse = false;

        // With the ALL_THEME filter no row is ever marked as in use.
        if (this.filter != ThemeType.ALL_THEME) {
            isInUse = ThemeUtils.isThemePackageSelected(
                    this.context, getItem(position).packageName, this.filter);
        }
        holder.usedFlagView.setVisibility(isInUse ? View.VISIBLE : View.GONE);

        int previewId = ThemeUtils.getThemePreviewImage(apkResources,
                this.filter, this.getItem(position).packageName);

        // An id of 0 means the package has no preview for this filter.
        if (previewId == 0) {// has no preview
            holder.previewView.setImageResource(R.drawable.default_image);
        } else {

            if (ThemeUtils.isFroyoOrNewer()) {
                Uri uri = Uri.parse("android.resource://"
                        + this.getItem(position).packageName + "/" + previewId);
                holder.previewView.setImageURI(uri);
            } else {
                // When the drawable is null the default image is shown instead.
                Drawable drawable = ThemeUtils.loadDrawable(context, previewId,
                        this.getItem(position).packageName);

                if (drawable != null) {
                    holder.previewView.setImageDrawable(drawable);
                } else {
                    holder.previewView.setImageResource(R.drawable.default_image);
                }
            }
        }

        return convertView;
    }

    // Makes sure that a convertView gets created
    public View obtainView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder in
        // their tag.
        if (convertView == null) {

            // Passing parent with attachToRoot false applies the layout params but leaves adding
            // the row to the list.
            convertView = this.inflater.inflate(R.layout.local_theme_item,
                            parent, false);
            LocalThemeViewHolder holder = new LocalThemeViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.apk_name);
            holder.previewView = (ImageView) convertView.findViewById(R.id.preview);
            holder.usedFlagView = (ImageView) convertView
                    .findViewById(R.id.flag_in_used);

            // Always make sure the view is tagged with its holder
            convertView.setTag(holder);
        }

        return convertView;
    }

}
