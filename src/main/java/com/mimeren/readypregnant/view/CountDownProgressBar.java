/*
 * Draws the count-down ring entirely from setter state. setRemainSecond (or setTotalTime, which
 * only forwards to it) sets the centre number and the accessibility text, setProgress sets the
 * arc, and startCount/stopCount switch the indicator dot and the prompt line. Each of these calls
 * invalidate. The style setters only store a value, so it shows at the next redraw. onDraw
 * recomputes all geometry from the current view size on every pass.
 */
package com.mimeren.readypregnant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mimeren.readypregnant.utils.DimensionUtils;

/**
 * The detection screen's count-down ring and start/stop button. A thin ring, an arc over it for the
 * progress (0..100, drawn clockwise from the top, or anticlockwise when reversed) with an
 * indicator dot at its head while counting, and the seconds left in the centre with the word for
 * what a tap does. The seconds left are also the view's content description.
 */
public class CountDownProgressBar extends View {

	private int remainSecond;
	private float progress;
	private boolean reverse, counting;
	/**
	 * countTextSize is in sp. The centre number is drawn at twice it and the prompt line at 0.7
	 * times it.
	 */
	private int countTextColor = 0xFFFFFFFF, countTextSize = 23;
	/**
	 * progressLineWidth, like indicatorRadius and indicatorRingWidth, is passed through
	 * DimensionUtils.getSizeInPixels in onDraw before use.
	 */
	private int ringLineColor = 0x66FFFFFF, progressLineColor = 0xFFFFFFFF, progressLineWidth = 2;
	private int indicatorColorIn = 0xFFFF7B93, indicatorColorOut = 0xFFFFFFFF;
	private int indicatorRadius = 8, indicatorRingWidth = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CountDownProgressBar(Context context) {
		this(context, null);
	}

	public CountDownProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// remainSecond is still 0 here, so the description reads "0" until setRemainSecond is
		// called.
		setContentDescription(String.valueOf(remainSecond));
	}

	public void setTotalTime(int totalTime) {
		setRemainSecond(totalTime);
	}

	public void setRemainSecond(int remainSecond) {
		this.remainSecond = remainSecond;
		setContentDescription(String.valueOf(remainSecond));
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void startCount() {
		counting = true;
		invalidate();
	}

	public void stopCount() {
		counting = false;
		invalidate();
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setCountTextColor(int countTextColor) {
		this.countTextColor = countTextColor;
	}

	public void setCountTextSize(int countTextSize) {
		this.countTextSize = countTextSize;
	}

	public void setRingLineColor(int ringLineColor) {
		this.ringLineColor = ringLineColor;
	}

	public void setProgressLineColor(int progressLineColor) {
		this.progressLineColor = progressLineColor;
	}

	public void setProgressLineWidth(int progressLineWidth) {
		this.progressLineWidth = progressLineWidth;
	}

	public void setIndicatorColorIn(int indicatorColorIn) {
		this.indicatorColorIn = indicatorColorIn;
	}

	public void setIndicatorColorOut(int indicatorColorOut) {
		this.indicatorColorOut = indicatorColorOut;
	}

	public void setIndicatorRadius(int indicatorRadius) {
		this.indicatorRadius = indicatorRadius;
	}

	public void setIndicatorRingWidth(int indicatorRingWidth) {
		this.indicatorRingWidth = indicatorRingWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float dotIn = DimensionUtils.getSizeInPixels(indicatorRadius, getContext());
		float dotOut = dotIn + DimensionUtils.getSizeInPixels(indicatorRingWidth, getContext());
		// The radius is shrunk by the whole indicator dot, so the dot at the arc's head stays
		// inside the view. For example, a 200x200 view with dotOut 13 px gives radius 87.
		float radius = Math.min(cx, cy) - dotOut;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DimensionUtils.getSizeInPixels(progressLineWidth, getContext()));
		paint.setColor(ringLineColor);
		canvas.drawCircle(cx, cy, radius, paint);
		// Progress is clamped to 0..100 and turned into degrees. Progress 25 gives a sweep of 90,
		// which ends at 3 o'clock from the -90 start at the top. Reversed, it gives -90 and ends
		// at 9 o'clock.
		float sweep = Math.max(0, Math.min(100, progress)) * 3.6f * (reverse ? -1 : 1);
		paint.setColor(progressLineColor);
		canvas.drawArc(oval, -90, sweep, false, paint);

		paint.setStyle(Paint.Style.FILL);
		if (counting) {
			// Subtracting 90 turns the arc end into a canvas angle measured from 3 o'clock. A
			// sweep of 90 gives 0 radians, so the dot sits at (cx + radius, cy).
			double angle = Math.toRadians(sweep - 90);
			float x = cx + (float) (radius * Math.cos(angle)), y = cy + (float) (radius * Math.sin(angle));
			paint.setColor(indicatorColorOut);
			// The outer circle is drawn first and the inner one over it, leaving a ring
			// indicatorRingWidth wide in indicatorColorOut.
			canvas.drawCircle(x, y, dotOut, paint);
			paint.setColor(indicatorColorIn);
			canvas.drawCircle(x, y, dotIn, paint);
		}

		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, countTextSize, getResources().getDisplayMetrics());
		paint.setColor(countTextColor);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize * 2);
		// The baseline is at cy, so the number sits just above the centre. The prompt's baseline
		// is 1.2 text sizes lower.
		canvas.drawText(String.valueOf(remainSecond), cx, cy, paint);
		paint.setTextSize(textSize * 0.7f);
		canvas.drawText(counting ? "秒 · 点击结束" : "秒 · 点击开始", cx, cy + textSize * 1.2f, paint);
	}
}
