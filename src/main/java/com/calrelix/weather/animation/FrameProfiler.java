/*
 * Times four numbered sections of the render loop, each with its own SectionTimer fed by the
 * uptime clock, and counts finished frames. RenderThread uses the shared INSTANCE and calls
 * startSection before endSection for the same index.
 */
package com.calrelix.weather.animation;

import android.os.SystemClock;

public class FrameProfiler {

    public final static int REPAINT = 0;
    final static int BITBLT = 1;
    final static int DRAW = 2;
    public final static int DRAW_FRAME = 3;
    public static FrameProfiler INSTANCE = new FrameProfiler();
    private SectionTimer[] sections;
    private int frameCount;

    public FrameProfiler() {
        this.sections = new SectionTimer[4];
        for (int h1 = 0; h1 < 4; h1++) {
            sections[h1] = new SectionTimer(this);
        }
    }

    public void advanceFrame() {
        frameCount += 1;
    }

    public void startSection(int type) {
        // Any index of 4 or more is ignored, so only the four constants above are recorded.
        if (type < 4) {
            sections[type].setStartTime(SystemClock.uptimeMillis());
        }
    }

    public void endSection(int type) {
        if (type < 4) {
            sections[type].recordElapsed(SystemClock.uptimeMillis());
        }
    }
}
