/*
 * Draws a rounded track whose colour blends from off to on, with a white knob whose position
 * follows progress from 0 to 1. isOn changes at once, while progress either jumps to the target or
 * is animated there. A click goes through performClick, which flips the state with animation and
 * then notifies the listener.
 */
package com.talvarex.creditloan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件
 * 点击切换状态并回调 OnSwitchStateChangeListener；代码里调用 setOn 只改变状态，不回调。
 */
public class ShSwitchView extends View {

	private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
	private static final int COLOR_ON = Color.parseColor("#4CD964");
	private static final int COLOR_KNOB = Color.WHITE;
	private static final long ANIMATION_DURATION = 200;

	private boolean isOn;
	/**
	 * 滑块位置：0 关，1 开
	 */
	private float progress;
	/**
	 * Only one animation runs at a time. setOn cancels the previous one, so the new animation
	 * starts from wherever progress stopped.
	 */
	private ValueAnimator animator;
	private Paint paint;
	private RectF rect = new RectF();

	private OnSwitchStateChangeListener onSwitchStateChangeListener;

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(View view, boolean isOn);
	}

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setClickable(true);
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.onSwitchStateChangeListener = listener;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean on) {
		setOn(on, false);
	}

	/**
	 * The state is set before any drawing changes, so isOn already returns the new value while the
	 * knob is still moving.
	 */
	public void setOn(boolean on, boolean animated) {
		isOn = on;
		if (animator != null) {
			animator.cancel();
		}
		float target = on ? 1f : 0f;
		if (animated) {
			animator = ValueAnimator.ofFloat(progress, target);
			animator.setDuration(ANIMATION_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					progress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			progress = target;
			invalidate();
		}
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener receives the new value.
		setOn(!isOn, true);
		if (onSwitchStateChangeListener != null) {
			onSwitchStateChangeListener.onSwitchStateChange(this, isOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize uses 52x32 dp unless the parent forces a size or caps it lower.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (32 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// Half the inner height, so the track ends are semicircles and the knob centre travels
		// from left + r to left + w - r.
		float r = h / 2;
		// 底色
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块
		float knobRadius = r - h / 16;
		// Example: w 104 and h 64 give r 32 and knobRadius 28. Progress 0.5 puts the centre at
		// left + 32 + 40 * 0.5 = left + 52.
		float cx = left + r + (w - 2 * r) * progress;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, top + r, knobRadius, paint);
		// A thin outline in the off colour keeps the white knob visible against a light track.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(COLOR_OFF);
		canvas.drawCircle(cx, top + r, knobRadius, paint);
	}

	/**
	 * Mixes each RGB channel linearly: ratio 0 returns from and 1 returns to. Color.rgb makes the
	 * result opaque, so any alpha is dropped.
	 */
	private static int blend(int from, int to, float ratio) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
		return Color.rgb(r, g, b);
	}
}
