/* Stand-in for the Wintone bank-card scanning screen (the camera and the scanning SDK's screen, a device), which is not
   available here. The real screen takes the extras "devCode" and "CopyrightInfo" and returns RESULT_OK with the int
   "Success" (2 = recognised) and the card number "StringS". The card held before the camera is given to a run as the
   system property scan.card: this screen answers at once as the real one does when it has read that card. With no card
   given it tells the user to type the number and returns RESULT_CANCELED. */
package com.talvarex.creditloan.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class ScanCamera extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String card = System.getProperty("scan.card");
		if (card == null || card.isEmpty()) {
			Toast.makeText(this, "暂不支持拍照识别，请手动输入卡号", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("Success", 2).putExtra("StringS", card));
		}
		finish();
	}
}
