/*
 * Draws the normal ImageView content through a rounded-rectangle clip that covers the whole view,
 * with corners of CORNER_RADIUS dp.
 */
package com.talvarex.creditloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角矩形的ImageView
 */
public class XCRoundRectImageView extends ImageView {
	/** 圆角半径(dp) */
	private static final int CORNER_RADIUS = 8;

	private Path clipPath = new Path();
	private RectF rect = new RectF();
	private float radius;

	public XCRoundRectImageView(Context context) {
		super(context);
		init(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Converted to pixels once at creation, so 8 dp becomes 24 px at density 3.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS,
				context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current size, so a resize needs no extra
		// handling.
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore limit the clip to the image drawing, so nothing drawn later on this
		// canvas is clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
