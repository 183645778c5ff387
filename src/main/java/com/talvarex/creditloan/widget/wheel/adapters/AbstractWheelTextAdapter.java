/*
 * Supplies wheel items as centered, single-line TextViews whose text comes from the subclass's
 * getItemText. Both getItem and getEmptyItem go through getTextView. getTextView reuses any
 * TextView passed back as convertView, or else builds a new one styled from the current textColor
 * and textSize. Data-set observers are kept in a list that is created on first registration.
 */
package com.talvarex.creditloan.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮的文字适配器基类：每一项是一个居中的单行TextView，文字由getItemText提供
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 默认文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	/** 默认文字大小(sp) */
	public static final int DEFAULT_TEXT_SIZE = 18;
	/** 每一项上下的留白(dp) */
	private static final int ITEM_PADDING = 8;

	protected Context context;
	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	/**
	 * Null until the first registerDataSetObserver call; unregister checks for null, so it can run
	 * before any registration.
	 */
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only read when getTextView builds a new view, so views already built or reused keep their
	 * old size.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 返回index项要显示的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The range comes from the subclass's getItemsCount. An index outside it returns null
		// instead of a view, so callers must handle a missing item.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = getTextView(convertView);
		CharSequence text = getItemText(index);
		// A null text is set as empty so that a reused view never keeps the previous item's text.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = getTextView(convertView);
		// Clearing matters because convertView may still show an earlier item's text.
		textView.setText("");
		return textView;
	}

	/**
	 * A TextView handed in is returned without restyling. Null or any other view type gets a new
	 * one. The 8 dp padding is converted with display density, e.g. 16 px at density 2.0, and
	 * applied to top and bottom only.
	 */
	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView textView = new TextView(context);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
				context.getResources().getDisplayMetrics());
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextColor(textColor);
		// The size is in sp, so it scales with the user's font-size setting as well as density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}
}
