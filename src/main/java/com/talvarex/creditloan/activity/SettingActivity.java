/*
 * Settings screen: it shows the installed version, and its click handler sends each row to another
 * screen, to a market page, to a Umeng update check or to a logout confirmation dialog. Logout
 * goes through the shared handler. Confirming the dialog posts message 1, which clears the login
 * state in IApplication, starts AccountLoginActivity as a fresh task and calls
 * IApplication.finishActivity. The inner HttpCallBack decodes a server reply into baseBean and
 * posts message 1, 2 or 3 on the same handler. Message 2 therefore depends on baseBean having been
 * assigned first.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	//标题
	private ImageView iv_back;	//返回按钮
	private TextView tv_title;	//标题
	private LinearLayout ll_edit_login;	//退出登陆
	//更多信息
	private LinearLayout ll_more_query;	//费率查询
	private LinearLayout ll_more_help;	//问题反馈
	private LinearLayout ll_chargerecord;	//检查更新
	private LinearLayout ll_more_giveGood;	//给好评
	private LinearLayout ll_about;	//关于我们
	private TextView tv_version;	//版本号
	
	/**
	 * Held in a field so the anonymous confirm listener can reach and dismiss it; each logout tap
	 * replaces it with a new dialog.
	 */
	private CustomerDialog dialog;
	private SharedPreferencesUtil sharedpreferencesutil;
	
	/**
	 * Last reply decoded by HttpCallBack; message 2 reads its message text, so it is only valid
	 * after a successful callback has assigned it.
	 */
	private BaseBean3 baseBean;
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_setting);
	}
	
	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		sharedpreferencesutil = SharedPreferencesUtil.getInstance(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getText(R.string.title_setting));
		
		ll_more_query = (LinearLayout) findViewById(R.id.ll_more_query);
		ll_more_help = (LinearLayout) findViewById(R.id.ll_more_help);
		ll_chargerecord = (LinearLayout) findViewById(R.id.ll_chargerecord);
		ll_edit_login = (LinearLayout) findViewById(R.id.ll_edit_login);
		ll_more_giveGood = (LinearLayout) findViewById(R.id.ll_more_giveGood);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		
		tv_version = (TextView) findViewById(R.id.tv_version);
		// Prefixes the version name with "v", so a version name of 1.2.0 shows as v1.2.0.
		tv_version.setText("v"+CommonUtils.getVersionName(mActivity, getPackageName()));
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		ll_more_query.setOnClickListener(this);
		ll_more_help.setOnClickListener(this);
		ll_chargerecord.setOnClickListener(this);
		ll_edit_login.setOnClickListener(this);
		ll_about.setOnClickListener(this);
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The transition is set before finish so the closing screen slides out to the right,
			// the reverse of the left slide used when opening the screens below.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			break;
		case R.id.ll_more_query:
			Intent intent = new Intent(this,RateQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.ll_more_help:
			Intent intent1 = new Intent(this,FeedEditActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.ll_about:
			Intent intent2 = new Intent(this,AboutActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.ll_more_giveGood:
			// Builds a market details URI from a fixed package id and opens it with the VIEW
			// action.
			Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+"com.wwx.tvmaster"));
            startActivity(viewIntent);
			break;
		case R.id.ll_chargerecord:
			//友盟检查更新
			UmengUpdateAgent.forceUpdate(this);
			// This listener shows a toast only for statuses 1 and 3 and ignores every other
			// status.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 1: // no update
						Toast.makeText(SettingActivity.this, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(SettingActivity.this, "检测更新超时，请检查网络！", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			});
			
			break;
		case R.id.ll_edit_login:
			dialog = new CustomerDialog(this);
			dialog.messageDialog(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Logout goes through the handler instead of running inline, so this dialog
					// and a successful server reply share the same message-1 path.
					handler.sendEmptyMessage(1);
					dialog.dismiss();
				}
			}, "是否退出登录？", "确定");
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and can show
	 * toasts and start activities even when messages come from network callbacks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				IApplication.getInstance().setLogin(false);
				Intent intent = new Intent(SettingActivity.this,
						AccountLoginActivity.class);
				// NEW_TASK together with CLEAR_TASK drops every existing activity in the task, so
				// pressing back on the login screen cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				IApplication.finishActivity();
				break;
			case 2:
				Toast.makeText(SettingActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(SettingActivity.this, "退出失败!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Network callback that decodes the raw reply with CommonUtils.parse before Gson maps it into
	 * BaseBean3. A parse or mapping error is caught and printed, no message is posted, and the UI
	 * gets no feedback.
	 */
	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {
			
		}

		@Override
		public void loadingCallBack(long total, long current,
				boolean isUploading) {
			
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			try {
				String decodeMsg = CommonUtils.parse(responseInfo.result
						.toString());
				baseBean = new Gson().fromJson(decodeMsg,
						BaseBean3.class);
				// Flag "0000" reuses the logout path of message 1, and "0003" goes to
				// IApplication.Logout with the server message. Any other flag shows that message
				// through message 2.
				if("0000".equals(baseBean.flag)){
					handler.sendEmptyMessage(1);
				}else if("0003".equals(baseBean.flag)){
					IApplication.Logout(mActivity,
							baseBean.getMsg());
				}else{
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			// Any request failure shows the fixed failure toast through message 3.
			handler.sendEmptyMessage(3);
		}
		
	}


}
