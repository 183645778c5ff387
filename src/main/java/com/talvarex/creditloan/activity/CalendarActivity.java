/*
 * Shows a month calendar that marks each installment's creation date and repayment end date, along
 * with a day count and an amount loaded from the server. getIntentData first sends the request and
 * then installs the Caldroid fragment. On success, HttpCallBack parses the reply into
 * repaymentBean and signals handler, which paints the dates and fills the text views. The
 * callback, the handler and the date helpers share repaymentBean and caldroidFragment through
 * fields. The fragment's state is saved and restored under one bundle key.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragmentActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.RepaymentBean;
import com.talvarex.creditloan.bean.StagingRepaymentBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ImageView ivHistory;
	private ImageView ivBack;
	private BaseBean3 baseBean;
	private RepaymentBean repaymentBean;
	private TextView tvDay;
	private TextView tvAmount;

	private CaldroidFragment caldroidFragment;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_calendar);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		initData();
		// A new fragment is always built. On recreation its months and settings come from the
		// bundle key written in onSaveInstanceState, so both key strings must stay equal.
		caldroidFragment = new CaldroidFragment();
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar months count from 0 and Caldroid takes 1 to 12, so the value is shifted:
			// January reads 0 here and is passed as 1.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
			args.putInt(
					CaldroidFragment.THEME_RESOURCE,
					R.style.CaldroidDefault);
			caldroidFragment.setArguments(args);
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// replace, not add, leaves one calendar in the container even when the system has already
		// restored an earlier fragment there.
		t.replace(R.id.calendar, caldroidFragment);
		t.commit();
	}

	@Override
	public void init() {
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		tvDay = (TextView) findViewById(R.id.tv_day);
		ivHistory = (ImageView) findViewById(R.id.iv_history);
		ivBack = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void setListener() {
		ivHistory.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	/**
	 * 根据userId和token查询分期还款
	 */
	public void initData() {
		// The request body is the stored userId and token as one JSON object, encrypted by
		// Des3.encode. If encoding throws, the error is only printed and no request is sent, so
		// the calendar stays unmarked.
		Map<String, String> conMap = new HashMap<String, String>();
		conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
		conMap.put("token", mSharedPreferencesUtil.getString("token"));
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		try {
			String encodeMsg = Des3.encode(msg);
			HttpUtils.HttpUtil("https://api.example:8020/fxd-esb/esb//repaymentWs/queryStagingRepayments", encodeMsg,
					new HttpCallBack());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.iv_history:
			CommonUtils.goToActivity(this, RepaymentHistoryActivity.class);
			break;
		}

	}

	/**
	 * Parsed beans are kept in activity fields, and UI work is handed to handler by message code:
	 * 0 for data, 1 for any other flag, 2 for a network failure.
	 */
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
				// Any exception from here on, such as malformed JSON or a null result, is printed
				// and no message is sent.
				String decodeMsg = CommonUtils.parse(responseInfo.result
						.toString());
				Logger.d("responseInfo:" + decodeMsg);
				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				Gson gsonB = new GsonBuilder().serializeNulls().create();
				baseBean = new Gson().fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				// Only flag "0000" with a non-null result counts as data. The result is serialized
				// back to JSON so Gson can bind it to RepaymentBean.
				if (baseBean.result != null && "0000".equals(flag)) {
					repaymentBean = new Gson().fromJson(new Gson()
							.toJson(baseBean.getResult()), RepaymentBean.class);
					handler.sendEmptyMessage(0);
				} else if ("0003".equals(flag)) {//跳到登陆页
					IApplication.Logout(mActivity, baseBean.getMsg());
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			CustomerLogUtils.e(error.getMessage());
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * The handler is created with the activity, so its messages run on the thread that owns the
	 * views. Only code 0 does any work.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				List<StagingRepaymentBean> stagingRepaymentBean = repaymentBean
						.getData();
				// Each installment marks two days. The repayment background is set second, so on a
				// day shared by both dates it is the one applied last.
				for (StagingRepaymentBean bean : stagingRepaymentBean) {
					setLoanDates(bean.getCreateDate());
					setRepaymentDates(bean.getRepaymentEndDate());
				}
				// The new backgrounds only appear after this refresh.
				caldroidFragment.refreshView();
				// Appending "" turns the number into text, since setText with an int would be read
				// as a resource id.
				tvDay.setText(repaymentBean.getDay() + "");
				tvAmount.setText(resources.getString(R.string.sign_rmb)
						+ repaymentBean.getRepaymentAmount());
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Expects "yyyy-MM-dd". A null or unparseable string throws, the exception is printed, and
	 * that day is left unmarked.
	 */
	private void setLoanDates(String loan) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date loanDate = sdf.parse(loan);
			if (caldroidFragment != null) {
				caldroidFragment.setBackgroundResourceForDate(
						R.drawable.date_loan, loanDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like setLoanDates but uses the repayment drawable.
	 */
	private void setRepaymentDates(String repayment) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date repaymentDate = sdf.parse(repayment);
			if (caldroidFragment != null) {
				caldroidFragment.setBackgroundResourceForDate(
						R.drawable.date_repayment, repaymentDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The null check covers a save that happens before the fragment exists.
		if (caldroidFragment != null) {
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

}
