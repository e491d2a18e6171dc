/*
 * Callback contract through which a download reports its start, progress, errors and completion.
 */
package com.calrelix.theme;

public interface DownloadCallback {
	void onStart();
	public void onProgress(int flag);
	public void onProgressUpdate(int progress,int progressView);
	public void onError(int error, String errorMessage);
	public void onFinish();

}
