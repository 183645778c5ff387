/*
 * Collects free-text feedback, posts it to the server through NetUtils, and on a successful reply
 * shows a thank-you dialog that closes the screen a second later. Clicks arrive through onClick,
 * which sends the submit button to clickFeedBack, and NetUtils reports back through the
 * NetUtilsListener callbacks. The isShow flag is raised in onResume and lowered in onPause, so the
 * closing dialog only appears while the activity is in the foreground. A separate method builds a
 * dialog pinned to the bottom of the screen whose phone number opens the dialer.
 */
package com.talvarex.creditloan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.NetUtils.NetUtilsListener;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FeedEditActivity extends BaseActivity implements OnClickListener,NetUtilsListener {

	private EditText editText;
	private Button bt_more_feedback;
	private ImageView iv_back;
	private NetUtils netUtils;
	/**
	 * Reused for every request; clickFeedBack clears it first, so a second tap sends two fields,
	 * not four.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	private CustomerDialog dialog;
	private boolean isShow = false;
	private TextView tv_phone;
	private Button bt_more_cancel;
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_more_feedback);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back); 
		bt_more_feedback = (Button) findViewById(R.id.bt_more_feedback);
		editText = (EditText) findViewById(R.id.et_more_suggest);
		// NetUtils gets this activity as its listener, so replies come back through the success
		// and fail methods below.
		netUtils = new NetUtils(mActivity, this);
	}

	@Override
	public void setListener() {
		
		iv_back.setOnClickListener(this);
		// Uses the views found in init, so init must have run first; only the back arrow and the
		// submit button get listeners here.
		bt_more_feedback.setOnClickListener(this);
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			// Sets the slide-out animation for the back navigation before finish closes the
			// screen.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();	
			break;
		case R.id.bt_more_feedback:
			clickFeedBack();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 点击意见反馈
	 * */
	public void clickFeedBack(){
		String editStr =editText.getText().toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty and shows the
		// toast without any request.
		if(TextUtils.isEmpty(editStr)){
			ToastAlone.showToast(FeedEditActivity.this, "请输入反馈信息", Toast.LENGTH_SHORT);
		}else{
			formparams.clear();
			formparams.add(new BasicNameValuePair("content_", editStr));
			// The feedback channel is always sent as the fixed value 2, next to the trimmed text.
			formparams.add(new BasicNameValuePair("feedback_way_", "2"));
			try {
				netUtils.postRequest("https://h5.lender.example:8020/app-esb/esb/common/saveFeedBack.jhtml", formparams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void start() {
		
	}

	@Override
	public void success(JSONObject msg,String flag) {
		// True only between onResume and onPause; a reply that arrives after the user left is
		// dropped and no dialog shows.
		if (isShow) {
			newThread();
		}
	}

	@Override
	public void success(String msg) {
		
	}

	@Override
	public void fail(String msg) {
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		isShow = true;
	}
	
	/**
	 * 完结对话框
	 */
	private void newThread() {
		dialog = new CustomerDialog(this);
		dialog.finishDialog("谢谢您的反馈!");
		dialog.show();
		// The Handler is created on the thread that calls newThread, so handleMessage runs there,
		// while the worker thread below only sleeps and posts the message.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					finish();
					dialog.dismiss();
				}
			}
		};
		Thread th = new Thread() {
			@Override
			public void run() {
				// Waits 1000 ms so the thank-you message stays visible before the handler finishes
				// the activity and dismisses the dialog.
				SystemClock.sleep(1000);
				Message mess = new Message();
				mess.what = 1;
				handler.sendMessage(mess);
			}
		};
		th.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
	}
	
	public void showDialogPhone(){
		View viewPhone = getLayoutInflater().inflate(R.layout.activity_more_alert_phone, null);
		// A local dialog, separate from the dialog field that newThread uses.
		final  Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(viewPhone,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height, with full width and wrapped height, pushes the window to
		// the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		tv_phone = (TextView) viewPhone.findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a tel URI from whatever text the view shows and opens the dialer with it;
				// ACTION_DIAL does not place the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + tv_phone.getText()));
				startActivity(intent);
			}
		});
		
		bt_more_cancel = (Button) viewPhone.findViewById(R.id.bt_more_cancel);
		bt_more_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
	}
	
}
