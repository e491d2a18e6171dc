/*
 * Handles the dialog's OK button in one of three ways: it reports the apk as installed, reports
 * that a download is already under way, or starts a new download. The dialog is closed on every
 * path.
 */
package com.calrelix.theme.recommand;

import android.view.View;

import com.calrelix.theme.ApkDownloader;
import com.calrelix.theme.ThemeApkDownLoadService;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;

class InstallClickListener implements View.OnClickListener {
    private final ThemeApkStructInfo apkInfo;
    private final RecommandFragment fragment;
    private final ApkDetailDialog dialog;

    InstallClickListener(RecommandFragment fragment, ThemeApkStructInfo apkInfo,
                         ApkDetailDialog dialog) {
        this.fragment = fragment;
        this.apkInfo = apkInfo;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        // Checks only the feed's installed flag, not the package manager, unlike the dialog and
        // the list rows.
        if (apkInfo.isInstalled()) {
            fragment.toaster.showText(fragment.getResources().getString(
                    R.string.download_apk_has_installed));
            dialog.dismiss();
            return;
        } else {
            ThemeApkDownLoadService downloadService = fragment.downloadManager
                    .getDownloadService();
            // Without a download service nothing starts and no message is shown, but the dialog
            // still closes.
            if (null != downloadService) {
                int downloadId = Integer.parseInt(apkInfo.getId());
                // Tasks are keyed by the apk id as an int. An existing entry only brings up a
                // toast, so a second task is never created for the same id.
                ApkDownloader task = downloadService.getTasks().get(downloadId);
                if (null != task) {
                    fragment.toaster.showText(fragment.getResources().getString(R.string.downloading));
                } else {
                    fragment.downloadManager.downloadApk(
                            fragment.downloadManager.createDownloadTask(apkInfo), true);
                }
            }

            dialog.dismiss();
        }
    }
}
