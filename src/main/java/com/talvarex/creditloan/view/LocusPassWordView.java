package com.talvarex.creditloan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvarex.creditloan.utils.LockPatternUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格解锁（旧版）：点的编号 1~9，画完后把经过的点拼成密码交给 OnCompareListener，
 * 与保存的手势密码（gesture_key）比较。
 */
public class LocusPassWordView extends View {

	private static final int COUNT = 3;

	private float[] centerX = new float[COUNT * COUNT];
	private float[] centerY = new float[COUNT * COUNT];
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<Integer> selected = new ArrayList<Integer>();
	private boolean isDrawing;
	/**
	 * 为 true 时在下次绘制或触摸前重新按大小排布九个点
	 */
	private boolean first = true;
	private OnCompareListener onCompareListener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnCompareListener {
		void onCompare(String password);
	}

	public void setOnCompareListener(OnCompareListener listener) {
		this.onCompareListener = listener;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	/**
	 * 与保存的手势密码比较
	 */
	public boolean verifyPassword(String password) {
		String saved = LockPatternUtils.getLockPattern(getContext(), "gesture_key");
		return password != null && password.length() > 0 && password.equals(saved);
	}

	/**
	 * 清除画出的轨迹
	 */
	public void clearPassword() {
		selected.clear();
		isDrawing = false;
		invalidate();
	}

	private void initPoints() {
		int side = Math.min(getWidth(), getHeight());
		float cell = side / (float) COUNT;
		for (int i = 0; i < COUNT * COUNT; i++) {
			centerX[i] = (getWidth() - side) / 2f + cell * (i % COUNT + 0.5f);
			centerY[i] = (getHeight() - side) / 2f + cell * (i / COUNT + 0.5f);
		}
		radius = cell * 0.3f;
		first = side == 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (first) {
			initPoints();
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 8);
		for (int i = 0; i < COUNT * COUNT; i++) {
			paint.setColor(selected.contains(i) ? Color.parseColor("#3F8EF0") : Color.parseColor("#CCCCCC"));
			canvas.drawCircle(centerX[i], centerY[i], radius, paint);
		}
		paint.setColor(Color.parseColor("#3F8EF0"));
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX[selected.get(i - 1)], centerY[selected.get(i - 1)],
					centerX[selected.get(i)], centerY[selected.get(i)], paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (first) {
			initPoints();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			isDrawing = true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; isDrawing && i < COUNT * COUNT; i++) {
				float dx = event.getX() - centerX[i];
				float dy = event.getY() - centerY[i];
				if (!selected.contains(i) && dx * dx + dy * dy <= radius * radius) {
					selected.add(i);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDrawing && !selected.isEmpty() && onCompareListener != null) {
				isDrawing = false;
				StringBuilder password = new StringBuilder();
				for (int index : selected) {
					password.append(index + 1);
				}
				onCompareListener.onCompare(password.toString());
			}
			isDrawing = false;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}
}
