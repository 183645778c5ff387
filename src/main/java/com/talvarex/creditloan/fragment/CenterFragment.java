/*
 * Builds the account-centre screen and routes each of its rows to another screen, the app-store
 * page, an update check or a logout request. onCreate inflates the root view once and wires its
 * rows, and onCreateView hands back that same view each time. Logout sends the stored token,
 * serialised as JSON and encoded with Des3, through HttpUtils to HttpCallBack. HttpCallBack
 * decodes the reply into the shared baseBean field and posts a code to handler. handler then
 * either opens the login screen or shows a toast on the thread that created it.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.AboutActivity;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.FeedEditActivity;
import com.talvarex.creditloan.activity.RateQueryActivity;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.UpdateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	/**
	 * Last decoded server reply, written by both callbacks; handler case 2 reads its message, so
	 * it must be assigned before that message is sent.
	 */
	private BaseBean3 baseBean;
	/**
	 * Inflated only once in init and returned by every onCreateView call, so the rows keep their
	 * listeners when the view is rebuilt.
	 */
	private View root;
	private LinearLayout ll_about, ll_more_query, ll_more_help, ll_chargerecord,
			ll_edit_login, ll_more_giveGood;
	private SharedPreferencesUtil sharedpreferencesutil;	
	private UpdateUtil mUpdateUtil;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because it creates root and finds the rows that setListenter
		// dereferences; the reverse order would throw a NullPointerException.
		init();
		setData();
		setListenter();
	}

	private void setListenter() {
		ll_more_query.setOnClickListener(this);
		ll_more_help.setOnClickListener(this);
		ll_chargerecord.setOnClickListener(this);
		ll_edit_login.setOnClickListener(this);
		ll_more_giveGood.setOnClickListener(this);
		ll_about.setOnClickListener(this);
	}

	private void setData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// root is reused across onCreateView calls and may still sit in an earlier container,
		// which must release it before it can be added to a new one.
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		return root;
	}

	private void init() {
		mContext = getActivity();
		sharedpreferencesutil = SharedPreferencesUtil.getInstance(mContext);
		// Inflated with no parent, so the layout root's own layout_ attributes are ignored.
		root = LayoutInflater.from(mContext).inflate(
				R.layout.center_tab_monitor, null);
		ll_more_query = (LinearLayout) root.findViewById(R.id.ll_more_query);
		ll_more_help = (LinearLayout) root.findViewById(R.id.ll_more_help);
		ll_chargerecord = (LinearLayout) root.findViewById(R.id.ll_chargerecord);
		ll_edit_login = (LinearLayout) root.findViewById(R.id.ll_edit_login);
		ll_more_giveGood = (LinearLayout) root.findViewById(R.id.ll_more_giveGood);
		ll_about = (LinearLayout) root.findViewById(R.id.ll_about);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 征信查询
		case R.id.ll_more_query:
			Intent intent = new Intent(mContext, RateQueryActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 意见反馈
		case R.id.ll_more_help:
			intent = new Intent(mContext, FeedEditActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			// 关于我们
		case R.id.ll_about:
			intent = new Intent(mContext, AboutActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ll_more_giveGood:
			// Opens a store listing through a VIEW intent with a market: URI, which needs an
			// installed app that handles that scheme.
			Intent viewIntent = new Intent("android.intent.action.VIEW",
					Uri.parse("market://details?id=com.wwx.tvmaster"));
			startActivity(viewIntent);
			break;
		case R.id.ll_chargerecord:
			// Only status 1 (no update) and 3 (timeout) produce a toast; every other status is
			// silently ignored.
			UmengUpdateAgent.forceUpdate(mContext);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
				                UpdateResponse updateInfo) {
				    switch (updateStatus) {
				    case 1: // has no update
				        Toast.makeText(mContext, "当前已是最新版本！", Toast.LENGTH_SHORT).show();
				        break;
				    case 3: // time out
				        Toast.makeText(mContext, "检测更新超时，请检查网络！", Toast.LENGTH_SHORT).show();
				        break;
				    }
				}
			});
			break;
		// 用户退出
		case R.id.ll_edit_login:
			// The request body is a one-key JSON object holding the saved token; if encoding
			// throws, the trace is printed and nothing is sent, so the handler is never reached.
			Map<String, String> conMap = new HashMap<String, String>();
			conMap.put("token", sharedpreferencesutil.getString("token"));
			Gson gson = new Gson();
			String msg = gson.toJson(conMap);
			try {
				String encodeMsg = Des3.encode(msg);
				HttpUtils.HttpUtil(
						"https://h5.loanapp.example:8020/fxd-esb/esb/logout/logout.jhtml", encodeMsg, new HttpCallBack());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}

	}

	/**
	 * Turns HttpCallBack's codes into UI work: 1 means logout succeeded, 2 means the server
	 * refused and its message is shown, 3 means the request failed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent logoutIntent = new Intent(mContext,
						AccountLoginActivity.class);
				// NEW_TASK with CLEAR_TASK empties the existing back stack, so Back from the login
				// screen cannot return to the logged-in screens.
				logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(logoutIntent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case 2:
				Toast.makeText(mContext, baseBean.getMsg(), Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				Toast.makeText(mContext, "退出失败!", Toast.LENGTH_LONG).show();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 创建处理事务的回调
	 * 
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
				// The raw reply is passed through CommonUtils.parse before Gson reads it; any
				// exception here is only printed, no message is posted, and the user sees no
				// response.
				String decodeMsg = CommonUtils.parse(responseInfo.result
						.toString());
				Gson gson = new Gson();
				baseBean = gson.fromJson(decodeMsg, BaseBean3.class);
				// Only the exact flag "0000" counts as success; any other flag, including a
				// missing one, routes to the server-message toast.
				if ("0000".equals(baseBean.flag)) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {

			// Transport failures take the generic "logout failed" toast, since no decoded reply
			// exists to show.
			handler.sendEmptyMessage(3);
		}

	}

	private void uesrSign() {
		// Builds the same token-only encoded body as logout but posts it to the sign endpoint with
		// signHttpCallBack.
		Map<String, String> conMap = new HashMap<String, String>();

		conMap.put("token", sharedpreferencesutil.getString("token"));
		
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		try {
			String encodeMsg = Des3.encode(msg);
			HttpUtils.HttpUtil(
					"https://h5.loanapp.example:8020/fxd-esb/esb//userSignHis/userSign", encodeMsg, new signHttpCallBack());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建处理事务的回调
	 * 
	 */
	class signHttpCallBack implements HttpUtilsCallBack {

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
				Gson gson = new Gson();
				baseBean = gson.fromJson(decodeMsg, BaseBean3.class);
				if ("0000".equals(baseBean.flag)) {
					// On success the result is treated as a List and only its size is logged; a
					// result of another type throws a ClassCastException, which the catch below
					// absorbs.
					List data = (List) baseBean.getResult();
					Logger.d(data.size());
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {

		}

	}
	
	/**
	 * 检查版本
	 */
	private void checkVersionFromNet() {
		// Hands the version check to a new UpdateUtil bound to the host activity, replacing any
		// earlier instance.
		mUpdateUtil = new UpdateUtil(getActivity());
		mUpdateUtil.checkVersion();
	}	
}
