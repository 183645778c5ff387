/*
 * Shows the user's repayment center. On creation it posts an encrypted request carrying the stored
 * userId and token, decodes the reply into a RepaymentBean, and passes the outcome to a
 * main-thread Handler as a message code. The Handler marks each installment's loan and due dates
 * on a Caldroid calendar, hides the spinner, and fills in the day count, amount due, coupon count
 * and amount after coupons. The coupon screen returns a selection that updates mCashCouponData,
 * vouchersMoney and actualMoney. The confirm button then forwards the bean, the checked coupons
 * and actualMoney to the bank card screen.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragmentActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.CashCouponBean;
import com.talvarex.creditloan.bean.RepaymentBean;
import com.talvarex.creditloan.bean.StagingRepaymentBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.view.CustomScrollView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 描述信息：还款中心页面
 */
public class RepaymentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button btnConfirm;
	private ImageView ivRepaymentBack;
	/**
	 * Null until the first successful reply; the coupon and confirm clicks pass whatever it holds
	 * at that moment.
	 */
	private RepaymentBean repaymentBean;

	private TextView numberOfDays,//时间
	currentRepayment,//本期还款
	cashCouponNumber,//现金券数量
	actualRepayment;//实际还款
	
	private CaldroidFragment caldroidFragment;
	private ImageView iv_loading;
	private CustomScrollView cscrollview;

	private View rlCashCoupon;
	private View progress_loading;
	/**
	 * The coupon list returned by the coupon screen, with each bean's checked flag; null until
	 * that screen returns RESULT_OK.
	 */
	private ArrayList<CashCouponBean> mCashCouponData;
	/**
	 * Stays 0 until a coupon result arrives, so the first display shows the full amount due.
	 */
	private double vouchersMoney;//抵扣券面值
	/**
	 * Amount due minus vouchersMoney; only onActivityResult rounds it to cents.
	 */
	private double actualMoney;//实际还款金额
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_repayment);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
 		//加载数据
		initData();
		
		// 日历控件
		caldroidFragment = new CaldroidFragment();

		// On recreation the calendar restores its month and selections from the key that
		// onSaveInstanceState writes; otherwise it opens on the current month.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();

			// Calendar.MONTH is zero-based, hence the +1: in March get returns 2 and 3 is passed.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
			args.putInt(CaldroidFragment.THEME_RESOURCE,
					R.style.CaldroidDefault);
			caldroidFragment.setArguments(args);
		}

	      // Attach to the activity 
	      FragmentTransaction t = getSupportFragmentManager().beginTransaction();
	      // replace installs the fragment in the R.id.calendar container and removes any fragment
	      // already there.
	      t.replace(R.id.calendar, caldroidFragment);
	      t.commit();

	}
	
	/**
	 * 计算两个日期(yyyy-MM-dd)相差的天数
	 *
	 * @param sdate1
	 * @param sdate2
	 * @return 
	 * @throws Exception 
	 */
	public  long date2Date(String sdate1,String sdate2) throws Exception {
	    // Divides each epoch-millisecond value by 86,400,000 ms per day before subtracting. The
	    // result is whole days from sdate1 to sdate2: negative if sdate2 is earlier, e.g. two
	    // adjacent days give 1 one way and -1 the other. An unparseable string throws to the
	    // caller.
	    SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd");   
        Date date1 = sdf.parse(sdate1);   
        Date date2 = sdf.parse(sdate2);  
        return (date2.getTime()/(1000*3600*24)-date1.getTime()/(1000*3600*24));
	}
	
	/**
	 * 计算两个日期相差的天数
	 *
	 * @param date1
	 * @param date2
	 * @return 
	 * @throws Exception 
	 */
	public  int date2Date(Date date1,Date date2) throws Exception {
	    SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd");   
        // Same day arithmetic for Date values; integer division drops the time of day before the
        // subtraction.
        return (int) (date2.getTime()/(1000*3600*24)-date1.getTime()/(1000*3600*24));
	}
	
	private void setLoanDates(String loan){
		
		// Parses a yyyy-MM-dd string and paints that day with date_loan. Unparseable or null input
		// is caught and only logged, leaving the calendar unchanged.
		Date loanDate;
		try {
			SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd");   
			loanDate = sdf.parse(loan);
			if(null!=caldroidFragment){
				caldroidFragment.setBackgroundResourceForDate(R.drawable.date_loan, loanDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setRepaymentDates(String repayment){
		
		// 还款时间
		Date repaymentDate;
		try {
			SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd");   
			repaymentDate = sdf.parse(repayment);
			if(null!=caldroidFragment){
				caldroidFragment.setBackgroundResourceForDate(R.drawable.date_repayment, repaymentDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private void setCustomResourceForDates() {
		// Marks the day seven days back with date_loan. dis is the day difference from today to
		// that day, normally -7, so greenDate normally lands on the same day as blueDate.
		Calendar cal = Calendar.getInstance();

		Date today = cal.getTime();
		cal.add(Calendar.DATE, -7);
		Date blueDate = cal.getTime();
		int dis = 0;
		try {
			dis = date2Date(today, blueDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		cal = Calendar.getInstance();
		cal.add(Calendar.DATE, dis);
		Date greenDate = cal.getTime();

		if (caldroidFragment != null) {
			caldroidFragment.setBackgroundResourceForDate(R.drawable.date_loan, blueDate);
			caldroidFragment.setBackgroundResourceForDate(R.drawable.date_repayment, greenDate);

		}
	}

	@Override
	public void init() {
 		// Every view later used by setListener and the Handler is looked up here, so this must run
 		// before them.
 		cscrollview = (CustomScrollView)findViewById(R.id.cscrollview);//自定义scrollview
		rlCashCoupon = findViewById(R.id.rl_cash_coupon);
		ivRepaymentBack = (ImageView) findViewById(R.id.iv_back);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		
		numberOfDays = (TextView) findViewById(R.id.number_of_days);//天数
		currentRepayment = (TextView) findViewById(R.id.current_repayment);//应还款
		cashCouponNumber = (TextView) findViewById(R.id.cash_coupon_number);//现金券
		actualRepayment = (TextView) findViewById(R.id.actual_repayment);//实际还款
	}

	@Override
	public void setListener() {
		rlCashCoupon.setOnClickListener(this);
		ivRepaymentBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void setData() {
		//加载动画
		load();  
	}

	@Override
	public void setOther() {

	}

	/**
	 * 菊花加载
	 */
	public void load(){
		// Restarts the spinner's frame animation; stopping first makes start begin again from the
		// first frame. The cast requires the image's drawable to be an AnimationDrawable.
		progress_loading = findViewById(R.id.loading);
		iv_loading = (ImageView) progress_loading.findViewById(R.id.iv_loading);
		AnimationDrawable animationDrawable = (AnimationDrawable)(iv_loading.getDrawable());
        if (animationDrawable.isRunning()) {
        	animationDrawable.stop();
        }
    	animationDrawable.start();
	}
	
	/**
	 * 请求加载数据
	 */
	public void initData() {
		// The body is the JSON of userId and token from shared preferences, encrypted by
		// Des3.encode; if encoding throws, the failure is only logged, no callback fires and the
		// spinner keeps running.
		Map<String, String> conMap = new HashMap<String, String>();
		conMap.put("userId",mSharedPreferencesUtil.getString("userId"));
		conMap.put("token",mSharedPreferencesUtil.getString("token"));
		Gson gson = new Gson();
		String msg = gson.toJson(conMap);
		Logger.d("message: userId=" + conMap.get("userId"));
		try {
			String encodeMsg = Des3.encode(msg);
			HttpUtils.HttpUtil("https://h5.lender.example:8020/loan-esb/esb//repaymentWs/queryStagingRepayments", encodeMsg,
					new HttpCallBack());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理请求返回的数据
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
				// The reply is decoded by CommonUtils.parse, then read with nulls kept. Flag
				// "0000" with a result becomes message 0, "0003" logs the user out with the server
				// message, and anything else becomes message 1. A thrown exception is only logged,
				// so no message is sent.
				String decodeMsg = CommonUtils.parse(responseInfo.result
						.toString());
				Logger.d("responseInfo:" + decodeMsg);
				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				// 以特定的方式将JSON字符串转化为我们需要的对象
				Gson baseGson = new GsonBuilder().serializeNulls().create();
				// Kept in a field so that Handler case 1 can show its msg.
				baseBean = baseGson.fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				if (null != baseBean.result
						&& "0000".equals(flag)) {
					// Re-serializes the generic result and reads it back as a RepaymentBean.
					repaymentBean = new Gson().fromJson(new Gson()
							.toJson(baseBean.getResult()),
							RepaymentBean.class);
					handler.sendEmptyMessage(0);
				} else if ("0003".equals(flag)) {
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
			// Code 2 hides the spinner and shows a request-failed toast.
			handler.sendEmptyMessage(2);// 网络错误
		}

	}

	BaseBean3 baseBean;

	/**
	 * Created on the main thread, so the callbacks' messages run on the UI thread. Code 0 is
	 * success, 1 is a server-side error flag, and 2 is a network failure.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progress_loading.setVisibility(View.GONE);
				List<StagingRepaymentBean> stagingRepaymentBean = repaymentBean.getData();
				// Paints both dates of every installment; an empty list paints nothing, but the
				// views below are still filled.
				for(StagingRepaymentBean bean:stagingRepaymentBean){
					setLoanDates(bean.getCreateDate());
					setRepaymentDates(bean.getRepaymentEndDate());
				}
				caldroidFragment.getView().clearFocus();
				// Redraws the grid so that the backgrounds set above appear.
				caldroidFragment.refreshView();
				cscrollview.setVisibility(View.VISIBLE);
				cscrollview.requestFocus();
				numberOfDays.setText(repaymentBean.getDay()+"");//天数
				currentRepayment.setText(resources.getString(R.string.sign_rmb)+repaymentBean.getRepaymentAmount());//应还款
				cashCouponNumber.setText("有"+repaymentBean.getVoucherNumber()+"张券可用");//现金券
				// Uses vouchersMoney, which is still 0 unless a coupon result has already arrived.
				actualMoney = repaymentBean.getRepaymentAmount()-vouchersMoney;
				actualRepayment.setText(resources.getString(R.string.sign_rmb)+actualMoney);//实际还款
 				break;
			case 1:
				Toast.makeText(mActivity, baseBean.getMsg(), Toast.LENGTH_LONG).show();
				break;
			case 2:
				progress_loading.setVisibility(View.GONE);
				Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	

	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Uses the same key that getIntentData restores from.
	        if(null!=caldroidFragment){
	        	caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
	        }
	    }

	 
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled coupon screen keeps the earlier selection and
		// amounts.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			mCashCouponData = (ArrayList<CashCouponBean>) bundle.getSerializable("cash");//选中券对象
			vouchersMoney = (Double) bundle.getSerializable("vouchersMoney");//券面值
			// Rounds to cents, e.g. 100.5 - 20.123 = 80.377, times 100 is 8037.7, which rounds to
			// 8038 and gives 80.38.
			actualMoney = Math.round((repaymentBean.getRepaymentAmount()-vouchersMoney)*100)/100.0;//计算最终金额，保留到分
			actualRepayment.setText(resources.getString(R.string.sign_rmb)+ actualMoney);//实际还款
			break;
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:// 返回
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
 			break;
		case R.id.btn_confirm:
			//跳转到还款中心银行卡选择页面
			Intent intentConfirm = new Intent();
			intentConfirm.setClass(mActivity,BankCardTypeActivity.class);
			intentConfirm.putExtra("type", false);
			intentConfirm.putExtra("data", repaymentBean);//还款实体类
			// Only the checked coupons are sent, never null.
			intentConfirm.putExtra("voucher",filterSeclect(mCashCouponData));//传递过去现金券
			intentConfirm.putExtra("actualMoney", actualMoney);//传递过去最终金额
			startActivity(intentConfirm);
			break;
		case R.id.rl_cash_coupon:
			//跳转到还款中心现金券
			Intent intentCash = new Intent();
			intentCash.setClass(mActivity,CashCouponSecletActivity.class);
			intentCash.putExtra("data", repaymentBean);//还款实体类
			// Sends the whole list with its checked flags, or null before any selection.
			intentCash.putExtra("voucher",mCashCouponData);//传递过去现金券
			this.startActivityForResult(intentCash, 0);
			break;

		}
	}
	
	/**
	 * Builds a new list of the beans whose isChecked is true; null input yields an empty list.
	 */
	public ArrayList<CashCouponBean> filterSeclect(List<CashCouponBean> list){
		ArrayList<CashCouponBean> cashCoupon = new ArrayList<CashCouponBean>();
		if(null!=list){
			for(CashCouponBean bean:list){
				if(bean.isChecked()){
					cashCoupon.add(bean);
				}
			}
		}
		return cashCoupon;
	}

}
