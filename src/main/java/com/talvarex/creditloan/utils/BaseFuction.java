package com.talvarex.creditloan.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Control 绘制用的基本图形函数：区域为左上角坐标与宽高（像素）
 */
public class BaseFuction
{
	/**
	 * 之后的绘制只落在该区域内
	 */
	public static void setClip(int x, int y, int width, int height, Canvas g)
	{
		g.clipRect(x, y, x + width, y + height);
	}

	public static void fillRect(int x, int y, int width, int height, int color, Canvas g)
	{
		g.drawRect(x, y, x + width, y + height, paint(color));
	}

	public static void fillRoundRect(int x, int y, int width, int height, int rx, int ry, int color, Canvas g)
	{
		g.drawRoundRect(new RectF(x, y, x + width, y + height), rx, ry, paint(color));
	}

	private static Paint paint(int color)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
}
