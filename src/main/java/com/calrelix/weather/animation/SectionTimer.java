/*
 * Accumulates elapsed times for one profiled section: the start is stored first, then each end
 * adds its difference to a running total and updates the minimum and maximum.
 */
package com.calrelix.weather.animation;

public class SectionTimer {

    final FrameProfiler owner;
    private long startTime;
    private long totalTime;
    private long minTime;
    private long maxTime;

    protected SectionTimer(FrameProfiler col) {
        this.owner = col;
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public void recordElapsed(long endTime) {
        long elapsed = endTime - this.startTime;
        this.totalTime += elapsed;
        // Zero stands for "no sample yet". For example, samples of 0 and then 5 leave the minimum
        // at 5.
        if (this.minTime == 0 || elapsed < this.minTime) {
            this.minTime = elapsed;
        }
        if (this.maxTime == 0 || elapsed > this.maxTime) {
            this.maxTime = elapsed;
        }
    }
}
