package com.calrelix.weather.util;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Static helpers for building achartengine datasets and renderers.
 */
public class ChartHelper {

	/**
	 * Creates a new dataset using the titles and the Dates and values provided.
	 * 
	 * @param titles
	 *            the series titles
	 * @param xValues
	 *            the series Dates
	 * @param yValues
	 *            the series values
	 * @return the new dataset
	 */
	public static XYMultipleSeriesDataset createTimeSeriesDataset(String[] titles, List<Date[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			// The x array sets the point count. For example, 3 dates with 5 values adds only 3
			// points.
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Creates a new dataset using the titles and the X and Y values provided.
	 * 
	 * @param titles
	 *            the series titles
	 * @param xValues
	 *            the series X values
	 * @param yValues
	 *            the series Y values
	 * @param pointLabels
	 *            the points labels to be added (if any)
	 * @return the new dataset
	 */
	public static XYMultipleSeriesDataset createXYDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues, List<String[]> pointLabels) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Series are numbered from 0 and share one Y scale.
		addSeries(dataset, titles, xValues, yValues, pointLabels, 0);
		return dataset;
	}

	/**
	 * Creates a new renderer using the colors and styles provided.
	 * 
	 * @param colors
	 *            the series colors
	 * @param styles
	 *            the series style
	 * @return the series renderer
	 */
	public static XYMultipleSeriesRenderer createRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		applySeriesStyles(renderer, colors, styles);
		return renderer;
	}

	/**
	 * Adds new series to an existing dataset.
	 * 
	 * @param dataset
	 *            the existing dataset
	 * @param titles
	 *            the new series titles
	 * @param xValues
	 *            the new series X values
	 * @param yValues
	 *            the new series Y values
	 * @param pointLabels
	 *            the new point labels
	 * @param index
	 *            the new series index
	 */
	public static void addSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
			List<double[]> yValues, List<String[]> pointLabels, int index) {
		int seriesLength = titles.length;
		for (int i = 0; i < seriesLength; i++) {
			// index selects the Y scale this series is drawn against.
			XYSeries series = new XYSeries(titles[i], index);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			String[] labels = null;
			if (pointLabels != null) {
				labels = pointLabels.get(i);
			}
			int seriesSize = xV.length;
			for (int k = 0; k < seriesSize; k++) {
				series.add(xV[k], yV[k]);
				if (labels != null) {
					// Labels are keyed by their x value, so duplicate x values share one label
					// slot.
					series.addLabel(xV[k], labels[k]);
				}
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * Sets a few of the series renderer settings.
	 * 
	 * @param renderer
	 *            the renderer to set the properties to
	 * @param title
	 *            the chart title
	 * @param xTitle
	 *            the title for the X axis
	 * @param yTitle
	 *            the title for the Y axis
	 * @param xMin
	 *            the minimum value on the X axis
	 * @param xMax
	 *            the maximum value on the X axis
	 * @param yMin
	 *            the minimum value on the Y axis
	 * @param yMax
	 *            the maximum value on the Y axis
	 * @param axesColor
	 *            the axes color
	 * @param labelsColor
	 *            the labels color
	 */
	public static void setChartLabels(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * Adds new series to an existing renderer.
	 * 
	 * @param renderer
	 *            the existing renderer
	 * @param colors
	 *            the new series colors
	 * @param styles
	 *            the new series styles
	 */
	public static void applySeriesStyles(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(6f);
		// The margins array is read as top, left, bottom, right.
		renderer.setMargins(new int[] { 40, 30, 30, 40 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			r.setDisplayChartValues(true);
			// Distance 0 lets every point show its value, even when values crowd together.
			r.setDisplayChartValuesDistance(0);
			renderer.addSeriesRenderer(r);
		}
	}

}
