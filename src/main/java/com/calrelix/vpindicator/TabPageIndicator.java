/*
 * setViewPager takes the pager's page listener slot, remembers the current page and builds the
 * tabs. notifyDataSetChanged removes every tab and recreates one per adapter page. It must be
 * called again whenever pages are added, or the tabs fall out of step with the pages. Selection
 * runs both ways: a tap calls setCurrentItem, which moves the pager, and a page change from the
 * pager comes back through onPageSelected. Every page event is then passed on to the listener set
 * here.
 */
package com.calrelix.vpindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, that share the width. A tab shows the page's title
 * (and icon) from the adapter; tapping it selects the page, and the current page's tab is marked
 * selected.
 */
public class TabPageIndicator extends LinearLayout implements PagerIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Kept across rebuilds, so the same tab stays selected after the pages change.
     */
    private int selectedIndex;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tab's child index is its page index, because the only children are the tabs, added
            // in page order.
            setCurrentItem(indexOfChild(view));
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This replaces any listener already set on the pager; other code should register through
        // setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        selectedIndex = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Removing everything first keeps the child count equal to the page count.
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title;
            Drawable icon = null;
            // An IndicatorAdapter supplies both the title and the icon; any other adapter gives
            // only its own page title, with no icon.
            if (adapter instanceof IndicatorAdapter) {
                title = ((IndicatorAdapter) adapter).getPageTitle(i);
                icon = ((IndicatorAdapter) adapter).getPageIcon(i);
            } else {
                title = adapter.getPageTitle(i);
            }
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // The icon, if there is one, is drawn above the title.
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the selection on an existing tab. For example, with 3 tabs an index of 5 becomes
        // 2; with no tabs it becomes -1, and the max below turns that into 0.
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = adapter.getCount() - 1;
        }
        setCurrentItem(Math.max(selectedIndex, 0));
        requestLayout();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        selectedIndex = item;
        // Skipped when the pager already shows the item, such as when this is called from
        // onPageSelected, so the pager is not set again.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            // Every other tab has its highlight cleared, so only one tab is ever marked.
            tab.setBackgroundColor(i == item ? 0x4033B5E5 : 0x00000000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the page changes by swiping.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
