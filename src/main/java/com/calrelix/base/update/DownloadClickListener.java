/*
 * Handles the positive button of the update dialog. It rejects the download with a toast when
 * external storage is missing or lacks room for the APK's reported size, and otherwise hands off
 * to the task to open a store app or download directly.
 */
package com.calrelix.base.update;

import android.content.DialogInterface;

import com.calrelix.base.StringResources;
import com.calrelix.base.bean.ApkInfo;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateTask updateTask;
	private final ApkInfo apkInfo;

	DownloadClickListener(UpdateTask updateTask, ApkInfo apkInfo) {
		this.updateTask = updateTask;
		this.apkInfo = apkInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Storage is tested before space so that the user sees the missing-card message;
		// hasFreeSpace would also return false for an unmounted card.
		if (!DeviceUtils.isExternalStorageMounted()) {
			updateTask.showToast(updateTask.activity
					.getString(StringResources.error_sdcard_no));
		} else if (!DeviceUtils.hasFreeSpace(this.apkInfo.getSize())) {
			updateTask.showToast(updateTask.activity
					.getString(StringResources.sdcardfull));
		} else {
			updateTask.startMarketOrDownload(updateTask.activity);
		}
	}

}
