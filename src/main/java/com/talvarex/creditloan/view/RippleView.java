/*
 * A tab button whose look follows a stored checked flag. Checked selects the checked icon above
 * the text, the checked colour and the selected state. setCheck only stores the flag, so
 * setDrawable must be called afterwards for the change to show.
 */
package com.talvarex.creditloan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.talvarex.creditloan.R;

/**
 * 底部导航按钮：setCheck 记录是否选中，setDrawable 按选中状态刷新图标和文字颜色。
 */
public class RippleView extends TextView {
	private static final int COLOR_CHECKED = Color.parseColor("#00aaee");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");

	private boolean isCheck = false;

	public RippleView(Context context) {
		super(context);
		init();
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setClickable(true);
		// Applied once at creation, so every button starts with the unchecked look.
		setDrawable();
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(0,
				isCheck ? R.drawable.tab_icon_checked : R.drawable.tab_icon_normal, 0, 0);
		setTextColor(isCheck ? COLOR_CHECKED : COLOR_NORMAL);
		// Setting the selected state as well lets selector-based backgrounds follow the same flag.
		setSelected(isCheck);
	}
}
