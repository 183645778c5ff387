/*
 * A frame holding one centred ImageView. loadImage reads an image's size first, then decodes it at
 * a power-of-two reduction that keeps each side under twice the screen's larger side.
 */
package com.photoselector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;

/**
 * 大图预览的一页：按屏幕大小缩小解码后居中显示
 */
public class PhotoPreview extends FrameLayout {

	private ImageView ivContent;

	public PhotoPreview(Context context) {
		super(context);
		ivContent = new ImageView(context);
		ivContent.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
	}

	public void loadImage(PhotoModel photoModel) {
		if (photoModel == null || photoModel.getOriginalPath() == null) {
			ivContent.setImageDrawable(null);
			return;
		}
		String path = photoModel.getOriginalPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int sampleSize = 1;
		// Doubles the sample while halving again would still leave a side of at least maxSide. For
		// example, 4000x3000 on a 1080x1920 screen (maxSide 1920) stops at 2, decoding about
		// 2000x1500. An unreadable file leaves -1 sizes, so the sample stays 1.
		while (options.outWidth / (sampleSize * 2) >= maxSide
				|| options.outHeight / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		ivContent.setImageBitmap(bitmap);
	}
}
