/*
 * Renders each recommended apk as a list row and chooses the row's controls from its download task
 * if it has one, or else from whether the package is installed. Row views are inflated once and
 * cached in a ViewHolder stored as the view's tag. Download state comes from the owning fragment's
 * downloadManager. Each bind attaches fresh download and cancel listeners that hold this adapter,
 * so they can refresh the list after acting.
 */
package com.calrelix.theme.recommand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrelix.theme.ApkDownloader;
import com.calrelix.theme.AsyncImageView;
import com.calrelix.theme.DownloadInfo;
import com.calrelix.theme.market.FileUtils;
import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;

import java.util.List;

/**
 * 推荐应用列表 adapter
 */
class ApkListAdapter extends ArrayAdapter<ThemeApkStructInfo> {
    /**
     * The owning fragment; every bind reads its downloadManager, its downloadCallback and its
     * string resources.
     */
    final RecommandFragment fragment;

    private LayoutInflater inflater;
    private List<ThemeApkStructInfo> apkList;
    private Context context;

    public ApkListAdapter(final RecommandFragment fragment, Context context,
                          List list) {
        super(context, 0, list);
        this.fragment = fragment;
        apkList = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    class ViewHolder {
        ProgressBar progressBar;
        AsyncImageView iconImage;
        TextView titleView;
        TextView detailView;
        TextView timeView;
        TextView statusView;
        Button actionButton;
        Button secondaryButton;
    }

    /**
     * Inflates a row and fills its ViewHolder only when no recycled view is passed in. A recycled
     * view already carries its holder in its tag, so getView can always read the tag after this
     * call.
     */
    public View inflateItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recom_fragment_theme_item,
                    parent, false);
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.apk_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.apk_size);
            holder.timeView = (TextView) convertView.findViewById(R.id.apk_has_installed);
            holder.detailView = (TextView) convertView.findViewById(R.id.apk_des);
            holder.actionButton = (Button) convertView.findViewById(R.id.download);
            holder.secondaryButton = (Button) convertView.findViewById(R.id.cancle);
            holder.iconImage = (AsyncImageView) convertView.findViewById(R.id.preview);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.recom_download_progress_bar);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflateItemView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ThemeApkStructInfo apkInfo = getItem(position);
        holder.titleView.setText(apkInfo.getName());
        holder.detailView.setText(apkInfo.getRecommendDesc());
        // New listeners are made on each bind because rows are recycled; a listener left from an
        // earlier binding would act on a different item.
        holder.actionButton.setOnClickListener(new DownloadClickListener(this, apkInfo));
        holder.secondaryButton.setOnClickListener(new CancelClickListener(this, apkInfo));
        holder.iconImage.loadImage(null, apkInfo.getIconUrl());
        holder.statusView.setText(FileUtils.formatSize(apkInfo.getSize()));
        // The id must parse as an int, or parseInt throws and the row fails to render. The same
        // number keys the download tasks in the manager.
        final int itemId = Integer.parseInt(apkInfo.getId());
        ApkDownloader task = fragment.downloadManager.getDownloadTask(itemId);
        if (task != null) {
            // Registers the fragment's callback again on every bind, so progress from this task
            // keeps reaching the fragment's handler.
            task.setListener(fragment.downloadCallback);
            final DownloadInfo current = task.getInfo();
            // Every branch below sets the visibility of the action button, the cancel button, the
            // progress bar and the installed label, which a recycled row would otherwise keep from
            // its previous item.
            switch (current.getState()) {
                // State -1 shows the cancel button and an empty progress bar.
                case -1:
                    holder.actionButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(0);
                    holder.timeView.setVisibility(View.GONE);
                    break;
                // States 0 and 3 show the task's progress; the size label changes to a combined
                // size and progress text only once progress is above 0.
                case 0:
                case 3:
                    holder.actionButton.setVisibility(View.GONE);
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(current.getProgress());
                    if (current.getProgress() > 0) {
                        holder.statusView.setText(FileUtils.formatSizeWithTotal(
                                apkInfo.getSize(), current.getProgress()));
                    }
                    holder.timeView.setVisibility(View.GONE);
                    break;
                // Other task states hide the installed label, progress bar and cancel button.
                default:
                    holder.timeView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressBar.setProgress(0);
                    holder.secondaryButton.setVisibility(View.GONE);
                    holder.actionButton.setText(fragment.getString(R.string.download_str));
                    holder.actionButton.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
            // Installed means either the feed flag or the package check. An installed package with
            // a larger feed version code, such as 5 against an installed 4, gets an update button;
            // otherwise the installed label shows.
            if (apkInfo.isInstalled() || ThemeUtils.isPackageInstalled(context, apkInfo.getPackageName())) {
                if (apkInfo.getVersionCode() > ThemeUtils.getVersionCode(context, apkInfo.getPackageName())) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(fragment.getString(R.string.update_str));
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(context.getString(R.string.string_apk_has_installed));
                }
                holder.secondaryButton.setVisibility(View.GONE);
            } else {
                holder.actionButton.setText(fragment.getString(R.string.download_str));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
}
