/*
 * Title-less dialog showing a caller-supplied layout whose button reports to an
 * OnCustomDialogListener and then closes the dialog. The layout must contain a view with id
 * clickbtn, which onCreate wires to the click listener.
 */
package com.talvarex.creditloan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talvarex.creditloan.R;

/**
 * 自定义对话框
 * 
 */
public class ActivityCustomDialog extends Dialog {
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
	public ActivityCustomDialog(Context context) {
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
	public ActivityCustomDialog(Context context, int layout,
			OnCustomDialogListener customDialogListener) {
		super(context);
		this.customDialogListener = customDialogListener;
		this.layoutId = layout;
	}
	public ActivityCustomDialog(Context context, int layout,
			OnCustomDialogListener customDialogListener,int theme) {
		// The themed constructor also centers the window and sets its width to 100 and its height
		// to 450 pixels through the window's layout params.
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.layoutId = layout;
		Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width =100;
        lp.height = 450;   
        dialogWindow.setAttributes(lp);
	}
	// 回调接口
	public interface OnCustomDialogListener {
		public void back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, after which window features can no longer be
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(layoutId);
		Button clickBtn = (Button) this.findViewById(R.id.clickbtn);
		clickBtn.setOnClickListener(clickListener);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener runs before the dialog is dismissed. The one-argument constructor
			// leaves it unset, so a listener must be supplied before the button is used.
			customDialogListener.back();
			dismiss();
		}
	};
}
