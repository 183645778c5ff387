/*
 * Horizontal progress bar drawn on a Control and hidden by default. start shows it at 0,
 * setProgress updates the value and requests a redraw, and end and cancel hide it.
 */
package com.talvarex.creditloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.utils.BaseFuction;
import com.talvarex.creditloan.utils.Control;
import com.talvarex.creditloan.utils.Rectangle;

public class ProgressCtrl extends Control {
	private Context context;
	public ProgressCtrl(Context _context) {
		super(_context);
		this.context = _context;
		visible = false;
	}
	
	public ProgressCtrl(Context _context, Rectangle bound) {
		super(_context, bound);
		this.context = _context;
		visible = false;
	}
	
	/**
	 * 释放控件所引用的所有资源 
	 * 
	 */
	public void cleanUp() {
	}
	
	/**
	 * 设置为正在播放
	 */
	public void start()
	{
		progress = 0;
		visible = true;
	}
	
	/**
	 * 设置为播放结束
	 */
	public void end() {
		progress = 100;
		visible = false;
	}
	
	public void cancel() {
		progress = 0;
		visible = false;
	}
	
	/**
	 * 实现数值动态刷新
	 * 
	 * @param p 百分比
	 */
	public void setProgress(int p) {
		progress = p;
		// postInvalidate queues the redraw, so progress can be set from a non-UI thread.
		this.postInvalidate();
	}
	
	/*
	 *  显示
	 */
	@Override
	public void onDraw(Canvas g) {
		// Nothing is drawn while hidden, including after end() has set the value to 100.
		if (!visible)
		    return;
		g.save();
		super.onDraw(g);
		BaseFuction.setClip(x, y, width, height, g);
		BaseFuction.fillRect(x, y, width, height,
				Color.GRAY, g);
		// Filled width is width * progress / 100 in integer math, so width 200 and progress 45
		// give 90 pixels. This first fill starts 6 pixels left of x.
		BaseFuction.fillRect(x - 6, y, (width * ((progress * 100 / 100)) / 100), height,
				context.getResources().getColor(R.color.progress_rate_color), g);
		BaseFuction.fillRoundRect(x, y, width * (progress * 100 / 100) / 100, height, 6, 6, context.getResources().getColor(R.color.progress_rate_color), g);
		g.restore();
	}
	
	private int progress;
}
