/*
 * Stand-in for the achartengine chart library (no registry serves it): how one series is drawn
 * (colour, point mark, line width and pattern, values shown at the points). Written from the app's
 * callers.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private PointStyle pointStyle = PointStyle.CIRCLE;
    private boolean displayChartValues;
    private int displayChartValuesDistance = 100;
    private boolean fillPoints;
    private float lineWidth = 1;
    private BasicStroke stroke;

    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setPointStyle(PointStyle style) { this.pointStyle = style; }
    public PointStyle getPointStyle() { return pointStyle; }
    public void setDisplayChartValues(boolean display) { this.displayChartValues = display; }
    public boolean isDisplayChartValues() { return displayChartValues; }
    /** Smallest distance in pixels between two values shown; 0 shows every value. */
    public void setDisplayChartValuesDistance(int distance) { this.displayChartValuesDistance = distance; }
    public int getDisplayChartValuesDistance() { return displayChartValuesDistance; }
    public void setFillPoints(boolean fill) { this.fillPoints = fill; }
    public boolean isFillPoints() { return fillPoints; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setStroke(BasicStroke stroke) { this.stroke = stroke; }
    public BasicStroke getStroke() { return stroke; }
}
