/*
 * Lets any thread request a toast: each call builds message 0 and hands it to a ToastHandler,
 * which shows it on the thread that created this helper.
 */
package com.calrelix.theme.market;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastHelper {
    Context context = null;
    /**
     * Created with the constructing thread's looper, so that thread must have one.
     */
    protected Handler handler = new ToastHandler(this);

    public ToastHelper(Context c) {
        context = c;
    }

    public void showToast(int resId) {
        showToastWithDuration(resId, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(int resId, int duration) {
        Message m = new Message();
        m.what = 0;
        m.arg1 = duration;
        // The resource text is resolved on the calling thread, before queueing.
        m.obj = context.getString(resId);
        handler.sendMessage(m);
    }

    public void showText(String text) {
        showTextWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void showTextWithDuration(String text, int duration) {
        Message m = new Message();
        m.what = 0;
        m.arg1 = duration;
        m.obj = text;
        handler.sendMessage(m);
    }
}
