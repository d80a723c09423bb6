/*
 * Draws a square circular status indicator from a set of paints and rectangles. Attributes and
 * resource defaults are read once at construction, paints are built from them, and the rectangles
 * get their sizes in onLayout. When progress is 100 onDraw draws a solid disc; otherwise it draws
 * an outlined ring with an inner background and a bottom-up water fill clipped by progress. It
 * then adds optional centred text and, last, a pie wedge for the fill percentage. Most setters
 * only store values, so refresh must be called to redraw, while setFillProgress redraws by itself.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.Styleables;

public class CircleStateView extends View {
	private final static String TAG = CircleStateView.class.getSimpleName();
	
	/**
	 * Side of the drawn square, the smaller of width and height from the last changed layout; all
	 * drawing uses the top-left size-by-size area.
	 */
	private int size;
	private Paint wholePaint;
	private Paint innerBackgroundPaint;
	private Paint textPaint;
	private Paint waterPaint;
	private Paint strokePaint;
	/**
	 * boundsRect covers the whole square, arcRect and pieRect are inset by half the stroke width,
	 * and clipRect is recomputed before each water draw.
	 */
	private RectF boundsRect;
	private RectF arcRect, clipRect, pieRect;
	private int wholeForegroundColor = 0xFFFFFFFF;
	private int innerBackgroundColor = 0xFFFFFFFF;
	private String text = null;
	private int innerTextColor = 0xFFFFFFFF;
	private int innerWaterColor = 0xFFFFFFFF;
	/**
	 * Percent used by onDraw and updateClipRect: 0 draws no water, and 100 switches to the solid
	 * disc.
	 */
	private int progress = 0;
	private int strokeColor = 0xFFFFFFFF;
	private int strokeWidth = 0xFFFFFFFF;
	/**
	 * Percent of the pie wedge drawn by drawFill; 0 or below draws nothing.
	 */
	private int fillPercent = 0;
	private int fillColor = 0xFFFFFFFF;
	private float textScale = 1f;
	private Typeface typeface = null;


	public CircleStateView(Context context, AttributeSet attrs) {	    
	    super(context, attrs);
	    
	    readAttributes(attrs);
	}
	
	public CircleStateView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);

	    readAttributes(attrs);
	}

	/**
	 * Keeps the lower progress share of the square: with size 200 and progress 30 the top edge
	 * moves to 0 + (1 - 0.3) * 200 = 140, leaving the bottom 60 pixels for the water.
	 */
	private void updateClipRect() {
		clipRect.left = boundsRect.left;
		clipRect.top = boundsRect.top;
		clipRect.right = boundsRect.right;
		clipRect.bottom = boundsRect.bottom;
		if (progress != 100) {
			// 按进度只保留下半部分
			clipRect.top = boundsRect.top + (1 - (float) progress / 100) * boundsRect.height();
		}
	}

	private void drawInnerBackground(Canvas canvas) {
		canvas.save();
		canvas.drawArc(arcRect, 0, 360, false, innerBackgroundPaint);
		canvas.restore();
	}

	private void drawText(Canvas canvas) {
		// Text size is a third of the span inside the stroke without a typeface and half with one,
		// then scaled; size 200 and stroke 4 give (200 - 8) / 3 = 64, or 96 with a typeface, using
		// integer division.
		final int textSize =  (int) ((typeface == null ? (size - strokeWidth * 2) / 3 : (size - strokeWidth * 2) / 2) * textScale);
		textPaint.setTextSize(textSize);

		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight = fontMetrics.descent - fontMetrics.top;
		textHeight = (float) Math.ceil(textHeight);
		float textWidth = textPaint.measureText(text);
		float centerX = (float) size / 2;
		float centerY = (float) size / 2;

		// x centres the measured width; the baseline y sits textSize below a point half the
		// rounded text height above the centre.
		float x = (centerX - textWidth / 2);
		float y = (centerY - textHeight / 2) + textSize;

		canvas.save();
		
		canvas.drawText(text, x, y, textPaint);

		canvas.restore();
	}

	private void drawWater(Canvas canvas) {
		updateClipRect();
		canvas.save();
		canvas.clipRect(clipRect);
		canvas.drawArc(arcRect, 0, 360, false, waterPaint);
		canvas.restore();
	}
	
	private void drawStroke(Canvas canvas) {
		canvas.save();
		canvas.drawArc(pieRect, 0, 360, false, strokePaint);
		canvas.restore();
	}

	private void drawWhole(Canvas canvas) {
		canvas.save();
		// The paint is rebuilt on every draw from wholeForegroundColor.
		initWholePaint();
		canvas.drawCircle(boundsRect.centerX(), boundsRect.centerY(), boundsRect.height() / 2, wholePaint);
		canvas.restore();
	}

	private void drawFill(Canvas canvas) {
		if (fillPercent > 0 && fillColor != 0) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			// Integer division happens before the cast, so fillPercent 33 gives 11880 / 100 = 118
			// degrees. The wedge is swept clockwise from the top with the centre included.
			float degrees = (float) (360 * fillPercent / 100);
			canvas.drawArc(pieRect, -90, degrees, true, paint);
		}
	}

	private void readAttributes(AttributeSet attrs) {
		wholeForegroundColor = getResources().getColor(
					R.color.default_whole_foreground);
		innerBackgroundColor = getResources().getColor(
					R.color.default_inner_background);
		innerTextColor = getResources().getColor(R.color.default_inner_text);
		innerWaterColor = getResources().getColor(R.color.default_inner_water);
		strokeColor = getResources().getColor(R.color.default_stroke);
		
        progress = 0;
	    
		// Values below are read by index from Styleables.CIRCLE_STATE_VIEW. An attribute that is
		// not set keeps the resource default loaded above, and strokeWidth keeps its field value.
		final TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleables.CIRCLE_STATE_VIEW);
				
		wholeForegroundColor = attributes.getColor(7, wholeForegroundColor);
		innerBackgroundColor = attributes.getColor(0, innerBackgroundColor);
		text = attributes.getString(1);
		innerTextColor = attributes.getColor(2, innerTextColor);
		innerWaterColor = attributes.getColor(3, innerWaterColor);
        progress = attributes.getInt(4, progress);        
        strokeColor = attributes.getColor(5, strokeColor);
        strokeWidth = attributes.getDimensionPixelSize(6, strokeWidth);

		attributes.recycle();
		
		// Paints are built only after all colours and the stroke width are final, since each paint
		// takes its values at creation.
		initPaints();
	}

	private void initInnerBackgroundPaint() {
		innerBackgroundPaint = new Paint();
		innerBackgroundPaint.setAntiAlias(true);
		innerBackgroundPaint.setColor(innerBackgroundColor);
	}

	private void initInnerTextPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(innerTextColor);
	}
	
	private void initWaterPaint() {
		waterPaint = new Paint();
		waterPaint.setAntiAlias(true);
		waterPaint.setColor(innerWaterColor);
	}
	
	private void initPaints() {
		initWholePaint();
		initInnerBackgroundPaint();
		initInnerTextPaint();
		initWaterPaint();
		initStrokePaint();
		// The rectangles start empty and get real bounds only in onLayout.
		initRects();
	}
	
	private void initRects() {
		boundsRect = new RectF();
		arcRect = new RectF();
		clipRect = new RectF();
		pieRect = new RectF();
	}
	
	private void initStrokePaint() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true); // 抖动处理
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND); // 圆头
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);		
	}

	private void initWholePaint() {
		wholePaint = new Paint();
		wholePaint.setAntiAlias(true);
		wholePaint.setColor(wholeForegroundColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureHeight(int measureSpec) {
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	    int result = specSize;
	    if (specMode == MeasureSpec.EXACTLY) {
	        // We were told how big to be
	        result = specSize;
	    } else {
	        // Without an exact size the view asks only for its padding, capped by an AT_MOST
	        // limit. Padding of 8 and 8 gives 16 whether the limit is 300 or the mode is
	        // UNSPECIFIED.
	        result = getPaddingTop() + getPaddingBottom();
	        if (specMode == MeasureSpec.AT_MOST) {
	            // Respect AT_MOST value if that was what is called for by measureSpec
	            result = Math.min(result, specSize);
	        }
	    }
	    return result;
	}

	private int measureWidth(int measureSpec) {
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	    int result = specSize;
	    if (specMode == MeasureSpec.EXACTLY) {
	        // We were told how big to be
	        result = specSize;
	    } else {
	        // Same rule as measureHeight, using left and right padding.
	        result = getPaddingLeft() + getPaddingRight();
	        if (specMode == MeasureSpec.AT_MOST) {
	            // Respect AT_MOST value if that was what is called for by measureSpec
	            result = Math.min(result, specSize);
	        }
	    }
	    return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Later draws paint over earlier ones, so text lies over the water and the fill wedge over
		// everything.
		if (progress == 100) {
			drawWhole(canvas);
		} else {
			drawStroke(canvas);
			drawInnerBackground(canvas);
			if (progress != 0)
			    drawWater(canvas);
		}
		
		if (text != null)
		    drawText(canvas);
		
		drawFill(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Rectangles are resized only when the layout changed. Half the stroke is taken with
		// integer division, so a stroke of 5 insets by 2.
		if (changed) {
			size = Math.min(getWidth(), getHeight());
			arcRect.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
			pieRect.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
			boundsRect.set(0, 0, size, size);
		}
	}

	/**
	 * Takes a colour resource id, not a colour value; the paint is updated at once, but no redraw
	 * is requested.
	 */
	public CircleStateView setWholeForegroundColor(int colorRes) {
		wholeForegroundColor = getResources().getColor(colorRes);
		if (wholePaint != null) {
			wholePaint.setColor(wholeForegroundColor);
		}
		return this;
	}

	/**
	 * Alias of setWholeForegroundColor, as is setCircleColor.
	 */
	public CircleStateView setForegroundColor(int colorRes) {
		return setWholeForegroundColor(colorRes);
	}

	public CircleStateView setCircleColor(int colorRes) {
		return setWholeForegroundColor(colorRes);
	}
	
	public CircleStateView setInnerBackgroundColor(int colorRes) {
	    innerBackgroundColor = getResources().getColor(colorRes);
	    if (innerBackgroundPaint != null)
	        innerBackgroundPaint.setColor(innerBackgroundColor);
	    return this;
	}
	
	public CircleStateView setInnerTextColor(int colorRes) {
	    innerTextColor = getResources().getColor(colorRes);
	    if (textPaint != null)
	        textPaint.setColor(innerTextColor);
	    return this;
	}

	public CircleStateView setCenterTextColor(int colorRes) {
		return setInnerTextColor(colorRes);
	}

	/**
	 * Besides changing the font, a non-null typeface switches drawText to the larger half-size
	 * text.
	 */
	public CircleStateView setTypeface(Typeface typeface) {
		this.typeface = typeface;
		if (textPaint != null)
			textPaint.setTypeface(typeface);
		return this;
	}
	
	public CircleStateView setInnerWaterColor(int colorRes) {
	    innerWaterColor = getResources().getColor(colorRes);
        if (waterPaint != null)
            waterPaint.setColor(innerWaterColor);
        return this;
	}  
    
    public CircleStateView setStrokeColor(int colorRes) {
        strokeColor = getResources().getColor(colorRes);
        if (strokePaint != null)
            strokePaint.setColor(strokeColor);
        return this;
    }
	
    /**
     * Only stored: drawText reads it on the next draw, and the rectangles use it after the next
     * changed layout.
     */
    public CircleStateView setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
    
    /**
     * No redraw is requested; call refresh after changing progress or text.
     */
    public CircleStateView setProgress(int progress) {
        this.progress = progress;
        return this;
    }

	/**
	 * Unlike the other setters this one redraws right away; a fillColor of 0 draws nothing.
	 */
	public void setFillProgress(int fillPercent, int fillColor) {
		this.fillPercent = fillPercent;
		this.fillColor = fillColor;
		invalidate();
	}
	
	public CircleStateView setText(String text) {
	    this.text = text;
	    return this;
	}
	
	public CircleStateView setTextResource(int resId) {
	    this.text = getResources().getString(resId);
	    return this;
	}
	
	public void refresh() {
	    invalidate();
	}

	/**
	 * Takes effect on the next draw, since drawText recomputes the size each time.
	 */
	public void setTextScale(float scale) {
		textScale = scale;
	}
	
}
