/*
 * Starts a download when a row's button is clicked: the manager builds a task from the apk info
 * and starts it, then the fragment's list adapter is refreshed so the row redraws from the new
 * task's state.
 */
package com.calrelix.theme.recommand;

import android.view.View;

import com.calrelix.theme.pojo.ThemeApkStructInfo;

class DownloadClickListener implements View.OnClickListener {
    private final ThemeApkStructInfo apkInfo;
    final ApkListAdapter adapter;

    DownloadClickListener(ApkListAdapter adapter, ThemeApkStructInfo apkInfo) {
        this.adapter = adapter;
        this.apkInfo = apkInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.downloadManager.downloadApk(
                adapter.fragment.downloadManager.createDownloadTask(apkInfo), true);
        adapter.fragment.apkAdapter.notifyDataSetChanged();
    }
}
