/*
 * Queries the media store once in onCreate and shows file names in a simple list, keeping the full
 * paths in a parallel list. The position of a tapped row indexes paths directly, so both lists
 * must be filled in the same order.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.photoselector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择一张本地图片
 * <p>
 * Lists the images in the media store, newest first. Tapping one returns RESULT_OK with "type" 0
 * and its "path"; back returns RESULT_CANCELED with no data.
 */
public class PhotoSelectorActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView lvPhotos;
	private List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photoselector);
		lvPhotos = (ListView) findViewById(R.id.lv_photos);
		lvPhotos.setEmptyView(findViewById(R.id.tv_empty_photos));
		findViewById(R.id.btn_back_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		List<String> names = new ArrayList<String>();
		// The query runs on the main thread during onCreate; a failed query yields an empty list,
		// and the empty view is shown.
		for (String path : queryImages()) {
			paths.add(path);
			names.add(new File(path).getName());
		}
		lvPhotos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvPhotos.setOnItemClickListener(this);
	}

	/**
	 * 查询媒体库中的图片路径，最新的在前
	 */
	private List<String> queryImages() {
		List<String> result = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			// A null cursor skips the loop. Rows with a null path, or whose file is no longer on
			// disk, are dropped, so paths lists only existing files.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					result.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the cursor is released even when reading throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// The caller reads the result from the extras bundle: type as the int 0 and path as the
		// full file path.
		bundle.putInt("type", 0);
		bundle.putString("path", paths.get(position));
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
