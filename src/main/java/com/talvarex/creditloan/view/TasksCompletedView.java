/*
 * Draws a full grey ring, then a blue arc from the top whose sweep is proportional to progress,
 * and the percentage as text in the middle. setProgress stores the value and requests a redraw,
 * and onDraw reads it.
 */
package com.talvarex.creditloan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上按进度（0～100）画出蓝色圆弧，中间写百分比
 */
public class TasksCompletedView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * volatile so that a value written from another thread is seen by onDraw on the UI thread.
	 */
	private volatile int progress;

	public TasksCompletedView(Context context) {
		super(context);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 可在任意线程调用 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the width, and the ring is inset by the same amount. Example:
		// width 240 gives a 20 px stroke on a rect running from 20 to 220.
		float stroke = getWidth() / 12f;
		RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#00AAEE"));
		// The sweep starts at -90, which is the top, and runs clockwise. Progress 25 gives 360 *
		// 25 / 100 = 90 degrees.
		canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getHeight() / 5f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline sits a third of the text size below the centre, so the digits look
		// vertically centred.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
