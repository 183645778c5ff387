/* Stand-in for the SenseTime liveness-detection SDK (com.sensetime.stlivenesslibrary), not served by Maven Central: the
   detection screen. There is no camera or face model here: it takes the device's picture as passed (a plain frame),
   writes it as the detection image into the result folder (EXTRA_RESULT_PATH) and returns RESULT_OK, or
   RESULT_CANCELED when the folder cannot be written. */
package com.sensetime.stlivenesslibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class LivenessActivity extends Activity {

	/** Intent extra: the folder the detection images are written to. */
	public static final String EXTRA_RESULT_PATH = "com.sensetime.liveness.resultPath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File folder = new File(getIntent().getStringExtra(EXTRA_RESULT_PATH));
		folder.mkdirs();
		Bitmap frame = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(new File(folder, "liveness_" + System.currentTimeMillis() + ".jpg"))) {
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK);
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
