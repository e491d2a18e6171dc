/*
 * Turns DownloadCallback events into messages for activity.handler, so the UI changes happen on
 * that handler's thread and not on the download thread. Each callback maps to one message code
 * that NetPackageHandler reads.
 */
package com.calrelix.theme;

import android.os.Message;

/**
 * 关联下载的数据和UI层的联系
 */
class NetPackageProgressListener implements DownloadCallback {

    final NetPackageInfoActivity activity;

    NetPackageProgressListener(NetPackageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    	this.activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int current) {
    	// current is not sent on; code 4 only hides and resets the progress views.
    	this.activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onProgressUpdate(int id, int progress) {
        Message msg = Message.obtain();
        // The progress value travels in arg1, which code 1 in NetPackageHandler applies to the
        // bar.
        msg.what = 1;
        msg.arg1 = progress;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(int state, String info) {

        Message msg = this.activity.handler
                .obtainMessage();
        // The info text travels in obj; a null info would make NetPackageHandler throw when it
        // calls toString.
        msg.what = 5;
        msg.obj = info;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public void onFinish() {

    	this.activity.handler.sendEmptyMessage(3);
    }
}
