/*
 * Sends the pending text to Tencent off the UI thread, started right after authorization succeeds.
 */
package com.calrelix.share;

class TencentRetryThread extends Thread {

	final CalrelixShareActivity activity;

	TencentRetryThread(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shareToTencent();
	}
}
