/*
 * Holds one APK download task's url, version, target file name, markets, state and progress,
 * shared by the downloader thread and its handler.
 */
package com.calrelix.theme;

import com.calrelix.theme.pojo.NetAPkBean;

public class DownloadInfo {
	/**
	 * -1 means not started and is the only value run() accepts; the downloader later moves it to 0
	 * started, 3 downloading, 2 done, 4 error or 1 cancelled.
	 */
	int state = -1;
	String url;
	int version;
	int progress = 0;
	String apkName;
	private NetAPkBean.MarketClass[] markets;
	String filePath;

	public void setProgress(int mProgress) {
		this.progress = mProgress;
	}

	public void setFilePath(String mFilePath) {
		this.filePath = mFilePath;
	}

	public void setMarkets(NetAPkBean.MarketClass[] markets) {
		this.markets = markets;
	}

	public NetAPkBean.MarketClass[] getMarkets() {
		return markets;
	}

	public int getProgress() {
		return progress;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public int getVersion() {
		return version;
	}

	public synchronized void setState(int state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public String getApkName() {
		return apkName;
	}

	public String getUrl() {
		return url;
	}

	public int getState() {
		return state;
	}

}
