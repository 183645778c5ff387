package com.talvarex.creditloan.camera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the Wintone bank-card scanning screen (camera OCR), which is not available here.
 * The real screen takes the extras "devCode" and "CopyrightInfo" and returns RESULT_OK with the int
 * "Success" (2 = recognised) and the card number "StringS". Without a camera or the SDK this screen
 * tells the user to type the number and returns RESULT_CANCELED at once.
 */
public class ScanCamera extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "暂不支持拍照识别，请手动输入卡号", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
