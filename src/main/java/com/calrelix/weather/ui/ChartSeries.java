/*
 * Holds one chart line as parallel arrays of x values, y values and point labels, together with
 * its owning adapter.
 */
package com.calrelix.weather.ui;

public class ChartSeries {

    final TrendPagerAdapter owner;
    double[] xValues, yValues;
    String[] labels;

    public ChartSeries(TrendPagerAdapter adapter, double[] x, double[] y, String[] labels) {
        this.owner = adapter;
        this.xValues = x;
        this.yValues = y;
        this.labels = labels;
    }

}
