package com.talvarex.creditloan.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单请求：应答 {flag, msg, result}，returnType 0 解析后回调 success(result, flag)，1 回调原文 success(String)。
 * 已登录时每个表单请求带上 juid 与 token；flag 0003 表示登录失效。
 */
public class NetUtils {

	public static final String FLAG_SESSION_INVALID = "0003";

	private Activity activity;
	private NetUtilsListener listener;
	private int returnType;
	private boolean showProgress = true;
	private boolean showToast = true;
	private boolean isConnected;

	public interface NetUtilsListener {
		void start();

		void success(JSONObject result, String flag);

		void success(String result);

		void fail(String msg);
	}

	public NetUtils(Activity activity, NetUtilsListener listener) {
		this(activity, 0, listener);
	}

	public NetUtils(Activity activity, int returnType, NetUtilsListener listener) {
		this.activity = activity;
		this.returnType = returnType;
		this.listener = listener;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}

	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}

	public void postRequest(String url) {
		postRequest(url, new ArrayList<NameValuePair>());
	}

	public void postRequest(String url, List<NameValuePair> formparams) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(formparams);
		String juid = UserInfoManager.getInstance().getJuid();
		if (!TextUtils.isEmpty(juid)) {
			pairs.add(new BasicNameValuePair("juid", juid));
			pairs.add(new BasicNameValuePair("token", UserInfoManager.getInstance().getToken()));
		}
		RequestParams params = new RequestParams();
		params.setBodyEntity(new UrlEncodedFormEntity(pairs, Charset.forName("UTF-8")));
		params.setContentType(Constant.ContentType);
		send(HttpRequest.HttpMethod.POST, url, params, "UTF-8", false);
	}

	public void postRequest(String url, MultipartEntity entity) {
		RequestParams params = new RequestParams();
		params.setBodyEntity(entity);
		send(HttpRequest.HttpMethod.POST, url, params, "UTF-8", false);
	}

	/** GET 请求，应答原文回调 success(String) */
	public void getRequest(String url, String charset) {
		send(HttpRequest.HttpMethod.GET, url, null, TextUtils.isEmpty(charset) ? "UTF-8" : charset, true);
	}

	private void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final String charset, final boolean raw) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// 可能在子线程中调用（如启动页自动登录），切回主线程
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					send(method, url, params, charset, raw);
				}
			});
			return;
		}
		CustomerLogUtils.d("请求地址：" + url);
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(60000);
		http.configResponseTextCharset(charset);
		http.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if (showProgress && activity instanceof BaseActivity) {
					((BaseActivity) activity).showProgress();
				}
				if (listener != null) {
					listener.start();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgress();
				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				if (listener == null) {
					return;
				}
				if (raw || returnType == 1) {
					listener.success(responseInfo.result);
					return;
				}
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String flag = json.optString("flag");
					String msg = json.optString("msg");
					if (FLAG_SESSION_INVALID.equals(flag)) {
						IApplication.Logout(activity, msg);
						return;
					}
					if (showToast && !"0000".equals(flag) && !TextUtils.isEmpty(msg)) {
						ToastAlone.showToast(activity, msg, Toast.LENGTH_SHORT);
					}
					listener.success(json.optJSONObject("result"), flag);
				} catch (Exception e) {
					e.printStackTrace();
					listener.fail("数据解析失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				hideProgress();
				CustomerLogUtils.e(msg);
				validateConnectionReceiver();
				String text = isConnected ? "请求失败，请稍后重试" : "网络未连接";
				if (showToast) {
					ToastAlone.showToast(activity, text, Toast.LENGTH_SHORT);
				}
				if (listener != null) {
					listener.fail(text);
				}
			}
		});
	}

	private void hideProgress() {
		if (showProgress && activity instanceof BaseActivity) {
			((BaseActivity) activity).hideProgress();
		}
	}

	/** 读取当前网络连接状态 */
	public void validateConnectionReceiver() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		isConnected = info != null && info.isConnected();
	}

	public boolean isNetworkAvailable() {
		return isConnected;
	}
}
