/* Stand-in for the SenseTime liveness-detection SDK (com.sensetime.stlivenesslibrary), not served by Maven Central: the
   detection screen. There is no camera check here; it ends at once with RESULT_CANCELED and writes no image. */
package com.sensetime.stlivenesslibrary.ui;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

	/** Intent extra: the folder the detection images are written to. */
	public static final String EXTRA_RESULT_PATH = "com.sensetime.liveness.resultPath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
