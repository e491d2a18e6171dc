/*
 * Steps the cross-fade between scenes as messages on the looper of the thread that built the
 * RenderThread. Each FADE_IN raises the thread's fadeAlpha, draws one blended frame and posts
 * itself again 10 ms later. FADE_END resets the alpha and lets the render loop draw again.
 */
package com.calrelix.weather.animation;

import android.os.Handler;
import android.os.Message;

class RenderHandler extends Handler {

    public static final int FADE_IN = 1;
    public static final int FADE_END = 2;
    final RenderThread thread;

    RenderHandler(RenderThread renderThread) {
        thread = renderThread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FADE_IN:
                // Starting from 0 the alpha goes 50, 100, 150, 200, 250, 300, so six frames are
                // drawn and the seventh message ends the fade.
                if (thread.fadeAlpha < 255) {
                    thread.fadeAlpha += 50;
                    thread.drawFadeFrame();
                    sendEmptyMessageDelayed(FADE_IN, 10);
                } else {
                    sendEmptyMessage(FADE_END);
                }

                break;

            case FADE_END:
                thread.fadeAlpha = 0;
                thread.view.sceneChanging = false;
                break;

            default:
                break;
        }
    }
}
