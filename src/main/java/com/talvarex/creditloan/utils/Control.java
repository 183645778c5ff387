package com.talvarex.creditloan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * The Class Control.
 * 控件的抽象父类
 */
public abstract class Control extends View
{
	protected int tabIndex = 0; // 当前 Control 的 Index
	protected boolean isActive = false; // 当前是否 处于 active 状态

	protected Activity activity; // 当前的 Activity
	
	public int width;
	public int height;
	public int x;
	public int y;
	public boolean visible;
	public int beginY;
	public boolean isFocus;
	
	/** The mDisplayMetrics. */
	protected DisplayMetrics mDisplayMetrics;
	/** The Display. */
	protected Display mDisplay;
  
	/**
	 * Stays null after the one-argument constructor until setRect is called.
	 */
	public Rectangle rect = null;
	/**
	 * Subclasses must provide their own cleanup.
	 */
	public abstract void cleanUp();
	
	/**
	 * 创建控件并读取屏幕信息
	 * 
	 * @param context 上下文
	 */
	public Control(Context context)
	{
		super(context);
		// The context must be an Activity. Any other Context throws ClassCastException here.
		activity = (Activity) context;
	
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		
		
		mDisplayMetrics = new DisplayMetrics();
		// Screen metrics are read once at construction. Nothing in this class refreshes them after
		// a configuration change.
		mDisplay.getMetrics(mDisplayMetrics);
	}

	/**
	 * 按指定区域创建控件并读取屏幕信息
	 * 
	 * @param context 上下文
	 */
	public Control(Context context, Rectangle rect)
	{
		super(context);
		activity = (Activity) context;
		// rect must not be null. Its values are copied into the public int fields at this point.
		width = rect.getWidth();
		height = rect.getHeight();
		x = rect.getX();
		y = rect.getY();
		this.rect = rect;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = windowManager.getDefaultDisplay();
		mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
	}
	public void setBeginY(int y){
			beginY = y;
	}
	
	/**
	 * Updates rect and its four copied fields together so they stay consistent.
	 */
	public void setRect(Rectangle rect)
	{
		width = rect.getWidth();
		height = rect.getHeight();
		x = rect.getX();
		y = rect.getY();
		this.rect = rect;
	}
	
	
	/**
	 * On Pressed.
	 * 
	 * @param key
	 *            the key
	 */
	public void onPressed(int key)
	{
	}

	/**
	 * On Released.
	 * 
	 * @param keyCode
	 *            the key code
	 */
	public void onReleased(int keyCode)
	{
	}

	/**
	 * On Pointer Pressed.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public void onPointerPressed(int x, int y)
	{
	}

	/**
	 * On Pointer Released.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public void onPointerReleased(int x, int y)
	{
	}

	/**
	 * On Pointer Dragged.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public void onPointerDragged(int x, int y)
	{
	}
	
	/**
	 * On Long Press.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public void onLongPress(int x, int y){
		
	}


	/**
	 * On Active.
	 */
	public void onActive()
	{
		isActive = true;
	}

	/**
	 * On Lost Active.
	 */
	public void onLostActive()
	{
		isActive = false;
	}

	/**
	 * Sets the tab index.
	 * 
	 * @param ti
	 *            the new tab index
	 */
	public void setTabIndex(int ti)
	{
		tabIndex = ti;
	}

	/**
	 * Gets the tab index.
	 * 
	 * @return the tab index
	 */
	public int getTabIndex()
	{
		return tabIndex;
	}

	/**
	 * Checks if is active.
	 * 
	 * @return true, if is active
	 */
	public boolean isActive()
	{
		return isActive;
	}

}
