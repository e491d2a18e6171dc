/*
 * Shows queued toast requests on the thread whose looper the handler uses. Message 0 carries the
 * text, with the duration in arg1; other message codes and empty text are ignored.
 */
package com.calrelix.theme.market;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class ToastHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                String s = (String) message.obj;
                int i = message.arg1;
                if (!TextUtils.isEmpty(s)) {
                    Toast.makeText(owner.context, s, i).show();
                }
                return;
        }
    }

    final ToastHelper owner;

    ToastHandler(ToastHelper toasthelper) {
        super();
        this.owner = toasthelper;
    }
}
