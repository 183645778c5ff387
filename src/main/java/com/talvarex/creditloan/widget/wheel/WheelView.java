/*
 * Builds its rows as real child views: rebuildItems clears the layout and asks the adapter for
 * visibleItems rows around currentItem, using empty items past either end of the data. Every
 * change of the current item goes through setCurrentItem, which notifies change listeners and then
 * rebuilds; this holds for code calls, drags and taps alike. Touches are taken away from the rows,
 * and a drag is counted in whole heights of the centre row. Scroll listeners hear a start once the
 * drag passes the touch slop and an end on up or cancel.
 */
package com.talvarex.creditloan.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.creditloan.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.talvarex.creditloan.widget.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮选择控件
 * <p>
 * Shows visibleItems rows from the adapter with the current item in the middle row, between two
 * lines. Dragging moves the current item one row per row height; tapping a row makes it current.
 * Rows outside the data are filled with the adapter's empty item.
 */
public class WheelView extends LinearLayout {

	/** 默认显示的行数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 上下两行的透明度 */
	private static final float SIDE_ITEM_ALPHA = 0.4f;

	/** setAdapter 给出的行的文字大小（像素），0 为默认大小 */
	public int TEXT_SIZE = 0;

	/**
	 * An odd count keeps the current row exactly in the middle. With an even count the current row
	 * is visibleItems / 2, one below the middle.
	 */
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int currentItem = 0;
	private WheelViewAdapter viewAdapter;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private int touchSlop;
	private float downY;
	private float lastTouchY;
	/**
	 * Drag distance not yet turned into whole rows. It carries across move events, so slow drags
	 * still add up.
	 */
	private float scrollDelta;
	/**
	 * True from the move that first passes the slop until the next up or cancel.
	 */
	private boolean isScrollingPerformed;
	private Paint linePaint;

	/**
	 * Any data change rebuilds the rows from the adapter. currentItem is not clamped again here.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		setOrientation(VERTICAL);
		// Drawing is turned on for this layout, which skips it by default.
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#00aaee"));
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics()));
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * 设置数据，当前项超出新数据的范围时回到最后一项
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = adapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
			// Example: currentItem 7 with a 5-item adapter moves to 4, and an empty adapter gives
			// 0.
			if (currentItem >= viewAdapter.getItemsCount()) {
				currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
			}
		}
		rebuildItems();
	}

	/**
	 * 设置字符串数据，每行显示 adapter.getItem 的文字
	 */
	public void setAdapter(final WheelAdapter adapter) {
		// The wrapper reads TEXT_SIZE each time it creates a row, so a size set before the next
		// rebuild applies to every row.
		setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
			@Override
			protected CharSequence getItemText(int index) {
				return adapter.getItem(index);
			}

			@Override
			public int getItemsCount() {
				return adapter.getItemsCount();
			}

			@Override
			public View getItem(int index, View convertView, ViewGroup parent) {
				View item = super.getItem(index, convertView, parent);
				if (item instanceof TextView && TEXT_SIZE > 0) {
					((TextView) item).setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
				}
				return item;
			}
		});
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围的index不处理
	 */
	public void setCurrentItem(int index) {
		// With no adapter, or with an index outside the data, nothing changes and no listener is
		// called.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run before the rows are rebuilt, so a listener that reads the children
			// still sees the old rows.
			notifyChangingListeners(old, currentItem);
			rebuildItems();
		}
	}

	/**
	 * 设置当前项（不做滚动动画）
	 */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * 重新生成显示的行，当前项在中间一行
	 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Example: currentItem 1 with 5 visible rows gives indices -1 to 3. Index -1 becomes an
		// empty item, and only index 1 is fully opaque.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View view;
			if (i >= 0 && i < count) {
				// No convertView is passed, so every rebuild creates new row views.
				view = viewAdapter.getItem(i, null, this);
			} else {
				view = viewAdapter.getEmptyItem(null, this);
			}
			if (view == null) {
				// A blank View stands in when the adapter returns null, which keeps the row count
				// and the centre index fixed.
				view = new View(getContext());
			}
			view.setAlpha(i == currentItem ? 1f : SIDE_ITEM_ALPHA);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private View getCenterItem() {
		int center = visibleItems / 2;
		// Null until rows exist, for example when there is no adapter.
		return center < getChildCount() ? getChildAt(center) : null;
	}

	private int getItemHeight() {
		View center = getCenterItem();
		// Zero before layout, so a drag cannot move the selection until the rows have been
		// measured.
		return center != null ? center.getHeight() : 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the children, so they sit on top of the rows.
		super.dispatchDraw(canvas);
		View center = getCenterItem();
		if (center != null && center.getHeight() > 0) {
			canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
			canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 行本身不处理触摸，全部交给滚轮
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastTouchY = downY;
			scrollDelta = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!isScrollingPerformed && Math.abs(y - downY) > touchSlop) {
				isScrollingPerformed = true;
				notifyScrollingListenersAboutStart();
			}
			if (isScrollingPerformed) {
				scrollDelta += y - lastTouchY;
				int itemHeight = getItemHeight();
				if (itemHeight > 0) {
					// 手指下移显示前面的项，上移显示后面的项
					int steps = (int) (scrollDelta / itemHeight);
					if (steps != 0) {
						scrollDelta -= steps * itemHeight;
						int target = currentItem - steps;
						// The target is clamped to the data, so a drag past either end stops at
						// the first or last item and the extra distance is dropped.
						target = Math.max(0, Math.min(target, viewAdapter.getItemsCount() - 1));
						setCurrentItem(target);
					}
				}
			}
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				notifyScrollingListenersAboutEnd();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// 点击某一行即选中该行
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
						// Row i shows index currentItem - visibleItems / 2 + i. Tapping an empty
						// row outside the data gives an index that setCurrentItem rejects.
						setCurrentItem(currentItem - visibleItems / 2 + i);
						break;
					}
				}
			}
			// Cleared so that a partial row of drag never carries into the next gesture.
			scrollDelta = 0;
			break;
		default:
			break;
		}
		return true;
	}
}
