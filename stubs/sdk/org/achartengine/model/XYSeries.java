/*
 * Stand-in for the achartengine chart library (no registry serves it): one series of (x, y)
 * points with an optional text label per x value. Written from the app's callers.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYSeries {
    private final String title;
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<double[]>();
    private final Map<Double, String> labels = new HashMap<Double, String>();

    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[] { x, y });
    }

    /** The label is shown instead of the y value at the point(s) with this x. */
    public synchronized void addLabel(double x, String label) {
        labels.put(x, label);
    }

    public String getTitle() {
        return title;
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }

    /** Null when no label was added for this x. */
    public synchronized String getLabel(double x) {
        return labels.get(x);
    }
}
