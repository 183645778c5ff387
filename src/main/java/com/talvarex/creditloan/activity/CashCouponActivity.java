/*
 * Lists the user's cash coupons in three swipeable pages (unused, used, expired), all loaded by
 * one server request. initData posts the encrypted userId and token. The callback parses the reply
 * into mCashCouponData and signals handler, whose updateData tags each coupon with a page index
 * and only then builds the pager. The pages therefore exist only after a successful reply. The
 * radio buttons and the ViewPager mirror each other: a click selects a page, and a swipe checks
 * the matching button.
 */
package com.talvarex.creditloan.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.ListFragmentPagerAdapter;
import com.talvarex.creditloan.app.BaseFragmentActivity;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.CashCouponBean;
import com.talvarex.creditloan.fragment.CashCouponListFragment;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCouponActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ViewPager mViewPager;
	/**
	 * The order of the list is the page index: 0 unused, 1 used, 2 expired, matching the radio
	 * buttons.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ListFragmentPagerAdapter mPagerAdapter;

	/**
	 * The callback replaces this list with the parsed one, and every fragment is handed that same
	 * list.
	 */
	private List<CashCouponBean> mCashCouponData = new ArrayList<CashCouponBean>();
	private RadioButton mUnused;
	private RadioButton mUsed;
	private RadioButton mExpired;
	private BaseBean3 baseBean;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tvGetCashCoupon;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_cash_coupon);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		initData();
	}

	/**
	 * 根据userId和token直接请求
	 */
	public void initData() {
		Map<String, String> conMap = new HashMap<String, String>();
		conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
		conMap.put("token", mSharedPreferencesUtil.getString("token"));
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		try {
			String encodeMsg = Des3.encode(msg);
			HttpUtils.HttpUtil("https://api.example:8020/fxd-esb/esb//userWs/findVoucher", encodeMsg,
					new HttpCallBack());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		tvGetCashCoupon = (TextView) findViewById(R.id.tv_get_cash_coupon);
		// The link look comes from underlining through the paint flags, not from the text.
		tvGetCashCoupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mUnused = (RadioButton) findViewById(R.id.unused);
		mUnused.setOnClickListener(this);
		mUsed = (RadioButton) findViewById(R.id.used);
		mUsed.setOnClickListener(this);
		mExpired = (RadioButton) findViewById(R.id.expired);
		mExpired.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.lv_cash_coupon);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getText(R.string.title_cash_coupon));
	}

	public void initFragment() {
		// Keeps one page on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(1);
		// Each fragment gets the shared list plus an index from 0 to 2, the same values updateData
		// writes with setType.
		mFragments.add(CashCouponListFragment.newInstance(this, 0,
				mCashCouponData));
		mFragments.add(CashCouponListFragment.newInstance(this, 1,
				mCashCouponData));
		mFragments.add(CashCouponListFragment.newInstance(this, 2,
				mCashCouponData));

		// The count of 3 must match the number of fragments added above.
		mPagerAdapter = new ListFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments, 3);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	/**
	 * 更新数据
	 */
	public void updateData(){
		//更新代金券状态
		for(CashCouponBean bean:mCashCouponData){
			// Maps each status to a page index. Any other status leaves the bean's type unchanged,
			// and a null status throws before initFragment runs.
			if(bean.getVouchersStatus().equals("1061")){//未使用
				bean.setType(0);
			} else if(bean.getVouchersStatus().equals("1062")){//已使用
				bean.setType(1);
			} else if(bean.getVouchersStatus().equals("1063")){//过期
				bean.setType(2);
			}
		}
		initFragment();
	}
	
	/**
	 * viewPager滑动事件监听
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// All three buttons are set explicitly on every swipe, so exactly one stays checked.
			switch (position) {
			case 0:
				mUnused.setChecked(true);
				mUsed.setChecked(false);
				mExpired.setChecked(false);
				break;
			case 1:
				mUnused.setChecked(false);
				mUsed.setChecked(true);
				mExpired.setChecked(false);
				break;
			case 2:
				mUnused.setChecked(false);
				mUsed.setChecked(false);
				mExpired.setChecked(true);
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		// Button clicks use the same indices as the fragment order.
		case R.id.unused:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.used:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.expired:
			mViewPager.setCurrentItem(2);
			break;
		}
	}

	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {
		}

		@Override
		public void loadingCallBack(long total, long current, boolean isUploading) {
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			try {
				String decodeMsg = CommonUtils.parse(responseInfo.result
						.toString());
				Logger.d("responseInfo:" + decodeMsg);
				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				baseBean = new Gson().fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				// Only flag "0000" with a result is parsed. The TypeToken keeps the
				// ArrayList<CashCouponBean> element type, which a plain class literal cannot
				// express.
				if (baseBean.getResult() != null && "0000".equals(flag)) {
					mCashCouponData = new Gson().fromJson(new Gson()
							.toJson(baseBean.getResult()),
							new TypeToken<ArrayList<CashCouponBean>>() {
							}.getType());
					handler.sendEmptyMessage(0);
				}  else {
					// A network failure sends this same code. The handler acts only on 0.
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created with the activity, so updateData and the pager setup run on the thread that owns the
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				updateData();
				break;
			}
		};
	};

}
