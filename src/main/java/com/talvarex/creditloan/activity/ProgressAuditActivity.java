/*
 * Shows the progress of the user's loan application audit. setData calls findLoanAuditProgress,
 * which sends the stored token as Des3-encoded JSON. HttpCallBack decodes the reply into the
 * shared baseBean and auditBean fields and posts message 1, 2 or 3 to handler. The handler is
 * created on the activity's thread; it hides the loading view and either fills the status and loan
 * fields from auditBean or shows a toast. auditBean is always assigned before message 1 is sent,
 * so the handler can read it, and message 2 takes its text from baseBean.
 */
package com.talvarex.creditloan.activity;

import android.graphics.drawable.AnimationDrawable;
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
import com.talvarex.creditloan.bean.AuditProgressBean;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProgressAuditActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_back;
	private TextView tv_title;//标题栏
	
	private View progress_loading;
	private ImageView iv_loading;//加载中
	/**
	 * Frame animation taken from the loading image; init starts it, and later only its container
	 * is hidden, never the animation stopped.
	 */
	private AnimationDrawable animationDrawable;
	
	private BaseBean3 baseBean;
	private AuditProgressBean auditBean;
	
	private LinearLayout ll_audit;//审批状态布局
	
	private ImageView iv_audit;//审批中显示图片
	private TextView tv_amount;//申请借款金额
	private TextView tv_submit_time;//提交申请时间
	private TextView tv_audit_time;//进入审批时间
	private TextView tv_success_time;//审批通过时间
	private TextView tv_audit_success;//审批通过文本
	
	private TextView tv_loan_success;//借款到账
	private TextView tv_bankName;//银行卡号
	private TextView tv_time;//借款时间
	
	private String bankNo = null;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_progress_audit);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);//返回键
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getText(R.string.title_progress_audit));
		
		progress_loading = findViewById(R.id.loading);//加载中界面
		iv_loading = (ImageView) progress_loading.findViewById(R.id.iv_loading);
		animationDrawable = (AnimationDrawable)iv_loading.getDrawable();
		// start() has no effect on an animation that is already running, so it is stopped first to
		// make it play again from its first frame.
		if(animationDrawable.isRunning()){
			animationDrawable.stop();
		}
		animationDrawable.start();
		
		ll_audit = (LinearLayout) findViewById(R.id.ll_audit);//审批状态布局
		iv_audit = (ImageView) findViewById(R.id.iv_audit);//审批中显示图标
		
		tv_amount = (TextView) findViewById(R.id.tv_amount);//申请借款金额
		tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);//提交申请时间
		tv_audit_time = (TextView) findViewById(R.id.tv_audit_time);//进入审批时间
		tv_success_time = (TextView) findViewById(R.id.tv_success_time);//审批通过时间
		tv_audit_success = (TextView) findViewById(R.id.tv_audit_success);//审批通过文本
		
		tv_loan_success = (TextView) findViewById(R.id.tv_loan_success);//借款到账
		tv_bankName = (TextView) findViewById(R.id.tv_bankName);//银行卡号
		tv_time = (TextView) findViewById(R.id.tv_time);//借款时间
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);//返回键
	}

	@Override
	public void setData() {
		findLoanAuditProgress();
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			this.finish();
			break;
		}
	}
	/**
	 * 处理审批进度请求结果
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Hidden for every message code, so the loading screen goes away on success, on a
			// server error and on a network failure alike.
			progress_loading.setVisibility(View.GONE);
			switch(msg.what){
			case 1:
				//设置状态信息
				ll_audit.setVisibility(View.VISIBLE);
				String status = auditBean.getStatus();
				//审批通过、借款到账只在走到那一步时显示：15/4/5已审批通过，7/8/12/13及续贷各状态已到账
				boolean lent = Arrays.asList("7", "8", "12", "13", "1088", "1089", "1091", "1092", "1093", "1094").contains(status);
				tv_audit_success.setVisibility(lent || Arrays.asList("15", "4", "5").contains(status) ? View.VISIBLE : View.GONE);
				tv_loan_success.setVisibility(lent ? View.VISIBLE : View.GONE);
				//设置借款信息
				try {
					//金额
					tv_amount.setText(auditBean.getApplyAmount());
					//提交时间
					tv_submit_time.setText(CommonUtils.toTimeNoSeconds(auditBean.getSubmitDate()));
					//审批时间
					tv_audit_time.setText(CommonUtils.toTimeNoSeconds(auditBean.auditRecordBean.auditTime));
					//通过时间
					tv_success_time.setText(CommonUtils.toTimeNoSeconds(auditBean.auditRecordBean.loanSucessTime));
					//到账时间
					tv_time.setText(CommonUtils.toTimeNoSeconds(auditBean.getCreateDate()));
					//设置银行卡信息
					bankNo = auditBean.getUserBean().getBankNo().replace(" ", "");
					// Spaces are stripped first so the last four characters are digits: "1234
					// 5678" becomes "12345678", then "5678", and is shown after the bank name as
					// "(5678)". A number shorter than four characters makes substring throw, which
					// the catch below handles.
					bankNo = bankNo.substring(bankNo.length() - 4, bankNo.length());
					tv_bankName.setText(auditBean.userBean.getDebitBankName() + "(" + bankNo + ")");
					
				} catch (Exception e) {
					// Any exception here, such as from a null auditRecordBean or userBean, stops
					// the remaining fields from being set; fields already filled keep their text.
					e.printStackTrace();
				}
				break;
			case 2:
				Toast.makeText(mActivity, baseBean.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(mActivity, "请求失败！", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * 贷款申请审批进度
	 */
	public void findLoanAuditProgress(){
		String token = SharedPreferencesUtil.getInstance(mActivity).getString("token");
		Map<String, String> conMap = new HashMap<String, String>();
		conMap.put("token", token);
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		try {
			// If encoding throws, the catch below runs before the loading view is shown, and no
			// request is sent.
			String encodeMsg = Des3.encode(msg);
			progress_loading.setVisibility(View.VISIBLE);
			HttpUtils.HttpUtil("https://api.lender.example:8020/fxd-esb/esb//appLoanAppLicant/findAuditProgressByUid", encodeMsg, new HttpCallBack());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class HttpCallBack implements HttpUtilsCallBack{
		@Override
		public void startCallBack() {
			
		}

		@Override
		public void loadingCallBack(long total, long current,
				boolean isUploading) {
			
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			String decodeMsg;
			try {
				decodeMsg = CommonUtils.parse(responseInfo.result.toString());
				Logger.d("responseInfo:" + decodeMsg);
				Gson gson = new Gson();
				baseBean = gson.fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				// Only flag "0000" with a non-null result counts as success; the result is turned
				// back into a string and parsed a second time as AuditProgressBean.
				if(baseBean.result != null && "0000".equals(flag)){
					auditBean = gson.fromJson(baseBean.getResult().toString(), AuditProgressBean.class);
					// A null parse result is reported like a server error, with baseBean's message
					// in the toast.
					if(auditBean == null){
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(1);
					}
				}else if("0003".equals(flag)){
					// Flag "0003" passes baseBean's message to IApplication.Logout instead of
					// posting to the handler.
					IApplication.Logout(mActivity, baseBean.getMsg());
				}else{
					handler.sendEmptyMessage(2);
				}
						
			} catch (Exception e) {
				// A decoding or parsing failure is only printed; no message is posted, so the
				// handler does not run for this response.
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			// A network failure carries no server message, so code 3 shows a fixed toast.
			handler.sendEmptyMessage(3);
		}
	}
	
}
