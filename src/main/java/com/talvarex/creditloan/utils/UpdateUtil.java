/*
 * Checks the server for a newer app version, prompts the user, downloads the package with a
 * progress dialog and then opens the system installer. checkVersion sends the request, and
 * HttpCallBack parses the reply into versionBean. DownLoad then makes BroadcastHandler show the
 * prompt, whose confirm button calls Beginning to download on a worker thread. The worker reports
 * through sendMsg to handler. Both handlers bind to the looper of the thread that constructs this
 * object, so construction belongs on the UI thread.
 */
package com.talvarex.creditloan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.Version;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.inter.UpdateCallBack;
import com.talvarex.creditloan.net.NetConstants;
import com.talvarex.creditloan.service.VersionService;
import com.talvarex.creditloan.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

public class UpdateUtil {
	private ProgressBar pb;
	private TextView tv;
	private JSONObject jsonObject;
	private Version version;
	// 消息框对象
	private AlertDialog remindDialog;

	private String newVContent = "";

	// 安装包更新提示更新消息框
	private AlertDialog updataAlertdialog;

	// 下载安装包路径
	private URI url = null;

	// 安装包名称
	private String apkname = "";

	// 保存安装包的路径
	private String saveURI = "";
	/**
	 * Set from the download response in getInputStream before the write starts; HttpEntity reports
	 * a negative value when the length is unknown.
	 */
	private long apkLength;

	/**
	 * Rebuilt by successCallBack on each check. BroadcastHandler and Beginning read its detail,
	 * update type and URL, so they run only after a successful check.
	 */
	private Version versionBean;

	public boolean isFromLogin = false;

	public boolean isFromLogin() {
		return isFromLogin;
	}

	/**
	 * Invoked only when the user picks the ignore button of an optional update.
	 */
	public UpdateCallBack updatecallback;

	public void setFromLogin(boolean isFromLogin) {
		this.isFromLogin = isFromLogin;
	}

