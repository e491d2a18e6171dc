/*
 * Stand-in for the achartengine chart library (no registry serves it): the settings of a whole XY
 * chart (axes, labels, grid, legend, margins, colours) and its series renderers. Only the members
 * the app calls, plus the getters GraphicalView draws from. Written from the app's callers.
 * An axis range left unset (NaN) is taken from the data.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();

    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int axesColor = Color.LTGRAY;
    private int[] yAxesColors;
    private int axesWidth = 1;
    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int legendLineWidth = 30;
    private int legendY;
    private float pointSize = 3;
    private int pointColor = Color.WHITE;
    private int[] margins = { 20, 30, 10, 20 };
    private int xLabels = 5;
    private int yLabels = 5;
    private final TreeMap<Double, String> yTextLabels = new TreeMap<Double, String>();
    private boolean showGridX;
    private boolean showGridY;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private boolean showAxes = true;
    private boolean showLabels = true;
    private boolean showLegend = true;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean inScroll;
    private int marginsColor = Color.TRANSPARENT;
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

    /** Shows or hides the values at the points of every series added so far. */
    public void setDisplayChartValues(boolean display) {
        for (XYSeriesRenderer renderer : renderers) {
            renderer.setDisplayChartValues(display);
        }
    }

    public void setChartTitle(String title) { this.chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXTitle(String title) { this.xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { this.yTitle = title; }
    public String getYTitle() { return yTitle; }

    public void setXAxisMin(double min) { this.xAxisMin = min; }
    public double getXAxisMin() { return xAxisMin; }
    public void setXAxisMax(double max) { this.xAxisMax = max; }
    public double getXAxisMax() { return xAxisMax; }
    public void setYAxisMin(double min) { this.yAxisMin = min; }
    public double getYAxisMin() { return yAxisMin; }
    public void setYAxisMax(double max) { this.yAxisMax = max; }
    public double getYAxisMax() { return yAxisMax; }

    public void setAxesColor(int color) { this.axesColor = color; }
    public int getAxesColor() { return axesColor; }
    /**
     * Colours of the Y axis in steps from the bottom: with Y text labels, step i runs from the
     * i-th label to the next one (the last step up to the top of the axis); else equal steps.
     */
    public void setYAxesColor(int[] colors) { this.yAxesColors = colors; }
    public int[] getYAxesColor() { return yAxesColors; }
    public void setAxesWidth(int width) { this.axesWidth = width; }
    public int getAxesWidth() { return axesWidth; }

    /** Sets the colour of the chart title, the axis titles and both axes' labels. */
    public void setLabelsColor(int color) {
        this.labelsColor = color;
        this.xLabelsColor = color;
        this.yLabelsColor = color;
    }
    public int getLabelsColor() { return labelsColor; }
    public void setXLabelsColor(int color) { this.xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    /** This chart has a single Y scale, so the scale number is not used. */
    public void setYLabelsColor(int scale, int color) { this.yLabelsColor = color; }
    public int getYLabelsColor() { return yLabelsColor; }

    public void setAxisTitleTextSize(float size) { this.axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setChartTitleTextSize(float size) { this.chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setLabelsTextSize(float size) { this.labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLegendTextSize(float size) { this.legendTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }
    /** Length in pixels of the line drawn before each legend entry. */
    public void setLegenLineWidth(int width) { this.legendLineWidth = width; }
    public int getLegenLineWidth() { return legendLineWidth; }
    /** Distance in pixels of the legend's text baseline above the bottom of the view; 0 = automatic. */
    public void setLegendY(int y) { this.legendY = y; }
    public int getLegendY() { return legendY; }

    public void setPointSize(float size) { this.pointSize = size; }
    public float getPointSize() { return pointSize; }
    /** Inner colour of the two-tone point marks. */
    public void setPointColor(int color) { this.pointColor = color; }
    public int getPointColor() { return pointColor; }

    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }

    public void setXLabels(int count) { this.xLabels = count; }
    public int getXLabels() { return xLabels; }
    public void setYLabels(int count) { this.yLabels = count; }
    public int getYLabels() { return yLabels; }
    /** A text shown on the Y axis at the value; once any is set they replace the numeric labels. */
    public void addYTextLabel(double y, String text) { yTextLabels.put(y, text); }
    public TreeMap<Double, String> getYTextLabels() { return yTextLabels; }

    public void setShowGridX(boolean show) { this.showGridX = show; }
    public boolean isShowGridX() { return showGridX; }
    public void setShowGridY(boolean show) { this.showGridY = show; }
    public boolean isShowGridY() { return showGridY; }
    public void setGridColor(int color) { this.gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setShowAxes(boolean show) { this.showAxes = show; }
    public boolean isShowAxes() { return showAxes; }
    /** Axis labels and the chart and axis titles are drawn only when this is set. */
    public void setShowLabels(boolean show) { this.showLabels = show; }
    public boolean isShowLabels() { return showLabels; }
    public void setShowLegend(boolean show) { this.showLegend = show; }
    public boolean isShowLegend() { return showLegend; }
    public void setXLabelsAlign(Paint.Align align) { this.xLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { this.yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }

    /** Kept for the caller; the stand-in's view does not zoom or pan. */
    public void setZoomEnabled(boolean x, boolean y) {
        this.zoomXEnabled = x;
        this.zoomYEnabled = y;
    }
    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }
    public void setInScroll(boolean inScroll) { this.inScroll = inScroll; }

    public void setMarginsColor(int color) { this.marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setBackgroundColor(int color) { this.backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { this.applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
}
