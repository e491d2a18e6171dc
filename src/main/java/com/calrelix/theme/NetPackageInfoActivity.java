/*
 * Shows a downloadable theme, passed as a ThemeApkStructInfo in the "package_obj" extra, on the
 * shared theme-apply screen, and drives its download through a ThemeMarketDownloader. onCreate
 * reads the theme before super.onCreate runs, then starts the downloader and attaches the progress
 * callback and the state listener; onDestroy unbinds the download service. On each resume
 * applyThemeSetting compares install state and version codes to choose between the setting,
 * download and update buttons. Click handlers start or cancel the download and post numbered
 * messages to the handler.
 */
package com.calrelix.theme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.calrelix.theme.market.DownloadServiceListener;
import com.calrelix.theme.market.ThemeMarketDownloader;
import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.theme.pojo.ThemeApkStructInfo;
import com.calrelix.weather.R;

import java.util.ArrayList;
import java.util.List;

public class NetPackageInfoActivity extends ThemeApplyActivity
		implements View.OnClickListener {

	private static final String TAG2 = NetPackageInfoActivity.class.getSimpleName();
	ThemeApkStructInfo themeInfo;
	ThemeMarketDownloader downloadManager;
	private DownloadServiceListener downloadListener = new NetPackageStateListener(this);
	public Handler handler=new NetPackageHandler(this);
    DownloadCallback downloadCallback=new NetPackageProgressListener(this);
	boolean downloading = false;


	private void applyThemeSetting() {
		// Buttons are only re-evaluated when a theme is present and no download is in progress.
		if (themeInfo != null && downloading==false) {
			boolean isInstalled = ThemeUtils.isPackageInstalled(this,
					themeInfo.getPackageName());
			String localPath = "/sdcard/Acme/" 
				+ getPackageName() + "/" + themeInfo.getName() +".apk";
			boolean isNeedDownload = !isInstalled;
			int installed=ThemeUtils.getVersionCode(this, themeInfo.getPackageName());
			int needUpdate=themeInfo.getVersionCode();
			boolean isNeedUpdate = needUpdate>installed ;
			settingButton.setVisibility(isInstalled ? View.VISIBLE : View.GONE);
			downloadButton.setVisibility(isNeedDownload ? View.VISIBLE : View.GONE);
			uninstallImage.setVisibility(isInstalled ? View.VISIBLE : View.GONE);
			// An installed package with an older version, e.g. installed 3 while 5 is offered,
			// turns the download button into an update button and hides the setting button.
			if (isInstalled && isNeedUpdate) {
				downloadButton.setVisibility(View.VISIBLE);
				downloadButton.setText(this.getString(R.string.update_str));
				settingButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
	    super.onClick(v);
		if (v.getId() == R.id.download_btn) {
			// When the downloader does not accept the new task, the handler receives message 0.
			if (!downloadManager.downloadApk(downloadManager.createDownloadTask(themeInfo), false)) {
				handler.sendEmptyMessage(0); 
			}
		} else if (v.getId() == R.id.cancle_download) {
			// The theme id is a numeric string; parseInt throws NumberFormatException on anything
			// else.
			int id = Integer.parseInt(themeInfo.getId());
			downloadManager.cancelDownloadTask(id);
			int taskSize = downloadManager.getDownloadService().getTasks().size();
			// Message 3 is sent only while at least one task is still left in the service after
			// the cancel.
			if (taskSize>=1) {
				handler.sendEmptyMessage(3);
			} 
		}
	}

	@Override
	protected List<ThemeItem> getThemes() {
		List<ThemeItem> themeItems = new ArrayList<ThemeItem>();
		// One preview item per preview URL, in order, followed by a text item for the description
		// when it is non-empty.
		for (int i = 0; i < themeInfo.getPreviewsUrl().length;i++ ) {
		    themeItems.add(new ThemeItem(this, null, themeInfo.getPreviewsUrl()[i]));
		}
		
		String desc=themeInfo.getDescription();
		if (!TextUtils.isEmpty(desc)) {
		    themeItems.add(new ThemeItem(this, desc, 0));
		}
		
		return themeItems;
	}

	@Override
	protected String getThemeType() {
		return "net";
	}

	@Override
	protected void initExtra() {
	    downloadButton.setOnClickListener(this);
        cancelDownloadImage.setOnClickListener(this);
	}

	@Override
	protected String getTargetPackage() {
		return themeInfo != null ? themeInfo.getPackageName() : null;
	}

	@Override
	protected String getThemeTitle() {
		return themeInfo.getName();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		Intent intent = this.getIntent();
		downloadManager=new ThemeMarketDownloader(this);
		if (intent != null) {
			themeInfo = intent.getParcelableExtra("package_obj");
		}
		// finish() does not end onCreate, so super.onCreate and the downloader setup still run
		// afterwards.
		if (themeInfo == null) {
			finish();
		}
		super.onCreate(arg0);
		downloadManager.startDownload();
		downloadManager.setThemeController(downloadCallback);
		downloadManager.setCallback(downloadListener);
	}

    @Override
    public void onDestroy() {
        downloadManager.unbindDownloadService();
        super.onDestroy();
    }
	@Override
	protected void onResume() {
		// Button state is refreshed before super.onResume on every return to the screen, so an
		// install or uninstall done meanwhile is reflected.
		applyThemeSetting();
		super.onResume();
	}
}
