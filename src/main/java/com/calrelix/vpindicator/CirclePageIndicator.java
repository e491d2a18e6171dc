/*
 * The page count is read from the pager's adapter each time the view measures or draws, so without
 * a pager or adapter the view draws nothing. setViewPager takes the pager's page listener slot and
 * reads the current item. After that, page selections update currentPage and redraw. Every page
 * event is also passed on to the listener given to setOnPageChangeListener. Every circle gets a
 * slot three times the larger of the two radii wide, so the current circle can grow without
 * overlapping its neighbours.
 */
package com.calrelix.vpindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.calrelix.weather.StyleableIds;

/**
 * Draws one circle per page of a ViewPager in a centred row; the current page's circle is filled
 * and may be larger. With showNumber each circle carries its page number.
 */
public class CirclePageIndicator extends View implements PagerIndicator {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radii are in pixels; the default of 3 * density is 3dp, which is 6px at density 2.
     */
    private float radius;
    /**
     * Defaults to the radius just read, so both circle sizes match unless the selected radius is
     * set separately.
     */
    private float radiusSelect;
    private boolean showNum;
    private int textColor;
    private int selectTextColor;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the filled circle; it is compared with each index in onDraw.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CirclePageIndicator);
        radius = a.getDimension(StyleableIds.CirclePageIndicator_radius, 3 * density);
        radiusSelect = a.getDimension(StyleableIds.CirclePageIndicator_radiusSelect, radius);
        fillPaint.setColor(a.getColor(StyleableIds.CirclePageIndicator_fillColor, 0xFFFFC107));
        strokePaint.setColor(a.getColor(StyleableIds.CirclePageIndicator_strokeColor, 0xFF90A4AE));
        showNum = a.getBoolean(StyleableIds.CirclePageIndicator_showNumber, false);
        textColor = a.getColor(StyleableIds.CirclePageIndicator_textColor, 0xFF000000);
        selectTextColor = a.getColor(StyleableIds.CirclePageIndicator_selectTextColor, 0xFF000000);
        // The text colour is not fixed here, because onDraw sets it for each circle depending on
        // whether it is selected.
        textPaint.setTextSize(a.getDimension(StyleableIds.CirclePageIndicator_textSize, 10 * density));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The measured size depends on the radii, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setRadiusSelect(float radiusSelect) {
        this.radiusSelect = radiusSelect;
        requestLayout();
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        // Text size does not enter onMeasure, so a redraw is enough.
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This replaces any listener already set on the pager; other code should register through
        // setOnPageChangeListener, which receives every forwarded event.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // Set directly as well as through onPageSelected, so the indicator updates even without a
        // pager.
        currentPage = item;
        invalidate();
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxRadius = Math.max(radius, radiusSelect);
        // For example, maxRadius 6px and 5 pages give a width of 90px plus padding and a height of
        // 13px plus padding.
        int width = getPaddingLeft() + getPaddingRight() + (int) (getCount() * 3 * maxRadius);
        int height = getPaddingTop() + getPaddingBottom() + (int) (2 * maxRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float maxRadius = Math.max(radius, radiusSelect);
        float spacing = 3 * maxRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // This centres the row of slots and moves to the middle of the first one. For example, a
        // 200px width with no padding, 5 pages and 18px spacing gives (200 - 90) / 2 + 9 = 64, so
        // the centres are 64, 82, 100, 118 and 136.
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing) / 2f
                + spacing / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            boolean selected = i == currentPage;
            canvas.drawCircle(cx, cy, selected ? radiusSelect : radius, selected ? fillPaint : strokePaint);
            if (showNum) {
                textPaint.setColor(selected ? selectTextColor : textColor);
                // Ascent is negative, so this shifts the baseline to centre the glyphs vertically
                // on cy.
                float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f;
                // Page numbers start at 1.
                canvas.drawText(String.valueOf(i + 1), cx, baseline, textPaint);
            }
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
        currentPage = position;
        invalidate();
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
