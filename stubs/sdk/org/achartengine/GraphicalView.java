/*
 * Stand-in for the achartengine chart library (no registry serves it): the view that draws an XY
 * chart from a dataset and its renderer, simply: background, grid, axes (the Y axis in steps of
 * colour when asked), axis labels (numbers, dates or the renderer's Y text labels), titles, one
 * line per series with its point marks and values, and the legend. It does not zoom or pan.
 * Written from the app's callers.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each onDraw works out the plot rectangle from the renderer's margins and then the data ranges.
 * It then paints the grid and labels, the axes, the titles, the series and the legend, in that
 * order, all with one shared Paint, so every step sets the style, colour and width it needs. The
 * library's own view is built around a chart object, passed to its public constructor; this stub
 * instead takes the dataset and renderer directly through a package-private constructor.
 */
public class GraphicalView extends View {
    private static final long HOUR = 60L * 60 * 1000;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /** Null for numeric x values, else the date pattern of a time chart. */
    private final String dateFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float left, top, right, bottom;
    private double minX, maxX, minY, maxY;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String dateFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = dateFormat;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int[] margins = renderer.getMargins();
        left = margins[1];
        top = margins[0];
        right = width - margins[3];
        bottom = height - margins[2];

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, height, paint);
        if (right <= left || bottom <= top) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        computeRanges();
        drawXLabelsAndGrid(canvas);
        drawYLabelsAndGrid(canvas);
        if (renderer.isShowAxes()) {
            drawAxes(canvas);
        }
        if (renderer.isShowLabels()) {
            drawTitles(canvas, width, height);
        }
        for (int i = 0; i < dataset.getSeriesCount() && i < renderer.getSeriesRendererCount(); i++) {
            drawSeries(canvas, dataset.getSeriesAt(i), renderer.getSeriesRendererAt(i));
        }
        if (renderer.isShowLegend()) {
            drawLegend(canvas, height);
        }
    }

    private void computeRanges() {
        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                dataMinX = Math.min(dataMinX, series.getX(k));
                dataMaxX = Math.max(dataMaxX, series.getX(k));
                dataMinY = Math.min(dataMinY, series.getY(k));
                dataMaxY = Math.max(dataMaxY, series.getY(k));
            }
        }
        if (dataMinX > dataMaxX) {
            dataMinX = dataMinY = 0;
            dataMaxX = dataMaxY = 1;
        }
        minX = Double.isNaN(renderer.getXAxisMin()) ? dataMinX : renderer.getXAxisMin();
        maxX = Double.isNaN(renderer.getXAxisMax()) ? dataMaxX : renderer.getXAxisMax();
        minY = Double.isNaN(renderer.getYAxisMin()) ? dataMinY : renderer.getYAxisMin();
        maxY = Double.isNaN(renderer.getYAxisMax()) ? dataMaxY : renderer.getYAxisMax();
        if (minX >= maxX) {
            double pad = dateFormat != null ? 12 * HOUR : 1;
            minX -= pad;
            maxX += pad;
        }
        if (minY >= maxY) {
            minY -= 1;
            maxY += 1;
        }
    }

    private float toX(double x) {
        return (float) (left + (x - minX) / (maxX - minX) * (right - left));
    }

    private float toY(double y) {
        return (float) (bottom - (y - minY) / (maxY - minY) * (bottom - top));
    }

    private String formatX(double x) {
        if (dateFormat == null) {
            return formatNumber(x);
        }
        return new SimpleDateFormat(dateFormat).format(new Date((long) x));
    }

    private static String formatNumber(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 10) / 10.0);
    }

    private void drawXLabelsAndGrid(Canvas canvas) {
        int count = renderer.getXLabels();
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (int i = 0; i < count; i++) {
            // Labels fall at exactly count evenly spaced values from minX to maxX; for example, a
            // count of 3 over 0..10 gives 0, 5 and 10. The library instead treats the count as
            // approximate and rounds the labels to tidy step values.
            double x = count == 1 ? minX : minX + (maxX - minX) * i / (count - 1);
            float px = toX(x);
            if (renderer.isShowGridX()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getXLabelsColor());
                canvas.drawText(formatX(x), px, bottom + renderer.getLabelsTextSize() + 4, paint);
            }
        }
    }

    private void drawYLabelsAndGrid(Canvas canvas) {
        List<Double> values = new ArrayList<Double>();
        List<String> texts = new ArrayList<String>();
        if (!renderer.getYTextLabels().isEmpty()) {
            for (Map.Entry<Double, String> entry : renderer.getYTextLabels().entrySet()) {
                values.add(entry.getKey());
                texts.add(entry.getValue());
            }
        } else {
            int count = renderer.getYLabels();
            for (int i = 0; i < count; i++) {
                // These Y values use the same exact even spacing, not the library's rounded steps.
                double y = count == 1 ? minY : minY + (maxY - minY) * i / (count - 1);
                values.add(y);
                texts.add(formatNumber(y));
            }
        }
        Paint.Align align = renderer.getYLabelsAlign();
        float textX = align == Paint.Align.RIGHT ? left - 4 : align == Paint.Align.LEFT ? left + 4 : left / 2;
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(align);
        for (int i = 0; i < values.size(); i++) {
            float py = toY(values.get(i));
            if (renderer.isShowGridY()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, py, right, py, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getYLabelsColor());
                canvas.drawText(texts.get(i), textX, py + renderer.getLabelsTextSize() / 3, paint);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(renderer.getAxesWidth());
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        int[] colors = renderer.getYAxesColor();
        if (colors == null || colors.length == 0) {
            canvas.drawLine(left, top, left, bottom, paint);
            return;
        }
        List<Double> steps = new ArrayList<Double>(renderer.getYTextLabels().keySet());
        for (int i = 0; i < colors.length; i++) {
            double from, to;
            if (steps.size() > i) {
                from = steps.get(i);
                to = i == colors.length - 1 || steps.size() <= i + 1 ? maxY : steps.get(i + 1);
            } else {
                from = minY + (maxY - minY) * i / colors.length;
                to = minY + (maxY - minY) * (i + 1) / colors.length;
            }
            paint.setColor(colors[i]);
            canvas.drawLine(left, toY(from), left, toY(to), paint);
        }
    }

    private void drawTitles(Canvas canvas, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        String title = renderer.getChartTitle();
        if (title != null && title.length() > 0) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            canvas.drawText(title, width / 2f, Math.max(top / 2, renderer.getChartTitleTextSize()), paint);
        }
        paint.setTextSize(renderer.getAxisTitleTextSize());
        String xTitle = renderer.getXTitle();
        if (xTitle != null && xTitle.length() > 0) {
            canvas.drawText(xTitle, (left + right) / 2,
                    bottom + renderer.getLabelsTextSize() + renderer.getAxisTitleTextSize() + 8, paint);
        }
        String yTitle = renderer.getYTitle();
        if (yTitle != null && yTitle.length() > 0) {
            canvas.save();
            canvas.rotate(-90, renderer.getAxisTitleTextSize(), (top + bottom) / 2);
            canvas.drawText(yTitle, renderer.getAxisTitleTextSize(), (top + bottom) / 2, paint);
            canvas.restore();
        }
    }

    private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
        int count = series.getItemCount();
        if (count == 0) {
            return;
        }
        paint.setColor(seriesRenderer.getColor());
        if (count > 1) {
            Path path = new Path();
            for (int k = 0; k < count; k++) {
                float px = toX(series.getX(k));
                float py = toY(series.getY(k));
                if (k == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            BasicStroke stroke = seriesRenderer.getStroke();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setPathEffect(stroke != null && stroke.getIntervals() != null
                    ? new DashPathEffect(stroke.getIntervals(), 0) : null);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        }
        float lastValueX = -Float.MAX_VALUE;
        for (int k = 0; k < count; k++) {
            float px = toX(series.getX(k));
            float py = toY(series.getY(k));
            drawPoint(canvas, px, py, seriesRenderer);
            if (seriesRenderer.isDisplayChartValues()
                    && (k == 0 || px - lastValueX >= seriesRenderer.getDisplayChartValuesDistance())) {
                String label = series.getLabel(series.getX(k));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(seriesRenderer.getColor());
                paint.setTextSize(renderer.getLabelsTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                String text = label != null ? label : formatNumber(series.getY(k));
                // Kept whole inside the view, also for the points on its edges.
                float half = paint.measureText(text) / 2;
                canvas.drawText(text, Math.max(half, Math.min(px, getWidth() - half)),
                        Math.max(renderer.getLabelsTextSize(), py - renderer.getPointSize() - 4), paint);
                lastValueX = px;
            }
        }
    }

    private void drawPoint(Canvas canvas, float px, float py, XYSeriesRenderer seriesRenderer) {
        float radius = renderer.getPointSize();
        if (radius <= 0) {
            return;
        }
        int color = seriesRenderer.getColor();
        PointStyle style = seriesRenderer.getPointStyle();
        paint.setStrokeWidth(Math.max(1, seriesRenderer.getLineWidth()));
        if (style == PointStyle.POINT_1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(px, py, radius, paint);
            paint.setColor(renderer.getPointColor());
            canvas.drawCircle(px, py, radius / 2, paint);
        } else if (style == PointStyle.POINT_2) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getPointColor());
            canvas.drawCircle(px, py, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            canvas.drawCircle(px, py, radius, paint);
        } else {
            paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(color);
            canvas.drawCircle(px, py, radius, paint);
        }
    }

    private void drawLegend(Canvas canvas, int height) {
        float textSize = renderer.getLegendTextSize();
        float baseline = renderer.getLegendY() > 0 ? height - renderer.getLegendY() : height - 4;
        float x = left;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < dataset.getSeriesCount() && i < renderer.getSeriesRendererCount(); i++) {
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
            String title = dataset.getSeriesAt(i).getTitle();
            float lineY = baseline - textSize / 3;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1, seriesRenderer.getLineWidth()));
            paint.setColor(seriesRenderer.getColor());
            canvas.drawLine(x, lineY, x + renderer.getLegenLineWidth(), lineY, paint);
            x += renderer.getLegenLineWidth() + 5;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(title != null ? title : "", x, baseline, paint);
            x += paint.measureText(title != null ? title : "") + 15;
        }
    }
}
