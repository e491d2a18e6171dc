/*
 * Receives download messages for the fragment. Code 5 shows its obj text as a toast, and every
 * message, whatever its code, refreshes the list adapter so rows redraw from the current task
 * state.
 */
package com.calrelix.theme.recommand;

import android.os.Handler;
import android.os.Message;

class ToastHandler extends Handler {
    private final RecommandFragment fragment;

    ToastHandler(RecommandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5:
                fragment.toaster.showText(msg.obj.toString());
                break;
        }
        fragment.getAdapter().notifyDataSetChanged();

    }
}
