/*
 * Shows air-quality readings for one city: the current value from each data source, trend charts
 * in a pager, a title and a publish time, plus actions to refresh, share and pick a monitoring
 * position. onActivityCreated resolves the city from the arguments or from the saved selection,
 * and refreshData shows the cached PMInfo. A background PmDetailFetchTask is then started.
 * refreshData pushes the info into the pager adapter and the source rows, and writes the maxima
 * back to storage. Static helpers turn a raw reading into a level index, color, label or chart
 * height using threshold arrays from resources. The package-private fields are shared with the
 * helper listener, adapter and task classes built with this fragment.
 */
package com.calrelix.weather.pm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint.Align;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.base.update.DeviceUtils;
import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.pm.bean.PMCurrentBean;
import com.calrelix.weather.pm.bean.PMInfo;
import com.calrelix.weather.pm.bean.PMPosition;
import com.calrelix.weather.pm.bean.PMSourceBean;
import com.calrelix.weather.pm.bean.PMTrendBean;
import com.calrelix.weather.pm.bean.PMTrendBean.PMNumberBean;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.WeatherPageHost;
import com.calrelix.weather.util.ChartHelper;
import com.calrelix.weather.util.ShareHelper;
import com.calrelix.weather.util.ThemeProvider;
import com.calrelix.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PMFragment extends Fragment implements View.OnClickListener,
        WeatherPageHost {
    static final String TAG = PMActivity.class.getSimpleName();

    /**
     * Shows the refresh image and starts a fetch through RefreshClickListener, despite its name.
     */
    private ImageView backButton;
    /**
     * Shows the share image and is wired to ActionClickListener.
     */
    private ImageView addButton;
    private TextView titleView;
    private TextView publishTimeView;

    private ViewGroup currentContainer;
    private ViewPager viewPager;
    private PagerIndicator pagerIndicator;
    private Button pm24Button;
    private Button pm30Button;
    private ImageView introButton;
    private LayoutInflater layoutInflater;

    private String cityName;
    /**
     * Row id of the city being shown; -1 means the arguments named no city.
     */
    private long updateId;
    /**
     * Fallback readings taken from the arguments, used only when no cached PMInfo exists for the
     * city.
     */
    private int pm2d5Max;
    private int apiMax;
    /**
     * Zero means no time was passed, and createDefaultInfo falls back to the current time.
     */
    private long updateTime;

    PMInfo pmInfo;
    /**
     * When true at destroy time, the hosting activity is given RESULT_OK.
     */
    boolean resultOk;
    private String fromSource;

    private WeatherBean.UpdateCityBean updateCity;
    WeatherBean.AvaCityBean avaCity;

    private WeatherDataStore weatherProvider;
    private WeatherManager weatherStats;
    private ThemeProvider viewStyler;
    PMInfoDao dataStore;

    private PmDetailFetchTask updateTask;

    PmPagerAdapter pagerAdapter;
    private ViewGroup pmLayout;

    ImageView loadingImage;
    AnimationDrawable loadingAnimation;

    /**
     * Monitoring positions of the city; refreshData picks one of these for the PMInfo.
     */
    List<PMPosition> positions = new ArrayList<PMPosition>();

    Handler handler = new LoadingHandler(this);

    ViewPager.OnPageChangeListener pageListener = new PmPageChangeListener(this);

    /**
     * Theme keys pick the images and the page background, so the look follows the current
     * ThemeProvider theme.
     */
    private void applyButtonBackgrounds() {
        viewStyler.setImage(backButton, null, "refresh_btn");
        viewStyler.setImage(addButton, null, "share_btn");
        viewStyler.setBackground(pmLayout, "background");
    }

    private void openAboutPage() {
        Intent intent = new Intent(getActivity(), PMAbout.class);
        Bundle bundle = new Bundle();
        // The about page is told which scale is shown: true when any reading has a positive PM2.5
        // value.
        bundle.putBoolean("isPm2d5", hasValidValue(pmInfo));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    final void refreshData() {
        // Returns early once the fragment is detached, because later steps need resources and
        // views.
        if (getActivity() == null) {
            return;
        }
        // The cache is keyed by the available-city id. A miss builds a single-source placeholder
        // from the argument values.
        pmInfo = dataStore.getPmInfo(avaCity.getId());
        if (pmInfo == null) {
            pmInfo = createDefaultInfo(pm2d5Max, apiMax);
        }
        // Uses the position whose id matches the saved positionId, else the first one. With an
        // empty list the position stays null, and source rows then hide their position label.
        PMPosition position = null;
        if (!this.positions.isEmpty()) {
            for (int i = 0; i < positions.size(); i++) {
                PMPosition pmPostion = positions.get(i);
                if (pmPostion.getId() == pmInfo.getPositionId()) {
                    position = pmPostion;
                    break;
                }
            }
            if (position == null) {
                position = positions.get(0);
            }
        }
        // Must be set before showSourceViews, because createSourceView reads pmInfo.getPmPosition
        // for type-1 sources.
        pmInfo.setPmPosition(position);
        boolean hasValid = hasValidValue(pmInfo);

        pagerAdapter.setInfo(pmInfo);

        // Stores the highest readings so the city entry elsewhere reflects this data.
        saveMaxValues();

        showSourceViews(pmInfo);

        setTitleText(cityName, hasValid);
    }

    /**
     * Scans every current reading for the largest PM2.5 and API values, then stores both for
     * updateId. Example: readings (40, 60) and (80, 50) store maxPm2d5 80 and maxApi 60. With no
     * readings both stay 0 and zeros are written.
     */
    private void saveMaxValues() {
        if (pmInfo != null) {
            int maxPm2d5 = 0;
            int maxApi = 0;
            for (PMCurrentBean bean : pmInfo.getApi()) {
                if (bean != null) {
                    if (bean.getPm2d5() > maxPm2d5) {
                        maxPm2d5 = bean.getPm2d5();
                    }
                    if (bean.getApi() > maxApi) {
                        maxApi = bean.getApi();
                    }
                }
            }
            dataStore.updateIndexes(updateId, maxApi, maxPm2d5);
            // Lets WeatherManager refresh the city after its stored indexes changed.
            weatherStats.updateCity(updateId);
        }
    }

    // Maps a raw value onto the chart scale of 100 units per level band
    private static double normalizeLevel(Context context, boolean isPm2d5,
                                  double number) {
        String[] array;
        if (isPm2d5) {
            // Threshold arrays hold ascending integer strings; index i is the lower bound of band
            // i.
            array = context.getResources().getStringArray(R.array.pm2d5_level);
        } else {
            array = context.getResources().getStringArray(R.array.pm10_level);
        }
        for (int i = 0; i < array.length; i++) {
            int level = Integer.parseInt(array[i]);
            // The top band stretches from its bound to twice its bound and is scaled to 20 units
            // instead of 100. Values above twice the bound are clamped, so the chart stays near
            // i*100 + 20.
            if (i == array.length - 1) {
                if (number > 2 * level) {
                    number = 2 * level;
                }
                // Example with a top bound of 300 at index 5: value 450 gives 500 + 150 / 300 * 20
                // = 510.
                return i * 100 + (number - level) / (2 * level - level) * 20;
            } else if (number >= level
                    && number < Integer.parseInt(array[i + 1])) {
                int nextLevel = Integer.parseInt(array[i + 1]);
                return i * 100 + (number - level) / (nextLevel - level) * 100;
            }
        }
        // Reached only for a value below the first bound; the raw number is returned unchanged.
        return number;
    }

    /**
     * Returns the band index of a reading. Bands here are open below and closed above, so with
     * bounds 35 and 75 at index 1, 35 maps to index 0 and 36 to index 1. Zero always maps to 0. A
     * value that fits no earlier band, including one above the top bound, gets the last index.
     */
    public static int getLevelIndex(Context context, boolean isPm2d5, int pmnumber) {
        String[] array;
        if (isPm2d5) {
            array = context.getResources().getStringArray(R.array.pm2d5_level);
        } else {
            array = context.getResources().getStringArray(R.array.pm10_level);
        }
        for (int i = 0; i < array.length; i++) {
            if (i == array.length - 1) {
                return i;
            }
            int level = Integer.parseInt(array[i]);
            int nextLevel = Integer.parseInt(array[i + 1]);
            // Checked inside the loop, so zero returns 0 before any band is tested.
            if (pmnumber == 0) {
                return 0;
            } else if (pmnumber > level
                    && pmnumber <= nextLevel) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds one row of the current-values list: source name, value, level label and, for type-1
     * sources, the chosen position. The position label opens the detail action through
     * DetailClickListener.
     */
    private View createSourceView(PMSourceBean dataSource, int pm2d5) {
        View rootView = layoutInflater.inflate(R.layout.pm_number_item, null);
        TextView pmNumberView = (TextView) rootView
                .findViewById(R.id.pm_number);
        TextView sourceView = (TextView) rootView.findViewById(R.id.pm_source);
        TextView expView = (TextView) rootView.findViewById(R.id.pm_exp);
        TextView positionView = (TextView) rootView
                .findViewById(R.id.pm_position);
        positionView.setOnClickListener(new DetailClickListener(this));

        // Only type-1 sources carry a monitoring position, and only when one was resolved.
        if (dataSource.getType() == 1 && pmInfo.getPmPosition() != null) {
            positionView.setText(pmInfo.getPmPosition().getPositionName());
            positionView.setVisibility(View.VISIBLE);
        } else {
            positionView.setVisibility(View.GONE);
        }

        sourceView.setText(dataSource.getName());
        // Non-positive values mean no reading: the row shows the no-data text and keeps the
        // layout's default color.
        if (pm2d5 <= 0) {
            pmNumberView.setText(getString(R.string.pm_no_data));
        } else {
            pmNumberView.setText(pm2d5 + "");
            // The scale, PM2.5 or PM10, follows whether any reading in pmInfo has positive PM2.5,
            // not this row's own value.
            pmNumberView.setTextColor(getLevelColor(getActivity(), hasValidValue(pmInfo), pm2d5));
        }
        expView.setText(getLevelText(getActivity(), hasValidValue(pmInfo), pm2d5));
        return rootView;
    }

    /**
     * Builds a placeholder with one source and one reading, linked by the id -1. getDataSource can
     * then resolve the reading's source and show the empty-trend text as its name.
     */
    private PMInfo createDefaultInfo(int pm2d5Value, int apiValue) {
        PMInfo info = new PMInfo();

        List<PMSourceBean> sourceBeans = new ArrayList<PMSourceBean>();
        PMSourceBean sourceBean = new PMSourceBean();
        sourceBean.setType(-1);
        sourceBean.setName(getString(R.string.pm_trend_empty));
        sourceBeans.add(sourceBean);
        info.setDatasource(sourceBeans);

        List<PMCurrentBean> currentBeans = new ArrayList<PMCurrentBean>();
        PMCurrentBean currentBean = new PMCurrentBean();
        currentBean.setPm2d5(pm2d5Value);
        currentBean.setApi(apiValue);
        currentBean.setSource(-1);
        // Prefers the time passed in the arguments so the publish time matches the caller's data.
        currentBean.setTime(updateTime != 0 ? updateTime : new Date().getTime());
        currentBeans.add(currentBean);

        info.setApi(currentBeans);

        return info;
    }

    /**
     * Builds the share message from the readings of one scale only. PM2.5 is used when any reading
     * has a positive PM2.5, otherwise API. Readings that are zero or negative on that scale are
     * skipped.
     */
    String buildShareText(PMInfo info) {
        List<PMCurrentBean> beans = info.getApi();
        boolean hasPm2d5Value = false;
        for (PMCurrentBean bean : beans) {
            if (bean != null) {
                if (bean.getPm2d5() > 0) {
                    hasPm2d5Value = true;
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        String title = getString(R.string.pmnumber);
        if (!TextUtils.isEmpty(cityName)) {
            title = cityName + "" + title;
        }
        if (hasPm2d5Value) {
            title += "";
        } else {
            title += "";
        }
        // Each kept reading is appended as "source pmnumber:value level;". Example: a source with
        // PM2.5 80 adds its name, the label, ":80" and the level text for 80.
        builder.append(getString(R.string.share_pm) + title + " ");
        for (PMCurrentBean bean : beans) {
            if (bean != null) {
                if (hasPm2d5Value) {
                    if (bean.getPm2d5() > 0) {
                        PMSourceBean sourceBean = info.getDataSource(bean
                                .getSource());
                        builder.append(sourceBean.getName()
                                + " "
                                + getString(R.string.pmnumber)
                                + ":"
                                + bean.getPm2d5()
                                + " "
                                + getLevelText(getActivity(), true,
                                bean.getPm2d5()) + ";");
                    }

                } else {
                    if (bean.getApi() > 0) {
                        PMSourceBean sourceBean = info.getDataSource(bean
                                .getSource());
                        builder.append(sourceBean.getName()
                                + " "
                                + getString(R.string.pmnumber)
                                + ":"
                                + bean.getApi()
                                + " "
                                + getLevelText(getActivity(), false, bean.getApi()) + ";");
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Builds the trend chart: one time series per valid data source. showCurves true uses the
     * 24-entry trends and false the 30-entry trends. Values are mapped through normalizeLevel onto
     * a 0–600 Y axis labelled with the band bounds.
     */
    public static GraphicalView buildChart(Context context, PMInfo pmInfo,
                                           boolean showCurves) {

        // A null info is replaced by an empty one, so the method still returns a placeholder
        // chart.
        if (pmInfo == null) {
            pmInfo = new PMInfo();
        }

        Resources res = context.getResources();

        boolean isPm2d5 = pmInfo.isValidPm2d5();
        List<PMSourceBean> dataSources = pmInfo.getValidDatasource(showCurves,
                isPm2d5);
        List<PMCurrentBean> values = pmInfo.getApi();
        List<Integer> colStack = new ArrayList<Integer>();
        // Only two series colors exist; a third or later source reuses the first color.
        Integer[] dataColors = new Integer[] {
                res.getColor(R.color.pm_source_1),
                res.getColor(R.color.pm_source_2) };
        colStack.addAll(Arrays.asList(dataColors));

        int[] colors = new int[dataSources.size()];
        PointStyle[] styles = new PointStyle[dataSources.size()];
        String[] titles = new String[dataSources.size()];

        if (dataSources.size() > 0) {
            for (int i = 0; i < titles.length; i++) {
                titles[i] = dataSources.get(i).getName();
                // Type-1 sources have the chosen position name added in parentheses to their
                // legend title.
                if (dataSources.get(i).getType() == 1
                        && pmInfo.getPmPosition() != null) {
                    titles[i] = titles[i] + "("
                            + pmInfo.getPmPosition().getPositionName() + ")";
                }
                styles[i] = PointStyle.CIRCLE;
                if (i < colStack.size()) {
                    colors[i] = colStack.get(i);
                } else {
                    colors[i] = colStack.get(0);
                }
            }
        } else {
            colors = new int[1];
            styles = new PointStyle[] { PointStyle.CIRCLE };
            titles = new String[] { "" };
        }
        List<Date[]> dateList = new ArrayList<Date[]>();
        List<double[]> valueList = new ArrayList<double[]>();
        if (dataSources.size() > 0) {
            for (int i = 0; i < titles.length; i++) {
                PMSourceBean dataSource = null;
                if (dataSources.size() > 0) {
                    dataSource = dataSources.get(i);
                }
                PMTrendBean trendBean = null;
                if (dataSource != null) {
                    if (showCurves) {
                        trendBean = pmInfo.getTrends24(dataSource.getType());
                    } else {
                        trendBean = pmInfo.getTrends30(dataSource.getType());
                    }
                }
                // A source without trend data adds no series.
                if (trendBean != null) {
                    List<PMNumberBean> pmNumbers = trendBean
                            .getPmNumers(isPm2d5);
                    Date[] dates = new Date[pmNumbers.size()];
                    double[] values2 = new double[pmNumbers.size()];
                    for (int j = 0; j < pmNumbers.size(); j++) {
                        PMNumberBean pmNumberBean = pmNumbers.get(j);
                        dates[j] = pmNumberBean.getDate();
                        values2[j] = normalizeLevel(context, isPm2d5,
                                pmNumberBean.getNumber());
                    }
                    dateList.add(dates);
                    valueList.add(values2);
                }
            }
        } else {
            dateList.add(new Date[] { new Date() });
            valueList.add(new double[] { 0.0 });
        }
        XYMultipleSeriesRenderer renderer = ChartHelper.createRenderer(colors,
                styles);
        int length = renderer.getSeriesRendererCount();

        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer
                    .getSeriesRendererAt(i);
            r.setFillPoints(true);
            // Line width and point size come from integer resources so they can vary by screen
            // configuration.
            r.setLineWidth(res.getInteger(R.integer.pm_line_width));
        }

        renderer.setChartTitleTextSize(30);
        renderer.setYAxisMin(0);
        // 600 leaves room for six 100-unit bands from normalizeLevel; band i starts at height
        // i*100.
        renderer.setYAxisMax(600);
        renderer.setXLabels(res.getInteger(R.integer.pm_xlables));
        renderer.setYLabels(7);
        renderer.setPointSize(res.getInteger(R.integer.pm_point_size));

        renderer.setShowGridX(true);
        renderer.setShowGridY(false);

        renderer.setYLabelsColor(0, android.graphics.Color.BLACK);
        renderer.setXLabelsColor(android.graphics.Color.BLACK);
        renderer.setGridColor(res.getColor(R.color.grid_color));
        renderer.setShowAxes(true);
        renderer.setDisplayChartValues(false);
        renderer.setXLabelsAlign(Align.CENTER);

        renderer.setYLabelsAlign(Align.RIGHT);

        renderer.setLabelsTextSize(res.getInteger(R.integer.pm_labels_textsize)); // 坐标文字大小

        renderer.setZoomEnabled(false, false);// 放大缩小
        renderer.setPanEnabled(false, false);// 拖动

        renderer.setInScroll(true);

        renderer.setMarginsColor(android.graphics.Color.argb(0, 255, 0, 0));
        renderer.setBackgroundColor(0);
        renderer.setApplyBackgroundColor(true);

        renderer.setShowLegend(true);
        renderer.setLegendTextSize(res.getInteger(R.integer.pm_legend_textsize)); // 图例文字大小
        renderer.setLegenLineWidth(res.getInteger(R.integer.pm_legend_line_width));
        renderer.setLegendY(res.getInteger(R.integer.pm_legend_y)); // 图例位置
        int margins[] = { res.getInteger(R.integer.pm_margin_top),
                res.getInteger(R.integer.pm_margin_left),
                res.getInteger(R.integer.pm_margin_bottom),
                res.getInteger(R.integer.pm_margin_right) };
        renderer.setMargins(margins); // 边距
        String[] levelStrings = null;
        if (isPm2d5) {
            levelStrings = context.getResources().getStringArray(
                    R.array.pm2d5_level);
        } else {
            levelStrings = context.getResources().getStringArray(
                    R.array.pm10_level);
        }
        for (int i = 0; i < levelStrings.length; i++) {
            // Labels each band start, at i*100, with its raw threshold, so the axis reads in real
            // units though points are plotted in band units.
            renderer.addYTextLabel(i * 100, "" + levelStrings[i]);
        }
        int[] axesColors = new int[levelStrings.length - 1];
        // Adds 1 to each lower bound so getLevelIndex, which is open below, lands inside band i.
        // One axis color is produced per band below the top one.
        for (int i = 0; i < levelStrings.length - 1; i++) {
            axesColors[i] = getLevelColor(context, isPm2d5,
                    Integer.parseInt(levelStrings[i]) + 1);
        }

        renderer.setYAxesColor(axesColors);
        renderer.setAxesWidth(res.getInteger(R.integer.pm_axes_width));

        return ChartFactory
                .getTimeChartView(
                        context,
                        ChartHelper.createTimeSeriesDataset(titles, dateList,
                                valueList), renderer, showCurves ? ""
                        : "");
    }

    /**
     * The back slot holds the refresh action and the add slot holds share; both are shown and
     * marked selected for the theme images.
     */
    private void initTitleBar(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(R.string.pmnumber);

        backButton = (ImageView) rootView.findViewById(R.id.back);
        backButton.setOnClickListener(new RefreshClickListener(this));
        backButton.setVisibility(View.VISIBLE);
        backButton.setSelected(true);
        rootView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);

        addButton = (ImageView) rootView.findViewById(R.id.add);
        addButton.setOnClickListener(new ActionClickListener(this));
        addButton.setVisibility(View.VISIBLE);
        addButton.setSelected(true);
    }

    /**
     * Returns the level label for a reading, or the no-data text when it is zero or negative. If
     * the label array is shorter than the band index, the last label is used.
     */
    public static String getLevelText(Context context, boolean isPm2d5, int pmnumber) {
        String result = "";
        if (pmnumber <= 0) {
            result = context.getResources().getString(R.string.pm_no_data);
        } else {
            String[] levelText;
            if (isPm2d5) {
                levelText = context.getResources().getStringArray(R.array.pm2d5);
            } else {
                levelText = context.getResources().getStringArray(R.array.pm10);
            }
            int levelIndex = getLevelIndex(context, isPm2d5, pmnumber);
            if (levelIndex < levelText.length) {
                result = levelText[levelIndex];
            } else {
                result = levelText[levelText.length - 1];
            }
        }
        return result;
    }

    /**
     * Rebuilds the current-values list from scratch. The scale is chosen once from
     * pmInfo.isValidPm2d5, so every row shows the same kind of value.
     */
    private void showSourceViews(PMInfo pmInfo) {
        boolean isPm2d5 = pmInfo.isValidPm2d5();
        List<PMCurrentBean> beans = pmInfo.getApi();
        currentContainer.removeAllViews();
        for (PMCurrentBean bean : beans) {
            if (bean != null) {
                if (isPm2d5) {
                    View view = createSourceView(
                            pmInfo.getDataSource(bean.getSource()),
                            bean.getPm2d5());
                    int pos = currentContainer.getChildCount();
                    ImageView imgLine1 = (ImageView) view
                            .findViewById(R.id.divider1);
                    ImageView imgLine2 = (ImageView) view
                            .findViewById(R.id.divider2);
                    // Only the first row sets the publish time from its reading and hides its
                    // dividers; each later row shows both dividers to separate it from the one
                    // above.
                    if (pos > 0) {
                        imgLine1.setVisibility(View.VISIBLE);
                        imgLine2.setVisibility(View.VISIBLE);
                    } else {
                        Date date = new Date(bean.getTime());
                        setPublishTime(date);
                        imgLine1.setVisibility(View.GONE);
                        imgLine2.setVisibility(View.GONE);
                    }
                    currentContainer.addView(view);
                } else {
                    View view = createSourceView(
                            pmInfo.getDataSource(bean.getSource()),
                            bean.getApi());
                    int pos = currentContainer.getChildCount();
                    ImageView imgLine1 = (ImageView) view
                            .findViewById(R.id.divider1);
                    ImageView imgLine2 = (ImageView) view
                            .findViewById(R.id.divider2);
                    if (pos > 0) {
                        imgLine1.setVisibility(View.VISIBLE);
                        imgLine2.setVisibility(View.VISIBLE);
                    } else {
                        Date date = new Date(bean.getTime());
                        setPublishTime(date);
                        imgLine1.setVisibility(View.GONE);
                        imgLine2.setVisibility(View.GONE);
                    }
                    currentContainer.addView(view);
                }

            }
        }
    }

    /**
     * Looks up the color resource named pm_level_ plus index+1, so band 0 uses pm_level_1. When no
     * such resource exists, pm_level_6 is used.
     */
    public static int getLevelColor(Context context, boolean isPm2d5, int pmnumber) {
        int levelIndex = getLevelIndex(context, isPm2d5, pmnumber);
        int result = 0;
        Resources res = context.getResources();
        int id = res.getIdentifier("pm_level_" + (levelIndex + 1), "color",
                context.getPackageName());
        if (id == 0) {
            id = R.color.pm_level_6;
            result = res.getColor(id);
        } else {
            result = res.getColor(id);
        }
        return result;
    }

    /**
     * Returns true when at least one non-null reading has a positive PM2.5 value. This flag picks
     * the PM2.5 scale for labels, colors, the title and the about page.
     */
    private boolean hasValidValue(PMInfo pmInfo) {
        boolean hasValid = false;
        int valids = 0;
        int pm2d5Count = 0;
        int pmCount = 0;
        List<PMCurrentBean> beans = pmInfo.getApi();
        for (PMCurrentBean bean : beans) {
            if (bean != null) {
                if (bean.getPm2d5() > 0) {
                    hasValid = true;
                }
                if (bean.getPm2d5() > 0) {
                    pm2d5Count++;
                }
                if (bean.getApi() > 0) {
                    pmCount++;
                }
                if (bean.getPm2d5() > 0 || bean.getApi() > 0) {
                    valids++;
                }
            }
        }
        return hasValid;
    }

    /**
     * Marks exactly one of the 24-entry and 30-entry tab buttons as selected.
     */
    void setTabSelected(boolean isPm24) {
        if (isPm24) {
            pm24Button.setSelected(true);
            pm30Button.setSelected(false);
        } else {
            pm24Button.setSelected(false);
            pm30Button.setSelected(true);
        }
    }

    /**
     * Offers every position by name, pre-checking the one whose id matches the saved positionId,
     * or the first when none matches. PositionPickListener receives the choice.
     */
    public void showPositionDialog() {
        if (positions != null) {
            int selectId = 0;
            String[] items = new String[positions.size()];
            for (int i = 0; i < positions.size(); i++) {
                PMPosition position = positions.get(i);
                if (position.getId() == pmInfo.getPositionId()) {
                    selectId = i;
                }
                items[i] = position.getPositionName();
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.pm_position)
                    .setSingleChoiceItems(items, selectId,
                            new PositionPickListener(this))
                    .setNegativeButton(android.R.string.cancel,
                            new NoOpDialogListener(this)).create().show();
        }

    }

    @Override
    public void share() {
        // The title provider lets ShareHelper ask this fragment for the share content.
        PmTitleProvider titleProvider = new PmTitleProvider(this);
        ShareHelper shareHelper = new ShareHelper(getActivity(), titleProvider);
        shareHelper.share();

    }

    @Override
    public View getBackButton() {
        return backButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound here, before onActivityCreated, because refreshData and setTitleText
        // write to them.
        View rootView = inflater.inflate(R.layout.pm_main, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        pagerAdapter = new PmPagerAdapter(this, getActivity(), viewPager, pagerIndicator);

        currentContainer = (ViewGroup) rootView.findViewById(R.id.pm_current);

        loadingImage = (ImageView) rootView.findViewById(R.id.loading_img);

        publishTimeView = (TextView) rootView.findViewById(R.id.publish_time);

        // The loading image background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

        pm24Button = (Button) rootView.findViewById(R.id.pm_24);
        pm24Button.setOnClickListener(this);

        pm30Button = (Button) rootView.findViewById(R.id.pm_30);
        pm30Button.setOnClickListener(this);

        introButton = (ImageView) rootView.findViewById(R.id.intro);
        introButton.setOnClickListener(this);
        introButton.setSelected(true);

        pmLayout = (ViewGroup) rootView.findViewById(R.id.pm_layout);

        initTitleBar(rootView);

        return rootView;
    }

    /**
     * The options menu takes effect only because setHasOptionsMenu(true) is called in
     * onActivityCreated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pm_menu, menu);
    }

    public void setTitleText(String title, boolean isValid) {
        String result = getString(R.string.pmnumber);
        if (!TextUtils.isEmpty(title)) {
            // The city name is prefixed to the label, so an empty name leaves the bare label.
            result = title + "" + result;
        }

        if (isValid) {
            result = result + "";
        } else {
            result = result + "";
        }

        titleView.setText(result);

    }

    public void setPublishTime(Date date) {
        String time = "";
        if (date != null) {
            // Formats date and time in the device locale and fills them into the text_lsup
            // template.
            time = getString(R.string.text_lsup,
                    new Object[] {DateUtils.formatDateTime(getActivity(), date.getTime(),
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)});
            publishTimeView.setText(time);
        } else {
            publishTimeView.setText("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.refresh:
                // A manual refresh passes true, so the user also gets a toast that the request
                // started.
                fetchWeatherUpdate(true);
                break;
            case R.id.setting:
                showPositionDialog();
                break;
            case R.id.intro:
                openAboutPage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Shared singletons are obtained before the arguments are read, because the city lookups
        // below need them.
        layoutInflater = LayoutInflater.from(getActivity());

        weatherProvider = WeatherDataStore.getInstance(getActivity());

        weatherStats = WeatherManager.getInstance(getActivity());

        viewStyler = new ThemeProvider(getActivity());

        dataStore = PMInfoDao.getInstance(getActivity());

        Bundle bundle = getArguments();
        // Without arguments the last selected city is shown and the fallback readings stay at
        // zero.
        if (bundle == null) {
            updateId = WeatherUtils.getSelectedCityId(getActivity());
        } else {
            updateId = bundle.getLong("updateId", -1);
            pm2d5Max = bundle.getInt("pm2d5", 0);
            apiMax = bundle.getInt("pm10", 0);
            updateTime = bundle.getLong("time", 0);
        }
        // Read only from the arguments; null when none were given.
        fromSource = bundle != null ? bundle.getString("from") : null;
        if (updateId != -1) {
            updateCity = weatherProvider.queryUpdateCityWithName(updateId);
            avaCity = updateCity == null ? null : weatherProvider.queryAvaCityById(getActivity(), updateCity.getCityId());
            // Each lookup depends on the one before, so a missing city entry leaves every later
            // value null.
            positions = avaCity == null ? null : dataStore.getChildPositions(avaCity.getId());
        }
        // Without a resolvable city the hosting activity is closed and nothing else runs, so
        // refreshData always has a non-null avaCity.
        if (updateCity == null || avaCity == null) {
            getActivity().finish();
            return;
        } else {
            cityName = avaCity.getCityName();
        }

        // Remembers this city so opening the screen without arguments returns to it.
        WeatherUtils.saveSelectedCityId(getActivity(), updateId);

        // Shows the city title right away; refreshData then corrects the flag from the cached
        // data.
        setTitleText(cityName, true);
        setTabSelected(true);

        refreshData();

        applyButtonBackgrounds();

        // The automatic fetch at start passes false, so no request toast appears.
        fetchWeatherUpdate(false);
    }

    /**
     * Starts a background fetch only when settings allow updates and a network is available;
     * otherwise it only shows a toast. Any running task is cancelled first, so at most one fetch
     * started here is active. inProgress only decides whether the start toast is shown.
     */
    public void fetchWeatherUpdate(boolean inProgress) {
        if (!WeatherUtils.isNetworkSettingAllowUpdate(getActivity())) {
            Toast.makeText(getActivity(), R.string.update_wifi_noavailable,
                    Toast.LENGTH_SHORT).show();
        } else if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.toast_download_no_internet,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (inProgress) {
                Toast.makeText(getActivity(),
                        R.string.toast_request_update_weather,
                        Toast.LENGTH_SHORT).show();
            }
            if (updateTask != null) {
                updateTask.cancel(true);
            }
            updateTask = new PmDetailFetchTask(this);
            updateTask.execute(new String[0]);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending fetch from touching a destroyed fragment.
        if (updateTask != null) {
            updateTask.cancel(true);
        }
        if (resultOk && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pm_24:
                // Page 0 is the 24-entry view and page 1 the 30-entry view, matching the tab
                // buttons.
                viewPager.setCurrentItem(0);
                break;
            case R.id.pm_30:
                viewPager.setCurrentItem(1);
                break;
            case R.id.intro:
                openAboutPage();
                break;
        }

    }
}
