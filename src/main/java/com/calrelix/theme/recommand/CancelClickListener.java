/*
 * Cancels the download task for an apk, found by its id parsed to an int, then refreshes the
 * adapter so the row redraws without a task.
 */
package com.calrelix.theme.recommand;

import android.view.View;

import com.calrelix.theme.pojo.ThemeApkStructInfo;

class CancelClickListener implements View.OnClickListener {
    private final ThemeApkStructInfo apkInfo;
    final ApkListAdapter adapter;

    CancelClickListener(ApkListAdapter adapter, ThemeApkStructInfo apkInfo) {
        this.adapter = adapter;
        this.apkInfo = apkInfo;
    }

    @Override
    public void onClick(View v) {
        int itemId = Integer.parseInt(apkInfo.getId());
        adapter.fragment.downloadManager.cancelDownloadTask(itemId);
        adapter.notifyDataSetChanged();
    }
}
