/*
 * A ProgressBar that draws its progress as a percentage string centred over the bar. Each
 * setProgress call rescales the value against getMax into a tail text such as "45%" before the bar
 * itself updates, and onDraw paints that text after the normal bar drawing.
 */
package com.calrelix.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// Need to extend ProgressBar to draw text on ProgressBar
public class TextProgress extends ProgressBar {
    // Attributes
    private boolean showText = true;
    private Paint paint;
    private Context context;
    private String tailText;

    // Constructors
    public TextProgress(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public TextProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public TextProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(18);
    }

    private String getTailText(){
    	return tailText;
    }
    
    private void setTailText(int progress){
    	// Integer arithmetic truncates: progress 37 with max 80 gives 3700/80 = 46, shown as
    	// "46%".
    	progress =progress*100/ getMax();
    	setTailText(String.valueOf(progress) + "%");
    }
    
    public void updateProgressText(int progress, boolean fromUser) {
    	if(fromUser){
    		// Only calls flagged as from the user change the text; setProgress passes true.
    		showText = fromUser;
    		setTailText(progress);
    	}
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(showText) {
            Rect textRect = new Rect();

            paint.getTextBounds(getTailText(), 0, getTailText().length(), textRect);

            // Subtracting the text bounds' centre from the view's centre puts the text's midpoint
            // at the middle of the bar, horizontally and vertically.
            float xCoord = this.getWidth() / 2 - textRect.centerX();
            float yCoord = this.getHeight() / 2  - textRect.centerY();

            canvas.drawText(this.getTailText(), xCoord, yCoord, paint);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
    	updateProgressText(progress, true);
        
        super.setProgress(progress);
    }

	public void setTailText(String tailText) {
		this.tailText = tailText;
	}

}
