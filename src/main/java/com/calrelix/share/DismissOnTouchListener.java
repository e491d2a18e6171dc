/*
 * Closes the given popup when a touch lands outside its window, and never consumes the event.
 */
package com.calrelix.share;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final MenuPopupWindow popup;

    DismissOnTouchListener(MenuPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
            // ACTION_OUTSIDE arrives only for touches outside the watched window, and every other
            // action passes through unchanged.
            if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popup.dismiss();
            }
        return false;
    }
}
