package com.talvarex.creditloan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页弧形进度条。首页只声明了该类型的字段，没有调用它的成员。
 */
public class ArcProgressBar extends View {

	public ArcProgressBar(Context context) {
		super(context);
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
