/*
 * Runs shareToTencent off the UI thread when an already logged-in user taps the Tencent button.
 */
package com.calrelix.share;

class TencentSendThread extends Thread {

	final CalrelixShareActivity activity;

	TencentSendThread(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shareToTencent();
	}
}
