/*
 * Turns download events into messages on the fragment's downloadHandler, so the list is updated on
 * that handler's thread. Start, progress and finish send codes 0, 4 and 3. Per-item progress sends
 * 1 with the progress value in arg1, and an error sends 5 with its message text in obj, which the
 * handler shows as a toast.
 */
package com.calrelix.theme.recommand;

import android.os.Message;

import com.calrelix.theme.DownloadCallback;

class RecommandDownloadCallback implements DownloadCallback {
    private final RecommandFragment fragment;

    RecommandDownloadCallback(RecommandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.downloadHandler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int progress) {
        fragment.downloadHandler.sendEmptyMessage(4);
    }

    @Override
    public void onProgressUpdate(int id, int progress) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = progress;
        fragment.downloadHandler.sendMessage(message);
    }

    @Override
    public void onError(int code, String message) {
        Message msg = fragment.downloadHandler.obtainMessage();
        msg.what = 5;
        msg.obj = message;
        fragment.downloadHandler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        fragment.downloadHandler.sendEmptyMessage(3);

    }
}
