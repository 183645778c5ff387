/*
 * Serves an array to the wheel by index and turns each element into text with String.valueOf.
 */
package com.talvarex.creditloan.view.wheelView;

import com.talvarex.creditloan.widget.wheel.WheelAdapter;

/**
 * 数组数据的滚轮适配器（WheelView.setAdapter），每一项显示 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An index outside the array returns null instead of throwing.
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}

	@Override
	public int getMaximumLength() {
		// Length of the longest text, or 0 for an empty array.
		int max = 0;
		for (T item : items) {
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
