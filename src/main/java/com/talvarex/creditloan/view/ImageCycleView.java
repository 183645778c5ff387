/*
 * A LinearLayout subclass that only passes its two constructors to the parent and adds no layout
 * or drawing of its own.
 */
package com.talvarex.creditloan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页顶部轮播图。首页只声明了该类型的字段，没有调用它的成员。
 */
public class ImageCycleView extends LinearLayout {

	public ImageCycleView(Context context) {
		super(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
