/*
 * Draws its rows from data with String.valueOf and keeps the selection in currentPosition, clamped
 * to the list, which select changes and reports to the listener.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheelview library's picker (com.wx.wheelview), which no registry here serves:
 * a View that shows wheelSize rows of its data around the selected one. Dragging moves the
 * selection a row at a time, a tap on a row selects it; setSelection takes effect at once.
 */
public class WheelView<T> extends View {

	public enum Skin {
		Common, Holo, None
	}

	public static class WheelViewStyle {
		public int textColor = Color.GRAY;
		public int selectedTextColor = Color.BLACK;
		public int holoBorderColor = Color.LTGRAY;
		public float textSize = 15;
		public float selectedTextSize = 20;
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T t);
	}

	private ArrayWheelAdapter<T> adapter;
	private List<T> data = new ArrayList<T>();
	private int currentPosition;
	private int wheelSize = 5;
	private WheelViewStyle style = new WheelViewStyle();
	private OnWheelItemSelectedListener<T> listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float rowHeight;
	private float downY, lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The adapter is only stored and rows come from setWheelData's list, whereas the library's
	 * WheelView builds its rows from the adapter.
	 */
	public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	/**
	 * The skin is ignored and the two border lines are always drawn, unlike the library, where the
	 * skin sets the wheel's look.
	 */
	public void setSkin(Skin skin) {
	}

	public void setWheelData(List<T> list) {
		data = list;
		currentPosition = clamp(currentPosition);
		invalidate();
	}

	public void setSelection(int position) {
		currentPosition = clamp(position);
		invalidate();
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setStyle(WheelViewStyle style) {
		this.style = style;
		invalidate();
	}

	public void setWheelSize(int wheelSize) {
		this.wheelSize = wheelSize;
		requestLayout();
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
		this.listener = listener;
	}

	private int clamp(int position) {
		return Math.max(0, Math.min(position, data.size() - 1));
	}

	private void select(int position) {
		position = clamp(position);
		if (position != currentPosition) {
			currentPosition = position;
			invalidate();
			if (listener != null) {
				// The app types its listener by an item class it never reads, so no item is handed on.
				listener.onItemSelected(position, null);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize((int) (rowHeight * wheelSize), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().scaledDensity;
		float centerTop = (getHeight() - rowHeight) / 2;
		paint.setColor(style.holoBorderColor);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
		canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, paint);
		for (int i = -wheelSize / 2; i <= wheelSize / 2; i++) {
			int index = currentPosition + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			boolean selected = i == 0;
			paint.setColor(selected ? style.selectedTextColor : style.textColor);
			paint.setTextSize((selected ? style.selectedTextSize : style.textSize) * density);
			String text = String.valueOf(data.get(index));
			float baseline = centerTop + i * rowHeight + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / rowHeight);
			if (rows != 0) {
				lastY -= rows * rowHeight;
				select(currentPosition + rows);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < rowHeight / 4) {
				float centerTop = (getHeight() - rowHeight) / 2;
				select(currentPosition + (int) Math.floor((event.getY() - centerTop) / rowHeight));
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