	// 提示更新对话框消息处理器
	@SuppressWarnings("unused")
	private Handler BroadcastHandler = new Handler() {
		// The dialog cannot be cancelled. The ignore button is added only when the update type is
		// "0", which successCallBack sets for flag "0012". Otherwise confirming the download is
		// the only way out.
		public void handleMessage(Message msg) {
			String detail = versionBean.getDetail();
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
					.setTitle("新版本更新内容").setMessage(detail).setCancelable(false)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Beginning();
									dialog.dismiss();
								}
							});
			// 非强制更新时可忽略
			if ("0".equals(versionBean.getUpdateType()))
				builder.setPositiveButton("忽略",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								if (updatecallback != null)
									updatecallback.callback();
							}
						});
			remindDialog = builder.create();
			remindDialog.show();
		}

	};

	/**
	 * Forwards each percentage from FileUtils to the UI thread as a what=1 message; flag and error
	 * are ignored.
	 */
	FileUtils.DialogOption dialogoption = new FileUtils.DialogOption() {

		@Override
		public void showData(int flag, int percent, String error) {
			sendMsg(1, percent, null);
		}
	};

	private FileUtils fileutils;

	// 显示 下载进度
	private Handler handler = new Handler() {

		// what=-1 toasts the bundled error. 1 shows arg1 as the percentage and stores it in
		// NetConstants.loading_process. 2 closes the progress dialog and opens the downloaded file
		// with the package MIME type.
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
					break;
				case 1:
					// 这里是显示进度
					pb.setProgress(msg.arg1);
					NetConstants.loading_process = msg.arg1;
					tv.setText("已为您加载了：" + NetConstants.loading_process
							+ "%");
					break;
				case 2:
					// 完成文件的下载，进行安装
					updataAlertdialog.dismiss();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// saveURI is set only in getData, so this path is valid only after a check has
					// run.
					String targetDir = saveURI + apkname;
					Logger.d("文件下载路径：" + targetDir);
					intent.setDataAndType(Uri.fromFile(new File(targetDir)),
							"application/vnd.android.package-archive");
					mActivity.startActivity(intent);

					break;

				}
			}
			super.handleMessage(msg);

		}

	};

	// Activity对象
	private Activity mActivity;

	/**
	 * 版本更新工具类
	 * 
	 * @param activity
	 *            调用该工具类的活动,便于在工具类中调用主活动该方法用于完整版本更新中的下载服务
	 */
	public UpdateUtil(Activity activity) {
		mActivity = activity;
		fileutils = new FileUtils();
	}

	public UpdateUtil(Activity activity, UpdateCallBack updatecallback) {
		mActivity = activity;
		this.updatecallback = updatecallback;
		fileutils = new FileUtils();
	}

	/**
	 * Records the download directory, then posts platform_type_ "2" and the current version name;
	 * the reply arrives in HttpCallBack.
	 */
	public void getData() {
		saveURI = Environment.getExternalStorageDirectory()
				+ Constant.DOWNLOADFILE;
		Map<String, String> conMap = new HashMap<String, String>();
		conMap.put("platform_type_", "2");
		conMap.put("app_version_",
				CommonUtils.getVersionName(mActivity,
						mActivity.getPackageName()));
		Logger.d("UpdateUtil:::Map-----------------");
		HttpUtils.UniteHttp("https://h5.lender.example:8020/app-esb/esb/appcommon/checkVersion.jhtml", conMap,
				new HttpCallBack());
	}

	/**
	 * 判断是否联网
	 */
	private void DownLoad() {
		// Without a connection nothing is shown. Otherwise a thread posts an empty message to
		// BroadcastHandler, which builds the prompt on the handler's own thread.
		if (JpushUtil.isConnected(mActivity)) {
			new Thread() {

				public void run() {
					Looper.prepare();
					try {
						Message msg = BroadcastHandler.obtainMessage();
						BroadcastHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Looper.loop();
				}

			}.start();

		}
	}

	/**
	 * The progress dialog is created and shown before the worker starts, because handler writes
	 * into pb and tv and later dismisses updataAlertdialog.
	 */
	public void Beginning() {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(mActivity)
				.inflate(R.layout.layout_loadapk, null);
		pb = (ProgressBar) ll.findViewById(R.id.down_pb);
		tv = (TextView) ll.findViewById(R.id.tv);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle("版本更新进度提示").setCancelable(false).setView(ll);
		updataAlertdialog = builder.create();
		updataAlertdialog.show();

		new Thread() {
			@Override
			public void run() {
				String urString = versionBean.getUrl();
				// The file name is the URL text after the last slash, so a URL ending in
				// /files/app2.apk gives app2.apk; with no slash, the whole string is used.
				apkname = urString.substring(urString.lastIndexOf("/") + 1);
				loadFile(urString, Constant.DOWNLOADFILE, apkname);
			}

		}.start();
	}

	/**
	 * Runs on the download worker and first deletes any earlier file of the same name.
	 * getInputStream must run before the write because it sets apkLength. A null result becomes a
	 * what=-1 failure message and success becomes what=2. Any exception becomes what=-1 carrying
	 * its message.
	 */
	public void loadFile(String url, String path, String fileName) {

		FileUtils fileUtils = new FileUtils();

		try {
			fileutils.deleteFile(path + fileName);
			InputStream input = getInputStream(url);
			fileUtils.setDialogoption(dialogoption);
			File resultFile = fileUtils.write2SDFromInput(path, fileName,
					input, apkLength);
			if (resultFile == null) {
				sendMsg(-1, 0, "下载失败");
			} else {
				sendMsg(2, 0, null);
			}
		} catch (Exception e) {
			sendMsg(-1, 0, e.getMessage());
		}
	}

	/**
	 * Callable from the worker because handler delivers on its own looper. Percent travels in arg1
	 * and the error in a Bundle under "error", so sendMsg(1, 40, null) shows 40%.
	 */
	public void sendMsg(int flag, int percent, String error) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = percent;
		if (error != null) {
			Bundle bundle = new Bundle();
			bundle.putString("error", error);
			msg.setData(bundle);
		}
		handler.sendMessage(msg);
	}

	public InputStream getInputStream(String url_) throws IOException,
			URISyntaxException {
		InputStream is = null;
		try {

			url = new URI(url_);
			HttpClient client = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			// Connect and read timeouts are both 150000 ms, i.e. 150 seconds.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 150000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 150000);
			HttpResponse response = client.execute(httpget);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return null; // an error page is no package: the download fails
			HttpEntity entity = response.getEntity();
			apkLength = entity.getContentLength();
			is = entity.getContent();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			Logger.d("读取流文件异常");
		}
		return is;
	}

	// 检测版本
	public void checkVersion() {

		Logger.d("UpdateUtil:::checkVersion-----------------");
		// While VersionService reports a download in progress, only a toast is shown and no
		// request is sent.
		if (VersionService.isDownLoading) {
			ToastAlone.showToast(mActivity, "正在下载中...", Toast.LENGTH_LONG);
		} else {
			getData();
		}
	}

	public boolean isShow() {
		if ((remindDialog != null && remindDialog.isShowing())
				|| (updataAlertdialog != null && updataAlertdialog.isShowing()))
			return true;
		return false;
	}

	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void failCallBack(HttpException arg0, String arg1) {
			Logger.d("UpdateUtil:::onSuccess-----------------");
			LoadingDialog.progressDismiss();
			arg0.printStackTrace();
			NetUtils netUtils = new NetUtils(mActivity, null);
			netUtils.validateConnectionReceiver();
			if (netUtils.isNetworkAvailable()) {
				// 这里是检查版本异常提示信息
				ToastAlone.showToast(mActivity, "版本检查系统异常：" + arg0, Toast.LENGTH_LONG);
			} else {
				// 这里是网络连接异常
				ToastAlone.showToast(mActivity, "网络未连接", Toast.LENGTH_LONG);
			}
		}

		@Override
		public void loadingCallBack(long total, long current,
				boolean isUploading) {
		}

		@Override
		public void startCallBack() {
			LoadingDialog.progressShow(mActivity);
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			Logger.d("UpdateUtil:::onSuccess-----------------");
			LoadingDialog.progressDismiss();
			Logger.d("获取版本信息--" + responseInfo.result);
			versionBean = new Version();

			String response = responseInfo.result.toString();
			try {
				jsonObject = new JSONObject(response);
				String flag = jsonObject.optString("flag");
				String msg = jsonObject.optString("msg");
				String result = jsonObject.optString("result");
				versionBean.setFlag(flag);
				versionBean.setUrl(result);
				versionBean.setDetail(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.d("versionBean---" + versionBean + "");
			if ("0000".equals(versionBean.getFlag())) {
				// 无更新版本
				ToastAlone.showToast(mActivity, "您的已经是最新版本", Toast.LENGTH_LONG);
			} else if ("0012".equals(versionBean.getFlag())) {// 有更新版本
				Constant.hasNewVersion = true;
				versionBean.setUpdateType("0");
				DownLoad();
			} else if ("0013".equals(versionBean.getFlag())) {// 有强制更新版本
				Constant.hasNewVersion = true;
				DownLoad();
			}
		}

	}

}
