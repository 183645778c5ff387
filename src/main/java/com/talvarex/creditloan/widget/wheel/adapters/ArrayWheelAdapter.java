/*
 * Adapts an array to the wheel. The item count is the array length, and CharSequence elements are
 * returned unchanged. Other elements go through toString, null elements show as empty text, and
 * out-of-range indexes give null.
 */
package com.talvarex.creditloan.widget.wheel.adapters;

import android.content.Context;

/**
 * 数组数据的滚轮适配器，显示每一项的toString()
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item == null ? "" : item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
