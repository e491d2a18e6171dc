/*
 * Stand-in for the achartengine chart library (no registry serves it): builds the chart views the
 * app shows. Written from the app's callers.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /** A line chart with numeric x values. */
    public static GraphicalView getLineChartView(Context context,
            XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer, null);
    }

    /**
     * A line chart whose x values are times in milliseconds, labelled with the SimpleDateFormat
     * pattern (null counts as empty).
     */
    public static GraphicalView getTimeChartView(Context context,
            XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        return new GraphicalView(context, dataset, renderer, format == null ? "" : format);
    }
}
