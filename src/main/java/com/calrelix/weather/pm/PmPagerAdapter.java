/*
 * Feeds a ViewPager with one chart per available PM trend, each built by PMFragment.buildChart
 * from the current PMInfo. setInfo decides the page list. The constructor installs this adapter
 * and the fragment's page listener on the pager, so pageListener must already be set when it runs.
 * Pages give the indicator no title or icon.
 */
package com.calrelix.weather.pm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrelix.vpindicator.IndicatorAdapter;
import com.calrelix.vpindicator.PagerIndicator;
import com.calrelix.weather.pm.bean.PMInfo;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class PmPagerAdapter extends PagerAdapter implements
        IndicatorAdapter {
  private final String TAG = PmPagerAdapter.class.getSimpleName();
  final PMFragment fragment;

  /**
   * One entry per page: true for the 24-hour trend, false for the 30-day trend.
   */
  private List<Boolean> pageEnabled;
  private final Context context;
  private final ViewPager viewPager;
  private final PagerIndicator indicator;
  private final LayoutInflater inflater;
  private PMInfo info;

  public PmPagerAdapter(PMFragment pmFragment, Context context, ViewPager pager,
                        PagerIndicator pagerIndicator) {
    super();
    pageEnabled = new ArrayList<Boolean>();
    fragment = pmFragment;
    this.context = context;
    inflater = LayoutInflater.from(context);
    viewPager = pager;
    indicator = pagerIndicator;

    viewPager.setAdapter(this);
    viewPager.setOnPageChangeListener(fragment.pageListener);
  }

  @Override
  public int getItemPosition(Object object) {
    // Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
    // so the charts are redrawn with new info.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The page's flag picks the chart: true draws the 24-hour trend and false the 30-day one.
    boolean enabled = pageEnabled.get(position);
    GraphicalView chart = PMFragment.buildChart(context, info, enabled);
    ((ViewPager) container).addView(chart, 0);
    return chart;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  public void setInfo(PMInfo info) {
    this.info = info;

    // Example: both trend lists non-empty gives [true, false] and two pages, while only trends30
    // filled gives [false]. A null info keeps the previous list.
    if (info != null) {
      pageEnabled.clear();
      if (info.getTrends24() != null && info.getTrends24().size() > 0) {
        pageEnabled.add(true);
      }
      if (info.getTrends30() != null && info.getTrends30().size() > 0) {
        pageEnabled.add(false);
      }
    }
    // With no trend data the list would be empty; a single 24-hour page keeps the count at one.
    if (pageEnabled.isEmpty()) {
      pageEnabled.add(true);
    }
    notifyDataSetChanged();
  }

  public boolean isPageEnabled(int index) {
    return pageEnabled.get(index);
  }



  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getCount() {
    return pageEnabled.size();
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  @Override
  public Drawable getPageIcon(int position) {
    return null;
  }

  @Override
  public String getPageTitle(int position) {
    return null;
  }
}
