/*
 * Dialog without a title bar whose content is the layout resource given to the constructor. The
 * layout is applied in onCreate, so the id must be valid when the dialog is first shown.
 */
package com.talvarex.creditloan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 自定义对话框
 * 
 */
public class ActivityCustomCity extends Dialog {
	/** 事件监听 */
	private OnCustomDialogListener customDialogListener;
	/** 布局文件 */
	private int layoutId;

	/**
	 * 自定义对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public ActivityCustomCity(Context context) {
		super(context);
	}

	/**
	 * 自定义对话框
	 * 
	 * @param context
	 *            上下文
	 * @param layout
	 *            自定义布局
	 * @param customDialogListener
	 *            事件监听
	 */
	public ActivityCustomCity(Context context, int layout,
			OnCustomDialogListener customDialogListener) {
		super(context);
		this.customDialogListener = customDialogListener;
		this.layoutId = layout;
	}

	public interface OnCustomDialogListener {
		public void back(String citys);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, after which window features can no longer be
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(layoutId);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityCustomCity.this.dismiss();
		}
		
	};
}
