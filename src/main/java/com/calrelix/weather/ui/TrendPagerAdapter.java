/*
 * Builds one trend page per city for the trend pager. Each page holds a line chart of daily highs
 * and lows, plus rows of weekday, date, condition text and icon for the same days. Days at least a
 * day old are drawn as dotted history lines and the rest as solid lines, joined at the first
 * recent day. Data comes from the fragment's weather manager by page position, so getCount and
 * each new page reflect its current state. Pages are keyed by their root view, and no pager state
 * is saved.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calrelix.vpindicator.IndicatorAdapter;
import com.calrelix.weather.DailyWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.util.ChartHelper;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

class TrendPagerAdapter extends PagerAdapter implements IndicatorAdapter {

    final TrendFragment trendFragment;

    /**
     * Per-page working fields that each instantiateItem call overwrites; they describe only the
     * page built most recently.
     */
    private ViewGroup weatherContainer;
    private ViewGroup weekContainer;
    private View topItemView;
    private View bottomItemView;
    private List<DailyWeather> dayList;
    private WeatherBean.UpdateCityBean cityBean;
    private ViewGroup graphView;
    private final LayoutInflater inflater;
    private Context context;

    public TrendPagerAdapter(TrendFragment fragment, Context context) {
        trendFragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * A day counts as recent while the current time is before its date plus one day. A day stamped
     * 08:00 yesterday stays recent until 08:00 today, and any future date is recent.
     */
    private boolean isRecent(long time) {
        long yesterday = time - DateUtils.DAY_IN_MILLIS;
        long tomorrow = time + DateUtils.DAY_IN_MILLIS;
        return System.currentTimeMillis() < tomorrow;
    }

    // Number of pages, one per city
    @Override
    public int getCount() {
        // Read live from the weather manager, so resetting the adapter in refresh picks up added
        // or removed cities.
        return trendFragment.weatherManager.getCount();
    }

    /**
     * No work is needed around a batch of page changes, because pages are added and removed
     * directly.
     */
    @Override
    public void startUpdate(View container) {

    }

    /**
     * Splits the days into history and recent lists. It takes the x range from the first and last
     * dates and the y range from every high and low. It then builds four series and a styled
     * renderer for a line chart. High and low raw texts must parse as numbers, or
     * NumberFormatException is thrown. An empty list leaves both ranges at 0 and builds empty
     * series.
     */
    public View createChartView(List<DailyWeather> dayList) {
        final Resources res = trendFragment.getResources();
        long xStart = 0, xEnd = 0;
        double yMax = 0, yMin = 0;
        List<DailyWeather> recentWeather = new ArrayList<DailyWeather>();
        List<DailyWeather> historyWeather = new ArrayList<DailyWeather>();
        for (int i = 0; i < dayList.size(); i++) {
            DailyWeather day = dayList.get(i);
            if (isRecent(day.getDate())) {
                recentWeather.add(day);
            } else {
                historyWeather.add(day);
            }
            // With a single day only xStart is set, because index 0 is also the last index, so
            // xEnd stays 0.
            if (i == 0) {
                xStart = day.getDate();
            } else if (i == dayList.size() - 1) {
                xEnd = day.getDate();
            }
            // Taking max and min of both values keeps the range right even when a low exceeds a
            // high. For days (5, -2), (8, 1) and (3, -4), yMax ends at 8 and yMin at -4.
            double max = Math.max(
                    Double.parseDouble(day.getHighTextRaw()),
                    Double.parseDouble(day.getLowTextRaw())
                    );
            double min = Math.min(
                    Double.parseDouble(day.getHighTextRaw()),
                    Double.parseDouble(day.getLowTextRaw())
                    );
            if (i == 0) {
                yMax = max;
                yMin = min;
            } else {
                if (yMax < max) {
                    yMax = max;
                }
                if (yMin > min) {
                    yMin = min;
                }
            }
        }

        // Link the history lines to the first recent day
        if (historyWeather != null && historyWeather.size() > 0
                && recentWeather != null && recentWeather.size() > 0) {
            // Appending the first recent day as the last history point makes the dotted history
            // lines meet the solid recent lines. This happens only when both lists have days.
            historyWeather.add(recentWeather.get(0));
        }

        // Series order is history high, history low, recent high, recent low. The titles, colours,
        // point styles and the dotted-stroke check below all rely on this order.
        List<ChartSeries> seriesList = new ArrayList<ChartSeries>();
        seriesList.add(buildSeries(historyWeather, true));
        seriesList.add(buildSeries(historyWeather, false));
        seriesList.add(buildSeries(recentWeather, true));
        seriesList.add(buildSeries(recentWeather, false));

        // Assemble dataset
        List<double[]> xValues = new ArrayList<double[]>();
        List<double[]> yValues = new ArrayList<double[]>();
        List<String[]> labels = new ArrayList<String[]>();
        for (ChartSeries series : seriesList) {
            xValues.add(series.xValues);
            yValues.add(series.yValues);
            labels.add(series.labels);
        }
        String[] titles = {
                "High_Expired",
                "Low_Expired",
                "High",
                "Low"
        };
        XYMultipleSeriesRenderer renderer = ChartHelper.createRenderer(new int[] {
                context.getResources().getColor(R.color.temp_high),
                context.getResources().getColor(R.color.temp_low),
                context.getResources().getColor(R.color.temp_high),
                context.getResources().getColor(R.color.temp_low),
        }, new PointStyle[] {
                PointStyle.POINT_1,
                PointStyle.POINT_2,
                PointStyle.POINT_1,
                PointStyle.POINT_2
        });

        int rendererCount = renderer.getSeriesRendererCount();
        for (int i = 0; i < rendererCount; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(true);
            r.setLineWidth(res.getInteger(R.integer.trend_line_width));
            // Renderers 0 and 1 belong to the history series, so only they get the dotted stroke.
            if (i < 2) {
                r.setStroke(BasicStroke.DOTTED);
            }
        }

        // The y axis is padded by one degree on each side, so the range above spans -5 to 9.
        ChartHelper.setChartLabels(renderer, "Average temperature",
                "Month", "Temperature", xStart, xEnd,
                yMin - 1, yMax + 1,
                Color.LTGRAY, Color.LTGRAY);
        renderer.setYLabels(10);
        renderer.setShowGridX(true);
        renderer.setShowGridY(true);
        renderer.setShowAxes(false);
        // Axes and axis labels are hidden; the values drawn at each point and the grid carry the
        // reading.
        renderer.setShowLabels(false);

        renderer.setDisplayChartValues(true);
        renderer.setGridColor(res.getColor(R.color.grid_color));
        renderer.setXLabelsAlign(Paint.Align.RIGHT);

        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setLabelsTextSize(res.getInteger(R.integer.trend_labels_textsize));

        renderer.setPointSize(res.getInteger(R.integer.trend_point_size));
        renderer.setPointColor(Color.WHITE);
        renderer.setInScroll(true);
        // Zoom and pan are switched off so the chart stays fixed.
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(false, false);
        // Alpha 0 makes the margin area fully transparent whatever the colour channels hold.
        renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setApplyBackgroundColor(true);
        renderer.setShowLegend(false);
        int[] margins = {
                res.getInteger(R.integer.trend_margin_top),
                res.getInteger(R.integer.trend_margin_left),
                res.getInteger(R.integer.trend_margin_bottom),
                res.getInteger(R.integer.trend_margin_right),
        };
        // Margin values are given in top, left, bottom, right order.
        renderer.setMargins(margins);

        GraphicalView chart = ChartFactory.getLineChartView(context,
                ChartHelper.createXYDataset(titles, xValues, yValues, labels), renderer);
        return chart;
    }

    /**
     * Uses each day's date in milliseconds as x, the parsed raw high or low as y, and the high or
     * low display text as the label. All three arrays therefore share the list's length and order.
     */
    public ChartSeries buildSeries(List<DailyWeather> dayList, boolean isHigh) {
        int size = dayList.size();
        double[] xValues = new double[dayList.size()];
        for (int i = 0; i < size; i++) {
            xValues[i] = dayList.get(i).getDate();
        }
        double[] yValues = new double[size];
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            DailyWeather day = dayList.get(i);
            if (isHigh) {
                yValues[i] = Double.parseDouble(
                        day.getHighTextRaw());
                labels[i] = day.getHighTextValue();
            } else {
                yValues[i] = Double.parseDouble(
                        day.getLowTextRaw());
                labels[i] = day.getLowTextValue();
            }
        }
        return new ChartSeries(this, xValues, yValues, labels);
    }

    // Builds the chart page of one city and adds it to the pager
    @Override
    public Object instantiateItem(View container, int position) {
        // Inflates the page and adds the chart for this city's days. It then fills the week row
        // and the weather row one day at a time, and finally adds the page to the pager.
        graphView = (ViewGroup) inflater.inflate(R.layout.graph, null);
        weekContainer = (ViewGroup) graphView.findViewById(R.id.index_week);
        weatherContainer = (ViewGroup) graphView.findViewById(R.id.index_weather);

        FrameLayout trend = (FrameLayout) graphView.findViewById(R.id.trend);
        // The chart uses the list from getDailyList, while the rows below look up each day with
        // getDailyWeather. The two must therefore agree on count and order for a position.
        dayList = trendFragment.weatherManager.getDailyList(position);
        cityBean = trendFragment.weatherManager.getCityBean(position);
        View chartView = createChartView(dayList);
        trend.addView(chartView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = dayList.size();
        for (int i = 0; i < size; i++) {
            topItemView = inflater.inflate(R.layout.graph_top_item, weekContainer, false);
            bottomItemView = inflater.inflate(R.layout.graph_bottom_item, weatherContainer, false);
            TextView weekText = (TextView) topItemView.findViewById(R.id.index_week);
            TextView dateText = (TextView) topItemView.findViewById(R.id.index_date);
            TextView weatherText = (TextView) bottomItemView.findViewById(R.id.index_weather);
            ImageView iconImage = (ImageView) bottomItemView.findViewById(R.id.index_icon);
            DailyWeather dailyWeatherBean = trendFragment.weatherManager.getDailyWeather(position, i);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dailyWeatherBean.getDate());
            // Weekday and MM/dd date are formatted in the city's time zone, so they follow the
            // city's local day rather than the device's.
            weekText.setText(WeatherUtils.getDayOfWeek(context,
                    dailyWeatherBean.getDate(), cityBean.getTimeZone()));
            dateText.setText(WeatherUtils.formatWithPattern(context,
                    dailyWeatherBean.getDate(), cityBean.getTimeZone(), "MM/dd"));
            weatherText.setText(dailyWeatherBean.getDayConditionText());
            iconImage.setImageResource(dailyWeatherBean.getDayIconRes());
            View topDividerView = new View(context);
            topDividerView.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
            topDividerView.setBackgroundResource(R.drawable.trend_divider);
            View bottomDividerView = new View(context);
            LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            // LayoutParams margins are in pixels, so bottom-row dividers are inset by 10 pixels at
            // top and bottom while top-row dividers run full height.
            params.topMargin = 10;
            params.bottomMargin = 10;
            bottomDividerView.setLayoutParams(params);
            bottomDividerView.setBackgroundResource(R.drawable.trend_divider);
            weekContainer.addView(topItemView);
            // Dividers go only between items, so three days give item, divider, item, divider,
            // item in each row.
            if (i < size - 1) {
                weekContainer.addView(topDividerView);
            }
            weatherContainer.addView(bottomItemView);
            if (i < size - 1) {
                weatherContainer.addView(bottomDividerView);
            }
        }
        ((ViewPager) container).addView(graphView);
        return graphView;
    }

    // Removes a page from the pager
    @Override
    public void destroyItem(View container, int position, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    @Override
    public void finishUpdate(View container) {

    }

    // Each page is keyed by its own view
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity check matches
        // them.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state; pages are rebuilt from the weather manager.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Drawable getPageIcon(int index) {
        // No icon or title is supplied for any page.
        return null;
    }

    @Override
    public String getPageTitle(int index) {
        return null;
    }

}
