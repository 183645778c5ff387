/*
 * Main screen that switches between home, settings and "my" fragments using three RippleView
 * buttons in place of the hidden tab widget. onClick and changeToHome follow one pattern: hide
 * currentFragment, show the fragment found by its tag or add a new one, mark the matching button,
 * then commit. Settings and "my" need a non-empty juid from UserInfoManager and open
 * AccountLoginActivity otherwise. Loan status is fetched through LoanStatusController on resume
 * and after a login, and an intent carrying Codes.IntentKey.HOME_KEY returns the screen to the
 * home tab.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.fragment.HomeFragment;
import com.talvarex.creditloan.fragment.MyFragment;
import com.talvarex.creditloan.fragment.SettingFragment;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.utils.UpdateUtil;
import com.talvarex.creditloan.view.RippleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class HomeFragmentHost extends BaseActivity implements View.OnClickListener {

	private FragmentManager fm;
	private Fragment currentFragment;

	private FragmentTabHost mTabHost;
	private LinearLayout radioGroup;
	private RippleView radio_home;
	private RippleView radio_my;
	private RippleView radio_settings;
	private long mExitTime = 0;
	private List<RippleView> rvs = new ArrayList<RippleView>();
	private LoanStatusController controller;
	private Context mContext;

	private NetUtils netUtils;
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	private CustomerDialog dialog;
	private UpdateUtil mUpdateUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which would otherwise throw, so the
		// no-title request comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			// Translucent status bar
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 初始化控件
		InitView();
		// onResume and onNewIntent call this controller, so it must exist before the first resume.
		controller=new LoanStatusController(this,null);
		// 获取Fragment管理类
		fm = getSupportFragmentManager();

		// initialzie ShareSDK with Context
		ShareSDK.initSDK(this);
		
		checkVersionFromNet();
	}

	@Override
	public void onClick(View v) {
		// 初始化事务类
		FragmentTransaction ft = fm.beginTransaction();
		// 获取上次显示的Fragment
		if (currentFragment != null) {
			// 隐藏Fragment
			ft.hide(currentFragment);
		}
		switch (v.getId()) {
		case R.id.radio_home: {
			selectChecked(v);
			// 【首页的判断】
			Fragment fragment = fm.findFragmentByTag("home");
			if (fragment == null) {
				// 【首页的Fragment】
				fragment = new HomeFragment();
				ft.add(android.R.id.tabcontent, fragment, "home");
			} else {
				ft.show(fragment);
			}
			currentFragment = fragment;
			mTabHost.setCurrentTabByTag("home");
		}
			break;
		case R.id.radio_settings: {
			String stoken = UserInfoManager.getInstance().getJuid();
			if (TextUtils.isEmpty(stoken)) {
				Intent intent = new Intent(mContext, AccountLoginActivity.class);
				startActivity(intent);

				// Returning here leaves the transaction uncommitted, so the hide above is
				// discarded and the current tab and button selection stay as they were.
				return;
			}
			selectChecked(v);
			// 【设置的判断】
			Fragment fragment = fm.findFragmentByTag("settings");
			if (fragment == null) {
				// 【设置的Fragment】
				fragment = new SettingFragment();
				ft.add(android.R.id.tabcontent, fragment, "settings");
			} else {
				ft.show(fragment);
			}
			currentFragment = fragment;
			mTabHost.setCurrentTabByTag("settings");
			
			
		}
			break;
		case R.id.radio_my: {
			String stoken = UserInfoManager.getInstance().getJuid();
			if (TextUtils.isEmpty(stoken)) {
				Intent intent = new Intent(mContext, AccountLoginActivity.class);
				startActivity(intent);
				
				return;
			}
			selectChecked(v);
			// 【我的判断】
			Fragment fragment = fm.findFragmentByTag("my");
			if (fragment == null) {
				// 【我的Fragment】
				fragment = new MyFragment();
				ft.add(android.R.id.tabcontent, fragment, "my");
			} else {
				ft.show(fragment);
			}
			currentFragment = fragment;
			mTabHost.setCurrentTabByTag("my");
		}
			break;
		default:
			break;
		}
		// 提交事务
		ft.commitAllowingStateLoss();
	}

	/**
	 * 实例化布局
	 */
	private void InitView() {
		mContext = this;
		// 实例化狂控件
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// 实例化单选按钮
		radio_home = (RippleView) findViewById(R.id.radio_home);
		radio_settings = (RippleView) findViewById(R.id.radio_settings);
		radio_my = (RippleView) findViewById(R.id.radio_my);
		radio_home.setTag(0);
		radio_settings.setTag(2);
		radio_my.setTag(1);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// The tab widget is hidden because the RippleViews act as the visible tabs. The tab host
		// only supplies the tabcontent container and tracks the current tab.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		// 实例化Fragment
		// 【首页Fragment】
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("home"), HomeFragment.class, null);
	
		// 【设置Fragment】
		mTabHost.addTab(mTabHost.newTabSpec("settings").setIndicator("settings"), SettingFragment.class, null);
		
		mTabHost.addTab(mTabHost.newTabSpec("my").setIndicator("my"), MyFragment.class, null);

		// Home is the starting tab, so only radio_home starts checked. Calling setDrawable on all
		// three makes each button draw its checked or unchecked look.
		mTabHost.setCurrentTabByTag("home");
		radio_home.setCheck(true);
		radio_home.setDrawable();
		radio_settings.setDrawable();
		radio_my.setDrawable();
		// 添加事件
		radio_home.setOnClickListener(this);
		radio_settings.setOnClickListener(this);
		radio_my.setOnClickListener(this);
		// rvs must list every tab button, because selectChecked only unchecks buttons it finds
		// here.
		rvs.add(radio_home);
		rvs.add(radio_settings);
		rvs.add(radio_my);
	}

	/**
	 * Compares view IDs, so only the button sharing the clicked view's ID ends up checked. Every
	 * button is redrawn.
	 */
	public void selectChecked(View view) {
		Iterator<RippleView> iterator = rvs.iterator();
		while (iterator.hasNext()) {
			RippleView rv = iterator.next();
			if (rv.getId() == view.getId()) {
				rv.setCheck(true);
				rv.setDrawable();
			} else {
				rv.setCheck(false);
				rv.setDrawable();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (IApplication.isSavePassword) {
				IApplication.isBack = true;
			}
			
			// Two presses within 2000 ms exit. A press at 10000 ms stores mExitTime and shows the
			// hint. A second press at 11500 ms gives a gap of 1500, which is not over 2000, so the
			// app finishes; a press at 12500 ms gives 2500 and only shows the hint again. Since
			// mExitTime starts at 0, the first press always shows the hint.
			if((System.currentTimeMillis() - mExitTime) > 2000) {
				mExitTime = System.currentTimeMillis();
				ToastAlone.showToast(mContext, "再按一次退出程序", Toast.LENGTH_LONG);
			} else {
				finish();
				IApplication.finishActivity();
			}
			// Back is consumed in both branches; other keys return false and are reported as
			// unhandled.
			return true;
		}
		return false;
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void loadXml() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void init() {

	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d("HomeFragmentHost:::onResumeonResumeon-----------------");
		// Loan info is requested only when UserInfoManager holds a token, so a logged-out user
		// triggers no request.
		if(!TextUtils.isEmpty(UserInfoManager.getInstance().getToken())){
			controller.getLoanInfo();
		}
		
		// Runs on every resume, whether or not a token exists.
		CommonUtils.DealGeatherPassword(mContext);
	}
	
	public void changeToHome()
	{
		// 初始化事务类
		FragmentTransaction ft = fm.beginTransaction();
		// 获取上次显示的Fragment
		if (currentFragment != null) {
			// 隐藏Fragment
			ft.hide(currentFragment);
		}
		selectChecked(radio_home);
		// 【首页的判断】
		Fragment fragment = fm.findFragmentByTag("home");
		if (fragment == null) {
			// 【首页的Fragment】
			fragment = new HomeFragment();
			ft.add(android.R.id.tabcontent, fragment, "home");
		} else {
			ft.show(fragment);
		}
		// 提交事务
		ft.commitAllowingStateLoss();
		// Unlike onClick, currentFragment is updated after the commit. The next transaction still
		// hides it, because it reads the field when it starts.
		currentFragment = fragment;
		mTabHost.setCurrentTabByTag("home");
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// GestureSetActivity sends this flag after a pattern has been saved.
		boolean bIsFromLoanActivity = intent.getBooleanExtra(Codes.IntentKey.HOME_KEY, false);
		if(bIsFromLoanActivity)
		{
			changeToHome();
		}
		else
		{//表示从设置登陆界面登陆
			boolean isFromLogin = intent.getBooleanExtra(Constant.LOGIN_KEY, false);
			// This branch reads the token from SharedPreferencesUtil under "token", while onResume
			// reads it from UserInfoManager.
			if(isFromLogin && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getString("token"))){
				controller.getLoanInfo();
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}
	
	/**
	 * This is an inner, non-static class whose field initializer calls the enclosing activity's
	 * getPackageName. It can therefore only be created through a HomeFragmentHost instance.
	 */
	public class DataManager {
        final int BUFFER_SIZE = 500000; 
        final String DB_NAME = "areas"; 
        final String PACKAGE_NAME = getPackageName();//获得程序包名
        final String DB_PATH = "/data" 
                        + Environment.getDataDirectory().getAbsolutePath() + "/"
                        + PACKAGE_NAME;// 获得应用数据库路径
     
        private Context mContext = null; 
        private SQLiteDatabase database = null; 
     
        DataManager(Context context) { 
                this.mContext = context; 
        }
     
        public SQLiteDatabase openDatabase() { 
                this.database = this.openDatabase(DB_PATH + "/" + DB_NAME); 
                return this.database; 
        }
     
        /**
         * On first use the file does not exist, so it is copied from R.raw.areas in chunks of up
         * to BUFFER_SIZE bytes and then opened; later calls open the existing file. Any
         * IOException, including FileNotFoundException for the target path, is logged and null is
         * returned.
         */
        private SQLiteDatabase openDatabase(String dbfile) { 
                SQLiteDatabase db = null; 
       
                try { 
                        File file = new File(dbfile); 
                        if (!file.exists()) { 
                                InputStream is = this.mContext.getResources()
                                                .openRawResource(R.raw.areas); 
                                FileOutputStream fos = new FileOutputStream(dbfile); 
                                byte[] buffer = new byte[BUFFER_SIZE]; 
                                int count = 0; 
                                // read returns -1 at end of stream, which ends the loop. Each pass
                                // writes only the count bytes actually read.
                                while ((count = is.read(buffer)) > 0) { 
                                        fos.write(buffer, 0, count); 
                                } 
                                fos.close(); 
                                is.close(); 
                        }
     
                        db = SQLiteDatabase.openOrCreateDatabase(dbfile, null); 
                } catch (FileNotFoundException e) { 
                        Log.e("Database", "File not found"); 
                        e.printStackTrace(); 
                } catch (IOException e) { 
                        Log.e("Database", "IO exception"); 
                        e.printStackTrace(); 
                } 
                return db; 
        }
	}
	
	/**
	 * Runs from onCreate, so the version check happens once each time the activity is created.
	 */
	private void checkVersionFromNet(){
    	mUpdateUtil = new UpdateUtil(HomeFragmentHost.this);
		mUpdateUtil.checkVersion();
	}
}
