/*
 * Base for screens. onCreate fills mActivity, mSharedPreferencesUtil and resources, registers the
 * activity with IApplication, and then runs the six abstract hooks in a fixed order. Because of
 * this order, each hook can rely on those fields and on the work of earlier hooks. onDestroy
 * dismisses any loading dialog and unregisters the activity. showProgress and hideProgress share
 * one lazily created dialog.
 */
package com.talvarex.creditloan.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talvarex.creditloan.utils.SharedPreferencesUtil;

/**
 * 界面基类：onCreate 依次调用 loadXml、getIntentData、init、setListener、setData、setOther
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Activity mActivity;
	protected SharedPreferencesUtil mSharedPreferencesUtil;
	protected Resources resources;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		resources = getResources();
		// Registration pairs with removeActivity in onDestroy, and every registered screen is
		// closed by IApplication.finishActivity.
		IApplication.addActivity(this);
		loadXml();
		getIntentData(savedInstanceState);
		init();
		setListener();
		setData();
		setOther();
	}

	public abstract void loadXml();

	public abstract void getIntentData(Bundle savedInstanceState);

	public abstract void init();

	public abstract void setListener();

	public abstract void setData();

	public abstract void setOther();

	public void showNoAnimation() throws Exception {
		overridePendingTransition(0, 0);
	}

	public void showProgress() {
		// The dialog is created once per activity with a fixed message and reused on every later
		// call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		// Showing is skipped once the activity is finishing, since its window is going away.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before teardown so it does not outlive its activity's window.
		// The activity then leaves the tracked list.
		hideProgress();
		IApplication.removeActivity(this);
		super.onDestroy();
	}
}
