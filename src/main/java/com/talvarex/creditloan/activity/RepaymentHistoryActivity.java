/*
 * Shows the user's repayment history in a pull-to-refresh list. Pulling from the top requests page
 * 1 and replaces the data; pulling from the bottom requests currentPage and appends. Each request
 * is encrypted JSON with userId, token and page. The reply's CapitalFlowList is parsed into
 * PaymentHistoryBean items, and a main-thread Handler refreshes the adapter and toggles the
 * empty-history view. currentPage and totalPage are shared between requests and replies and decide
 * whether another page is fetched.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.PaymentHistoryAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.PaymentHistoryBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.refresh.PullToRefreshBase;
import com.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 
 * 描述信息：还款历史
 */
public class RepaymentHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivBack;
	private PullToRefreshListView mPullRefreshListView;
	private PaymentHistoryAdapter adapter;

	private List<PaymentHistoryBean> paymentHistorys;// 数据源

	/**
	 * Next page for bottom pulls: incremented on every decodable reply and reset to 2 after a top
	 * pull.
	 */
	private int currentPage = 1;
	/**
	 * 0 means unknown, so no limit applies until the first successful reply sets it from
	 * capitalFlowCount.
	 */
	private int totalPage = 0;

	private View tvNoHistory;// 无借款记录提示
	private View vLine;// 无借款记录上的细线

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_repayment_history);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

		currentPage = 1;
		// 请求数据
		initData(currentPage);
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvNoHistory = findViewById(R.id.ll_no_history);
		vLine = findViewById(R.id.v_line);

		paymentHistorys = new ArrayList<PaymentHistoryBean>();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_repayment_history);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The last-updated label shows the current date and time in abbreviated
						// form.
						String label = DateUtils.formatDateTime(
								RepaymentHistoryActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 更新并初始化和下拉刷新
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// A top pull always asks for page 1, whatever currentPage holds.
						if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							Logger.d("mPullRefreshListView", "PULL_FROM_START");
							// 请求第一页数据
							initData(1);
						} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							Logger.d("mPullRefreshListView", "PULL_FROM_END");
							// 请求数据
							initData(currentPage);
						}
					}

				});

		/************************ 展示数据 ************************/
		adapter = new PaymentHistoryAdapter(this, paymentHistorys);
		mPullRefreshListView.setAdapter(adapter);
		// 刷新模式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	public void initData(int page) {
		// With totalPage 3 and page 4, a toast says there is no more data and the indicator stops
		// with no request. While totalPage is 0, every page is requested.
		if (totalPage != 0 && page > totalPage) {
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
			mPullRefreshListView.onRefreshComplete();
		} else {
			Map<String, Object> conMap = new HashMap<String, Object>();
			conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
			conMap.put("token", mSharedPreferencesUtil.getString("token"));
			// Passed as an Integer, so Gson writes a JSON number.
			conMap.put("currentPage", page);
			Gson gson = new Gson();
			String msg = gson.toJson(conMap);
			Logger.d("message: currentPage=" + page);
			try {
				String encodeMsg = Des3.encode(msg);
				HttpUtils.HttpUtil("https://h5.lender.example:8020/loan-esb/esb/account/repayList.jhtml", encodeMsg,
						new HttpCallBack());
			} catch (Exception e) {
				e.printStackTrace();
			}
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
			// Stops the indicator before parsing, so it ends even if parsing throws.
			mPullRefreshListView.onRefreshComplete();
			try {
				String decodeMsg = CommonUtils.parse(responseInfo.result
						.toString());
				Logger.d("responseInfo:" + decodeMsg);
				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				// 以特定的方式将JSON字符串转化为我们需要的对象
				Gson baseGson = new GsonBuilder().serializeNulls().create();
				BaseBean3 baseBean = baseGson.fromJson(decodeMsg,
						BaseBean3.class);
				// Runs before the flag check, so error replies advance the page too. After a top
				// pull it is set back to 2; a following bottom pull requests page 2 and its reply
				// raises it to 3.
				currentPage++;
				String flag = baseBean.flag;
				if (null != baseBean.result
						&& "0000".equals(flag)) {
					JSONObject json = new JSONObject(baseBean.getResult()
							.toString());
					// The code compares requested pages against this value.
					totalPage = json.getInt("capitalFlowCount");
					String capitalFlowList = json.getString("CapitalFlowList");
					List<PaymentHistoryBean> tmp = null;
					if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						// Replaces the list object; the Handler hands the new list to the adapter
						// through refresh.
						paymentHistorys = new Gson().fromJson(
								capitalFlowList,
								new TypeToken<ArrayList<PaymentHistoryBean>>() {
								}.getType());
						currentPage = 2;
					} else if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						tmp = new Gson()
								.fromJson(
										capitalFlowList,
										new TypeToken<ArrayList<PaymentHistoryBean>>() {
										}.getType());
						paymentHistorys.addAll(tmp);
					}
					handler.sendEmptyMessage(0);
				} else if ("0003".equals(flag)) {
					IApplication.Logout(mActivity, baseBean.getMsg());
				} else {
					// Code 1 falls to the Handler's default branch, which does nothing.
					handler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			// A network failure only stops the indicator; the list is left as it was.
			mPullRefreshListView.onRefreshComplete();
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty result shows the no-history hint and hides the line above it; otherwise
				// the reverse.
				if (paymentHistorys.size() == 0) {
					tvNoHistory.setVisibility(View.VISIBLE);
					vLine.setVisibility(View.GONE);
				} else {
					tvNoHistory.setVisibility(View.GONE);
					vLine.setVisibility(View.VISIBLE);
				}
				adapter.refresh(paymentHistorys);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:// 返回
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			break;
		}
	}

}
