/*
 * Eagerly created singleton that stores screen metrics: status and bottom area heights, density,
 * width and height. Only setters exist, so nothing here reads the values back. Each field stays 0
 * until its setter is called.
 */
package com.talvarex.creditloan.app;

/**
 * 屏幕参数
 */
public class SettingManager {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static SettingManager instance = new SettingManager();
	private int systemStatusAreaHeight;
	private int systemBottomAreaheight;
	private float density;
	private int screenWidth;
	private int screenHeight;

	public static SettingManager getInstance() {
		return instance;
	}

	public void setSystemStatusAreaHeight(int systemStatusAreaHeight) {
		this.systemStatusAreaHeight = systemStatusAreaHeight;
	}

	public void setSystemBottomAreaheight(int systemBottomAreaheight) {
		this.systemBottomAreaheight = systemBottomAreaheight;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
