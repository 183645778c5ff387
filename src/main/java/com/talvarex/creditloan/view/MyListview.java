/*
 * A ListView subclass that only passes its XML constructor through and adds no behaviour.
 */
package com.talvarex.creditloan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 录音列表
 */
public class MyListview extends ListView {

	public MyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
