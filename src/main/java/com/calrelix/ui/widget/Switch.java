/*
 * Draws a two-state switch from stacked bitmaps and lets the user tap or drag its slider. The
 * constructor reads the labels and orientation, then loadDrawables bakes the ON/OFF text into the
 * bar images. For vertical layouts it also rotates the mask, frame and label bitmaps by 90
 * degrees. draw cuts a window out of the bar with the mask, lays the frame over it and paints the
 * slider at slidePosition, stepping that position on each frame while animStartTime is set.
 * onTouchEvent moves the slider with the finger and, on release, either clicks or snaps to the
 * nearer end; toggle and setCheckedAnimated start the slide from wherever the slider stands.
 */
package com.calrelix.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.calrelix.ui.AttrIds;
import com.calrelix.ui.DimenIds;
import com.calrelix.ui.DrawableIds;
import com.calrelix.ui.StringIds;
import com.calrelix.ui.StyleableIds;

/**
 * A custom Switch button
 */
public class Switch extends CompoundButton implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = Switch.class.getSimpleName();

    private static final CharSequence DEFAULT_ON_TEXT = "ON";
    private static final CharSequence DEFAULT_OFF_TEXT = "OFF";

    /**
     * Value of slidePosition when the current animation began; draw adds the elapsed-time offset
     * to it.
     */
    private int startPosition;

    /**
     * 0 means horizontal (see isHorizontal); any other value lays the switch out vertically, with
     * the bitmaps rotated 90 degrees.
     */
    private int orientation;

    /**
     * When false, onTouchEvent hands every touch to CompoundButton, so the slider cannot be
     * dragged and only clicks toggle it.
     */
    private boolean canDrag;

    private Drawable sliderDrawable;
    private Drawable pressedSliderDrawable;
    private Drawable barDrawable;
    private Drawable offDisabledDrawable;
    private Drawable onDisabledDrawable;
    private Drawable frameDrawable;

    /**
     * The bar picture with ON & OFF text
     */
    private Bitmap barBitmap;
    /**
     * OFF text on the disabled bar
     */
    private Bitmap offDisabledBitmap;
    /**
     * ON text on the disabled bar
     */
    private Bitmap onDisabledBitmap;
    /**
     * The picture of button frame
     */
    private Bitmap frameBitmap;
    /**
     * A mask picture with the shape of button frame
     */
    private Bitmap maskBitmap;

    /**
     * Pixels of mask picture
     */
    private int[] maskPixels;

    /**
     * Size of the mask after any rotation; every bitmap that getMaskedBar returns has this size.
     */
    private int maskWidth;
    private int maskHeight;

    /**
     * Current position of slider
     */
    private int slidePosition = 0;

    /**
     * The start time of some animation effect
     */
    private long animStartTime = -1;

    /**
     * The last position of touch down
     */
    private float downX, downY;

    /**
     * Indicates if need to execute a click call on this view (Builtin onClick()), default if false
     */
    private boolean pendingClick;

    /**
     * Shared paint for the bitmap draws in draw, created once with default settings.
     */
    private Paint paint;

    /**
     * Text size of ON and OFF
     */
    private int textSize = 20;
    /**
     * The label of ON state
     */
    private CharSequence textOn = DEFAULT_ON_TEXT;
    /**
     * The label of OFF state
     */
    private CharSequence textOff = DEFAULT_OFF_TEXT;

    /**
     * The squared touch slop distance
     */
    private int touchSlopSquared;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.switchButtonStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The orientation defaults to 0 (horizontal); empty texts fall back to the capital_on and
        // capital_off strings.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SwitchButton, defStyle, 0);
        setSwitchTextOn(a.getString(StyleableIds.SwitchButton_switchTextOn));
        setSwitchTextOff(a.getString(StyleableIds.SwitchButton_switchTextOff));
        setOrientation(a.getInt(StyleableIds.SwitchButton_switchOrientation, 0));
        a.recycle();

        // The orientation must already be set here, because both the text size and the labels
        // baked in by loadDrawables depend on it.
        textSize = isHorizontal() ? getResources().getDimensionPixelSize(
                DimenIds.slide_button_bar_horizontal_text_size) : getResources()
                .getDimensionPixelSize(DimenIds.slide_button_bar_vertical_text_size);

        paint = new Paint();

        //
        // calculating touch slop distance
        //
        final ViewConfiguration appConfig = ViewConfiguration.get(context);
        int touchSlop = appConfig.getScaledTouchSlop();
        // Kept squared so onTouchEvent can compare dx*dx + dy*dy without a square root; a slop of
        // 8 px gives 64.
        touchSlopSquared = touchSlop * touchSlop;

        // Runs last because it renders textOn, textOff and textSize into the bar bitmaps.
        loadDrawables();
    }

    /**
     * Builds a new bitmap the size of the mask from the region of barBitmap starting at (x, y),
     * with the mask's alpha applied; the caller owns and recycles the result.
     */
    private Bitmap getMaskedBar(int x, int y) {
        // The mask pixels are read on the first call and cached; later calls reuse them.
        if (maskPixels == null) {
            maskWidth = maskBitmap.getWidth();
            maskHeight = maskBitmap.getHeight();

            maskPixels = new int[maskWidth * maskHeight];

            maskBitmap.getPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);

            // Keep only the alpha channel of the mask
            for (int i = 0; i < maskPixels.length; ++i) {
                maskPixels[i] &= 0xFF000000;
            }
        }

        // x:0...barWidth, y:0...barHeight
        if (maskWidth + x > barBitmap.getWidth()) {
            // Clamps the window inside the bar: with a 200 px bar and a 120 px mask, x = 100
            // becomes 80. A mask wider than the bar pins x at 0.
            x = barBitmap.getWidth() - maskWidth;
            if (x < 0) {
                x = 0;
            }
        }

        if (maskHeight + y > barBitmap.getHeight()) {
            y = barBitmap.getHeight() - maskHeight;
            if (y < 0) {
                y = 0;
            }
        }

        int[] rectPix = new int[maskPixels.length];

        // Stride maskWidth so the region lands row by row in rectPix, which holds exactly one
        // entry per mask pixel.
        barBitmap.getPixels(rectPix, 0, maskWidth, x, y, maskWidth, maskHeight);

        // Apply the mask alpha where the mask is not fully opaque
        for (int i = 0; i < maskPixels.length; ++i) {
            if (maskPixels[i] != 0xFF000000) {
                // The mask alpha is ANDed into the bar pixel's alpha byte and the colour is left
                // unchanged. A mask alpha of 0x80 turns an opaque pixel to 0x80, and alpha 0
                // clears it fully. Opaque mask pixels are skipped because they would change
                // nothing.
                rectPix[i] &= (maskPixels[i] | 0x00FFFFFF);
            }
        }

        return Bitmap.createBitmap(rectPix, maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Returns a new bitmap rotated by angle degrees; at 90 degrees the width and height swap,
     * which onMeasure relies on.
     */
    private Bitmap rotateBitmap(Bitmap src, int angle) {
        int width = src.getWidth();
        int height = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // The final true turns on filtering while the matrix is applied.
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    /**
     * Loads the slider, bar, disabled and frame images, sizes each drawable to its intrinsic size
     * and bakes the labels into new bitmaps. The frame, bar and disabled drawables are cast to
     * BitmapDrawable, so those resources must be plain bitmaps.
     */
    private void loadDrawables() {
        Resources res = getContext().getResources();

        //
        // Loading drawables to compose switch button
        //

        sliderDrawable = res.getDrawable(DrawableIds.switch_btn_slider);
        pressedSliderDrawable = res.getDrawable(DrawableIds.switch_btn_slider_pressed);
        barDrawable = res.getDrawable(DrawableIds.switch_btn_bar);
        offDisabledDrawable = res.getDrawable(DrawableIds.switch_btn_off_disable);
        onDisabledDrawable = res.getDrawable(DrawableIds.switch_btn_on_disable);
        frameDrawable = res.getDrawable(DrawableIds.switch_btn_frame);

        sliderDrawable.setBounds(0, 0,
                sliderDrawable.getIntrinsicWidth(), sliderDrawable.getIntrinsicHeight());
        pressedSliderDrawable.setBounds(0, 0,
                pressedSliderDrawable.getIntrinsicWidth(), pressedSliderDrawable.getIntrinsicHeight());
        barDrawable.setBounds(0, 0,
                barDrawable.getIntrinsicWidth(), barDrawable.getIntrinsicHeight());
        offDisabledDrawable.setBounds(0, 0,
                offDisabledDrawable.getIntrinsicWidth(), offDisabledDrawable.getIntrinsicHeight());
        onDisabledDrawable.setBounds(0, 0,
                onDisabledDrawable.getIntrinsicWidth(), onDisabledDrawable.getIntrinsicHeight());
        frameDrawable.setBounds(0, 0,
                frameDrawable.getIntrinsicWidth(), frameDrawable.getIntrinsicHeight());

        frameBitmap = ((BitmapDrawable) frameDrawable).getBitmap();
        // barBitmap carries both labels; each disabled image gets only the label of its own state,
        // drawn faint.
        barBitmap = drawOnOffLabels(((BitmapDrawable) barDrawable).getBitmap(),
                textSize, isHorizontal(), textOn, textOff);
        onDisabledBitmap = drawOnLabel(((BitmapDrawable) onDisabledDrawable).getBitmap(),
                textSize, isHorizontal(), textOn);
        offDisabledBitmap = drawOffLabel(((BitmapDrawable) offDisabledDrawable).getBitmap(),
                textSize, isHorizontal(), textOff);

        // loading mask bitmap
        maskBitmap = BitmapFactory.decodeResource(
                getContext().getResources(), DrawableIds.switch_btn_mask);

        // Vertical labels are drawn after canvas.rotate(-90), so turning each bitmap by 90 degrees
        // here brings the text and the images into the vertical layout together.
        if (!isHorizontal()) {
            maskBitmap = rotateBitmap(maskBitmap, 90);
            frameBitmap = rotateBitmap(frameBitmap, 90);
            barBitmap = rotateBitmap(barBitmap, 90);
            onDisabledBitmap = rotateBitmap(onDisabledBitmap, 90);
            offDisabledBitmap = rotateBitmap(offDisabledBitmap, 90);
        }
    }

    /**
     * Centres the slider on the touch point along the active axis and clamps it to [0, size -
     * slider size]. Example: width 200, slider 60, x = 100 gives 70; x = 10 gives -20, which is
     * clamped to 0.
     */
    private void updateSlidePosition(float x, float y) {
        int right;
        int sliderWidth;
        Drawable drw = null;

        // The pressed slider image may differ in size, so its own intrinsic size sets the limits.
        if (isPressed()) {
            drw = pressedSliderDrawable;
        } else {
            drw = sliderDrawable;
        }

        if (isHorizontal()) {
            sliderWidth = drw.getIntrinsicWidth();
            right = getWidth() - sliderWidth;
            slidePosition = (int) x - sliderWidth / 2;
            if (slidePosition < 0) {
                slidePosition = 0;
            }
            if (slidePosition > right) {
                slidePosition = right;
            }
        } else {
            int sliderHeight = drw.getIntrinsicHeight();
            right = getHeight() - sliderHeight;
            slidePosition = (int) y - sliderHeight / 2;
            if (slidePosition < 0) {
                slidePosition = 0;
            }
            if (slidePosition > right) {
                slidePosition = right;
            }
        }

        invalidate();
    }

    /**
     * The animation starts from the slider's current position even when the checked state does not
     * change, so a dragged slider still slides back to its end.
     */
    private void setCheckedAnimated(boolean checked) {
        setChecked(checked);
        startAnimation();
    }

    private boolean isHorizontal() {
        return orientation == 0;
    }

    /**
     * Setting animStartTime makes draw move the slider from startPosition toward the end that
     * matches the checked state, one step per frame.
     */
    private void startAnimation() {
        animStartTime = AnimationUtils.currentAnimationTimeMillis();

        startPosition = slidePosition;
    }

    /**
     * Set the sign of Switch Widget can Drag
     * 
     * @param isCanDrag if it's true, the Switch can Drag
     * @hide
     */
    private void setIsCanDrag(boolean isCanDrag) {
        canDrag = isCanDrag;
    }

    /**
     * Set the Switch Orientation: horizontal or vertical
     * 
     * @param orientation vertical or horizontal orientation value
     * @hide
     */
    private void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Draw label text on a bitmap
     * 
     * @param bm bitmap background
     * @param textSize text size
     * @param horizontal align text horizontal
     * @param on ON text, default it's "ON" if null or ""
     * @return bitmap with ON label
     */
    public Bitmap drawOnLabel(Bitmap bm, int textSize, boolean horizontal, CharSequence on) {
        // Null or empty text falls back to DEFAULT_ON_TEXT.
        if (TextUtils.isEmpty(on)) {
            on = DEFAULT_ON_TEXT;
        }

        // Draws onto a new ARGB_8888 copy of bm, so the source bitmap is left unchanged.
        int bm_width = bm.getWidth();
        int bm_height = bm.getHeight();

        Bitmap result = Bitmap.createBitmap(bm_width, bm_height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        canvas.drawBitmap(bm,
                new Rect(0, 0, bm_width, bm_height),
                new Rect(0, 0, bm_width, bm_height),
                bitmapPaint);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        paint.setColor(Color.WHITE);
        // An alpha of 64 out of 255 makes the disabled label faint.
        paint.setAlpha(64);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = paint.getFontMetrics();

        canvas.save();

        // text centered at one-third of the width
        float xPos = bm_width / 3;
        // Integer division: a 100 px wide bitmap puts the label centre at x = 33.
        float yPos = bm_height / 2;

        // The baseline is lowered from the middle of the bitmap by the font's bottom extent;
        // centre alignment places the text on x.
        if (horizontal) {
            // draw ON text
            yPos += fm.bottom;
            canvas.drawText(on.toString(), xPos, yPos, paint);
        } else {
            // switch X, Y
            float textY = xPos + fm.bottom;
            // After canvas.rotate(-90), a point (X, Y) lands on the bitmap at (Y, -X). So X =
            // -yPos and Y = xPos + fm.bottom put the rotated label at (xPos + fm.bottom, bm_height
            // / 2).
            xPos = -yPos;
            yPos = textY;

            // rotate text 90°
            canvas.rotate(-90);

            // draw ON text
            canvas.drawText(on.toString(), xPos, yPos, paint);

        }

        return result;
    }

    /**
     * Draw label text on a bitmap
     * 
     * @param bm bitmap background
     * @param textSize text size
     * @param horizontal align text horizontal
     * @param on ON text, default it's "ON" if null or ""
     * @param off OFF text, default it's "OFF" if null or ""
     * @return bitmap with ON and OFF label
     */
    public Bitmap drawOnOffLabels(Bitmap bm, int textSize, boolean horizontal, CharSequence on,
            CharSequence off) {
        // Empty ON or OFF text falls back to the defaults.
        if (TextUtils.isEmpty(on)) {
            on = DEFAULT_ON_TEXT;
        }

        if (TextUtils.isEmpty(off)) {
            off = DEFAULT_OFF_TEXT;
        }

        int bm_width = bm.getWidth();
        int bm_height = bm.getHeight();

        Bitmap result = Bitmap.createBitmap(bm_width, bm_height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        canvas.drawBitmap(bm,
                new Rect(0, 0, bm_width, bm_height),
                new Rect(0, 0, bm_width, bm_height),
                bitmapPaint);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = paint.getFontMetrics();

        // ON text centered at one-fifth of the width
        float xPos = bm_width / 5;
        // A 200 px bar puts the ON label at x = 40 and, further down, the OFF label at x = 160.
        float yPos = bm_height / 2;

        canvas.save();

        // The ON label's branch is chosen by the view's own orientation, while the OFF label below
        // uses the horizontal argument.
        if (isHorizontal()) {

            // draw ON text
            yPos += fm.bottom;
            canvas.drawText(on.toString(), xPos, yPos, paint);

        } else {
            // switch X, Y
            float textY = xPos + fm.bottom;
            xPos = -yPos;
            yPos = textY;
            // rotate text 90°
            canvas.rotate(-90);

            // draw ON text

            canvas.drawText(on.toString(), xPos, yPos, paint);
        }

        // Restoring after each label undoes the -90 rotation, so the next label starts from
        // unrotated coordinates.
        canvas.restore();

        // ON is drawn white and OFF gray, both fully opaque.
        paint.setColor(Color.GRAY);

        // OFF text centered at four-fifths of the width
        xPos = bm_width - bm_width / 5;
        yPos = bm_height / 2;

        canvas.save();

        if (horizontal) {
            // draw OFF text
            yPos += fm.bottom;
            canvas.drawText(off.toString(), xPos, yPos, paint);
        } else {
            // switch X, Y
            float textY = xPos + fm.bottom;
            xPos = -yPos;
            yPos = textY;
            // rotate text 90°
            canvas.rotate(-90);

            // draw OFF text

            canvas.drawText(off.toString(), xPos, yPos, paint);
        }

        canvas.restore();

        return result;
    }

    /**
     * Draw label text on a bitmap with OFF label style
     * 
     * @param bm drawable background
     * @param textSize text size
     * @param horizontal align text horizontal
     * @param off OFF text, default it's "OFF" if null or ""
     * @return bitmap with OFF label
     */
    public Bitmap drawOffLabel(Bitmap bm, int textSize, boolean horizontal, CharSequence off) {
        if (TextUtils.isEmpty(off)) {
            off = DEFAULT_OFF_TEXT;
        }

        int bm_width = bm.getWidth();
        int bm_height = bm.getHeight();

        Bitmap result = Bitmap.createBitmap(bm_width, bm_height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        canvas.drawBitmap(bm,
                new Rect(0, 0, bm_width, bm_height),
                new Rect(0, 0, bm_width, bm_height),
                bitmapPaint);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        paint.setColor(Color.WHITE);
        paint.setAlpha(64);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = paint.getFontMetrics();

        canvas.save();

        // Centres the OFF label at two-thirds of the width, mirroring the one-third used by
        // drawOnLabel.
        float xPos = bm_width - bm_width / 3;
        float yPos = bm_height / 2;

        if (horizontal) {
            // draw OFF text
            yPos += fm.bottom;
            canvas.drawText(off.toString(), xPos, yPos, paint);
        } else {
            // switch X, Y
            float textY = xPos + fm.bottom;
            xPos = -yPos;
            yPos = textY;
            // rotate text 90°
            canvas.rotate(-90);

            // draw OFF text

            canvas.drawText(off.toString(), xPos, yPos, paint);
        }

        canvas.restore();

        return result;
    }

    /**
     * Paints the switch itself without calling super, so CompoundButton's own background and
     * button drawable are not drawn.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!isEnabled()) {
            // A disabled switch stops any animation and shows only the pre-rendered disabled
            // bitmap for its state, with no slider.
            animStartTime = -1;

            if (isChecked()) {
                canvas.drawBitmap(onDisabledBitmap, 0, 0, paint);
            } else {
                canvas.drawBitmap(offDisabledBitmap, 0, 0, paint);
            }
        } else {
            boolean pressed = isPressed();
            boolean checked = isChecked();
            int right, sliderWidth, sliderHeight;

            Drawable drw = null;

            if (pressed) {
                // Using pressed slider if it's pressed
                drw = pressedSliderDrawable;
            } else {
                drw = sliderDrawable;
            }

            sliderHeight = drw.getIntrinsicHeight();
            sliderWidth = drw.getIntrinsicWidth();

            // right is the largest slide offset, that is, the checked end of the track.
            if (isHorizontal()) {
                right = getWidth() - sliderWidth;
            } else {
                right = getHeight() - sliderHeight;
            }

            // While animating, the position moves 150 px per second, forward when checked and
            // backward toward 0 otherwise. Example: 200 ms after starting from 10 toward checked
            // gives 200 * 150 / 1000 + 10 = 40.
            if (animStartTime != -1) {

                int diff = (int) (AnimationUtils.currentAnimationTimeMillis() - animStartTime);
                // slider speed in pixels per second
                int animLength = 150;

                diff = checked ? diff : -diff;

                slidePosition = diff * animLength / 1000 + startPosition;

                if (slidePosition < 0) {
                    slidePosition = 0;
                }
                if (slidePosition > right) {
                    slidePosition = right;
                }

                // The animation ends once the clamped position reaches its target end; until then
                // another frame is requested.
                boolean done = slidePosition == (checked ? right : 0);

                if (done) {
                    animStartTime = -1;
                } else {
                    invalidate();
                }

            } else { // Make sure slider is located in the correct position
                // Outside an animation and when not pressed, the slider rests at the end that
                // matches the checked state; while pressed it stays where the finger put it.
                if (!pressed) {
                    slidePosition = checked ? right : 0;
                }
            }

            final int scrollX = isHorizontal() ? slidePosition : 0;
            final int scrollY = isHorizontal() ? 0 : slidePosition;

            // The bar window offset is the slider's distance from the track centre. Example: bar
            // 200 px, slider 60 px gives a centre offset of 70, so scrollX 0 or 140 gives 70 and
            // scrollX 70 gives 0.
            final int maskX = Math.abs(isHorizontal() ?
                    scrollX - (barBitmap.getWidth() - sliderWidth) / 2 : 0);
            final int maskY = Math.abs(isHorizontal() ? 0 :
                    scrollY - (barBitmap.getHeight() - sliderHeight) / 2);

            int saveCount = canvas.getSaveCount();

            // draw background
            Bitmap bar = getMaskedBar(maskX, maskY);
            // The masked bar, then the frame, then the slider are drawn in that order, so each
            // layer sits on top of the one before.
            canvas.drawBitmap(bar, 0, 0, paint);
            // getMaskedBar creates a fresh bitmap on every frame, so it is recycled right after
            // use.
            bar.recycle();

            // draw frame bitmap
            canvas.drawBitmap(frameBitmap, 0, 0, paint);

            // translate control canvas to draw slider
            canvas.save();

            // draw slider block, drawable
            canvas.translate(scrollX, scrollY);
            // The slider drawable's bounds start at the origin, so the translate alone places it
            // at slidePosition.
            drw.draw(canvas);
            canvas.restore();

            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Gets the text displayed when the button is in the off state.
     * 
     * @return The text displayed when the button is in the off state.
     * @see #setSwitchTextOff(CharSequence)
     * @see #setSwitchTextOff(int)
     */
    public CharSequence getSwitchTextOff() {
        return textOff;
    }

    /**
     * Gets the text displayed when the button is in the on state.
     * 
     * @return The text displayed when the button is in the on state.
     * @see #setSwitchTextOn(CharSequence)
     * @see #setSwitchTextOn(int)
     */
    public CharSequence getSwitchTextOn() {
        return textOn;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so onGlobalLayout runs only while the view
        // is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Any layout pass cancels a running animation, so the next draw snaps the slider to the rest
     * position for the current state.
     */
    @Override
    public void onGlobalLayout() {
        animStartTime = -1;
    }

    /**
     * Ignores the measure specs and always reports the frame's intrinsic size, swapped for
     * vertical switches to match the rotated bitmaps.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isHorizontal()) {
            setMeasuredDimension(frameDrawable.getIntrinsicWidth(),
                    frameDrawable.getIntrinsicHeight());
        } else {
            setMeasuredDimension(frameDrawable.getIntrinsicHeight(),
                    frameDrawable.getIntrinsicWidth());
        }
    }

    /**
     * Disabled or non-clickable switches ignore touches. When dragging is on, a touch that stays
     * within the slop is a click; otherwise the slider follows the finger and snaps on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || !isClickable()) {
            return false;
        }

        // Without dragging, CompoundButton's own handling clicks and toggles the switch.
        if (!canDrag) {
            return super.onTouchEvent(e);
        }

        float y = e.getY();
        float x = e.getX();

        int max;

        boolean isCheck;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch starts as a possible click; ACTION_MOVE clears this once the finger
                // leaves the slop.
                pendingClick = true;

                downX = x;
                downY = y;

                // Stops any animation so the slider follows the finger at once.
                animStartTime = -1;

                setPressed(true);

                updateSlidePosition(x, y);
                break;

            case MotionEvent.ACTION_UP:

                if (pendingClick) {
                    // CompoundButton's performClick calls toggle, which here also starts the slide
                    // animation.
                    performClick();
                } else {
                    updateSlidePosition(x, y);

                    if (isHorizontal()) {
                        max = getWidth() - pressedSliderDrawable.getIntrinsicWidth();
                    } else {
                        max = getHeight() - pressedSliderDrawable.getIntrinsicHeight();
                    }
                    // Snaps to the nearer end: with max 140, a position of 70 or more checks the
                    // switch and 69 or less unchecks it.
                    isCheck = slidePosition >= (max / 2);
                    setCheckedAnimated(isCheck);
                }

                setPressed(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (pendingClick) {
                    int dx = (int) (x - downX);
                    int dy = (int) (y - downY);

                    // Example: a slop of 8 px gives 64; moving 6 px on both axes gives 72, which
                    // ends the pending click.
                    int distance = dx * dx + dy * dy;

                    if (distance > touchSlopSquared) {
                        pendingClick = false;
                    }
                }

                updateSlidePosition(x, y);
                break;

            // A cancelled gesture also settles at the nearer end, judged from the current
            // position.
            case MotionEvent.ACTION_CANCEL:

                if (isHorizontal()) {
                    max = getWidth() - pressedSliderDrawable.getIntrinsicWidth();
                } else {
                    max = getHeight() - pressedSliderDrawable.getIntrinsicHeight();
                }

                isCheck = slidePosition >= (max / 2);
                setCheckedAnimated(isCheck);

                setPressed(false);
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * <p>
     * Changes the checked state of this button.
     * </p>
     * 
     * @param checked true to check the button, false to uncheck it
     */
    @Override
    public void setChecked(boolean checked) {
        // Only a real change reaches CompoundButton and triggers a redraw; setting the current
        // state again does nothing.
        if (isChecked() != checked) {
            super.setChecked(checked);
            invalidate();
        }
    }

    /**
     * Sets the text displayed when the button is in the off state.
     * 
     * @param resid The text as string resource.
     */
    public void setSwitchTextOff(int resid) {
        String text = getContext().getString(resid);
        setSwitchTextOff(text);
    }

    /**
     * Sets the text displayed when the button is in the off state.
     * 
     * @param textOff The text as a CharSequence.
     */
    public void setSwitchTextOff(CharSequence textOff) {
        // Null or empty text falls back to the capital_off string resource.
        if (TextUtils.isEmpty(textOff)) {
            textOff = getContext().getString(StringIds.capital_off);
        }
        this.textOff = textOff;
    }

    /**
     * Sets the text displayed when the button is in the on state.
     * 
     * @param resid The text as string resource.
     */
    public void setSwitchTextOn(int resid) {
        String text = getContext().getString(resid);
        setSwitchTextOn(text);
    }

    /**
     * Sets the text displayed when the button is in the on state.
     * 
     * @param textOn The text as a CharSequence.
     */
    public void setSwitchTextOn(CharSequence textOn) {
        // Null or empty text falls back to the capital_on string resource.
        if (TextUtils.isEmpty(textOn)) {
            textOn = getContext().getString(StringIds.capital_on);
        }
        this.textOn = textOn;
    }

    /**
     * Toggles the state, then animates the slider from its current position to the new end.
     */
    @Override
    public void toggle() {
        super.toggle();
        startAnimation();
    }
}
