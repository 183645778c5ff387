/*
 * Overlay on a translucent white background that switches between an animated loading image and an
 * error panel. start hides the panel, shows the image and restarts its frame animation.
 * loadingFailed stops the animation and shows the panel. A tap on the panel or its text calls the
 * registered LoadingFailedListener.
 */
package com.talvarex.creditloan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;

/**
 * 加载进度条
 */
public class LoadingProgress extends RelativeLayout implements View.OnClickListener {

	private ImageView iv_loading;

	// 无法加载
	private LinearLayout ll_error;
	private TextView failed;
	private AnimationDrawable animationDrawable;

	private LoadingFailedListener mLoadingFailedListener;

	public LoadingProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingProgress(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// 添加XML
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_dialog, this);

		// 半透明背景
		setBackgroundColor(Color.parseColor("#afffffff"));

		// loadings
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		// The image's drawable in the layout must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) iv_loading.getDrawable();

		// 失败
		ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
		failed = (TextView) view.findViewById(R.id.failed);

		// 监听
		ll_error.setOnClickListener(this);
		failed.setOnClickListener(this);
	}

	// 开始
	public void start() {
		if (iv_loading != null) {
			// 判断是否是错误状态
			if (ll_error.getVisibility() == View.VISIBLE) {
				ll_error.setVisibility(View.GONE);
				iv_loading.setVisibility(View.VISIBLE);
			}

			// AnimationDrawable.start does nothing while running, so stopping first makes start
			// replay from the first frame.
			if (animationDrawable.isRunning()) {
				// 正在运行则先停止
				animationDrawable.stop();
			}
			animationDrawable.start();
		}
	}

	// 停止
	public void stop() {
		if (animationDrawable != null)
			animationDrawable.stop();
	}

	

	public void setLoadingFailedListener(
			LoadingFailedListener mLoadingFailedListener) {
		this.mLoadingFailedListener = mLoadingFailedListener;
	}

	// 加载失败
	public void loadingFailed() {
		// The image is hidden as well as stopped, so only start brings it back.
		if (animationDrawable != null) {
			// 获取结束
			animationDrawable.stop();
			// 设置隐藏转圈
			iv_loading.setVisibility(View.GONE);

			// 错误提示显示
			ll_error.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The panel and the text inside it lead to the same callback.
		switch (v.getId()) {
		case R.id.ll_error:
		case R.id.failed:
			// With no listener set, taps on the error panel do nothing.
			if (mLoadingFailedListener != null) {
				// 加载失败回调

				mLoadingFailedListener.failed();
			}
			break;

		default:
			break;
		}
	}

	public interface LoadingFailedListener {
		void failed();
	}
}
