/*
 * Stand-in for the achartengine chart library (no registry serves it): a line pattern for a
 * series, given as on/off dash lengths in pixels (null = solid). Written from the app's callers.
 */
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke DOTTED = new BasicStroke(new float[] { 3, 6 });

    private final float[] intervals;

    public BasicStroke(float[] intervals) {
        this.intervals = intervals;
    }

    public float[] getIntervals() {
        return intervals;
    }
}
