/*
 * Turns the downloader's message codes into state changes, service task bookkeeping and listener
 * callbacks, reading the downloader's package-private fields directly. Code 2 removes the task
 * before finishDownload() copies and installs, and code 4 removes it before reporting the error
 * text carried in msg.obj.
 */
package com.calrelix.theme;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	
	final ApkDownloader downloader;

	DownloadHandler(ApkDownloader downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 任务下载中
		case 3:
			downloader.info.setProgress(msg.arg1);
			if (downloader.listener != null) {
				downloader.listener.onProgressUpdate(downloader.info.getVersion(), msg.arg1);
			}
			break;
		// 任务刚开始
		case 0:
			downloader.info.setState(0);
			if (downloader.listener != null) {
				downloader.listener.onStart();
			}
			break;
		// 任务下载完成
		case 2:
			downloader.info.setState(2);
			//移除任务
			downloader.service.removeTaskSynchronized(downloader.info.getVersion());
			downloader.finishDownload();
			break;
		// 任务错误
		case 4:
			String message = msg.obj.toString();
			downloader.info.setState(4);
			downloader.service.removeTask(downloader.info.getVersion());
			if (downloader.listener != null) {
				downloader.listener.onError(downloader.info.version, message);
			}
			break;
		// 任务取消
		case 1:
			// The state is not changed here; it is already 1, which is what stopped the read loop.
			downloader.service.cancelTask(downloader.info.getVersion());
			if (downloader.listener != null) {
				downloader.listener.onFinish();
			}
			break;
		}
	}
}
