/*
 * Shows the user's past repayments. Each time the screen resumes it posts a request through
 * NetUtils, and success(String) parses the JSON reply into the shared list of maps. showView then
 * picks one of two ViewStubs: it inflates the record list or the empty placeholder on first use
 * and only toggles visibility after that. The list object is created once and handed by reference
 * to RepayListviewAdapter, so parsing refills it in place and notifyDataSetChanged redraws it.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款记录
 */
public class RepaymentRecordActivity extends BaseActivity implements
		View.OnClickListener, NetUtils.NetUtilsListener {

	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Created once and never reassigned. The adapter holds this same instance, so success clears
	 * and refills it rather than replacing it.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * These six fields only hold the row being parsed in success. Each loop pass overwrites them
	 * before copying them into a new map.
	 */
	private String no;// 期数,
	private String principal;// 本金,
	private String serviceFee;// 准服务费,
	private String penaltyInterest;// 罚息,
	private String liquidatetimedDamages;// 逾期违约金,
	private String billingTime;// 账单日期

	private ListView listView;
	private RepayListviewAdapter repayAdapter;
	/**
	 * Both stubs stay null until first shown. After inflation the field keeps the stub, and its
	 * setVisibility then applies to the inflated layout.
	 */
	private ViewStub emptyViewStub;
	private ViewStub repayViewStub;

	private NetUtils netUtils;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_repay_record);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in init reloads the records every time the screen returns to
		// the front.
		getRepayRecord();
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("还款记录");

		// Progress and toast display are switched off on this NetUtils. The screen's visible
		// feedback comes only from showView.
		netUtils = new NetUtils(this, 1, this);
		netUtils.setShowProgress(false);
		netUtils.setShowToast(false);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Sets the slide-out animation for the finish call that follows.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取历史还款记录
	 */
	private void getRepayRecord() {
		try {
			netUtils.postRequest("https://h5.loanapp.example:8020/fxd-esb/esb/account/repayList.jhtml");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void success(JSONObject msg, String flag) {

	}

	@Override
	public void success(String msg) {
		// A null or empty body is ignored, leaving whatever view was shown before.
		if (!TextUtils.isEmpty(msg)) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				String flag = jsonObject.optString("flag");
				String tips = jsonObject.optString("msg");
				JSONArray ja = jsonObject.optJSONArray("result");
				// Only flag "0000" rebuilds the list. Any other flag leaves the previous rows in
				// place, and showView below displays them again.
				if (flag.equals("0000")) {
					list.clear();
					// Each result entry becomes one map keyed by the names the adapter reads.
					// optString gives an empty string for a missing key, so no map value is ever
					// null.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject1 = ja.optJSONObject(i);
						no = jsonObject1.optString("no_");
						principal = jsonObject1.optString("principal");
						serviceFee = jsonObject1.optString("service_fee_");
						penaltyInterest = jsonObject1
								.optString("penalty_interest_");
						liquidatetimedDamages = jsonObject1
								.optString("liquidatetimed_damages_");
						billingTime = jsonObject1.optString("billing_time_");

						Map<String, String> map = new HashMap<String, String>();
						map.put("no", no);
						map.put("principal", principal);
						map.put("serviceFee", serviceFee);
						map.put("penaltyInterest", penaltyInterest);
						map.put("liquidatetimedDamages", liquidatetimedDamages);
						map.put("billingTime", billingTime);
						list.add(map);
					}
				} else if (flag.equals("0003")) {
					// Flag "0003" wipes the stored juid and token before logging out with the
					// server's msg text.
					UserInfoManager.getInstance().setJuid("");
					UserInfoManager.getInstance().setToken("");
					IApplication.Logout(this, tips);
				}

				// Runs for every parsed reply, the logout case included, so the list or empty view
				// is refreshed either way.
				this.showView();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void fail(String msg) {

	}

	/**
	 * Chooses a stub by row count: zero rows show the empty view, and one or more show the list.
	 */
	private void showView() {
		if (null != list) {
			if (list.size() > 0) {
				showRecord();
			} else {
				showEmpytView();
			}
		}
	}

	private void showEmpytView() {
		if (null == emptyViewStub) {
			// The empty layout is inflated only on the first empty result. Later calls just make
			// it visible again.
			emptyViewStub = (ViewStub) findViewById(R.id.repay_recor_empty_viewstub);
			if (null != emptyViewStub) {
				emptyViewStub.inflate();
			}
		} else {
			emptyViewStub.setVisibility(View.VISIBLE);
		}

		// Hides the record list if it was ever inflated, so only one of the two views shows.
		if (null != repayViewStub) {
			repayViewStub.setVisibility(View.GONE);
		}

	}

	private void showRecord() {
		if (null == repayViewStub) {
			repayViewStub = (ViewStub) findViewById(R.id.repay_record_viewstub);

			if (null != repayViewStub) {
				// On the first call with rows, this inflates the layout, finds its ListView and
				// attaches an adapter over the shared list. No notify is needed because the
				// adapter starts with the current rows.
				View repayView = repayViewStub.inflate();
				listView = (ListView) repayView
						.findViewById(R.id.repay_recorder_listview);
				repayAdapter = new RepayListviewAdapter(this, list);
				listView.setAdapter(repayAdapter);
			}
		} else {
			repayViewStub.setVisibility(View.VISIBLE);
			if (null != repayAdapter) {
				// Later refreshes reuse the adapter and only signal that the shared list changed.
				repayAdapter.notifyDataSetChanged();
			}
		}

		if (null != emptyViewStub) {
			emptyViewStub.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds each map in the list to one item_repay_record row, reusing recycled rows through
	 * ViewHolder.
	 */
	private class RepayListviewAdapter extends BaseAdapter {
		private List<Map<String, String>> list;
		private LayoutInflater layoutInflater;

		public RepayListviewAdapter(Context context, List<Map<String, String>> Datalist) {
			this.list = Datalist;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_repay_record, null);
				viewHolder = new ViewHolder();

				viewHolder.tv_periods = (TextView) convertView.findViewById(R.id.periods);
				viewHolder.tv_conpus = (TextView) convertView.findViewById(R.id.conpus);
				viewHolder.tv_interest = (TextView) convertView.findViewById(R.id.interest);
				viewHolder.tv_punishInterest = (TextView) convertView.findViewById(R.id.punishInterest);
				viewHolder.tv_penalty = (TextView) convertView.findViewById(R.id.penalty);
				viewHolder.tv_date = (TextView) convertView.findViewById(R.id.date);

				// The holder is stored on the row, so a recycled convertView skips the six
				// findViewById lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every bind overwrites all six texts, so a recycled row never keeps values from its
			// previous position.
			viewHolder.tv_periods.setText(list.get(position).get("no"));
			viewHolder.tv_conpus.setText(list.get(position).get("principal"));
			viewHolder.tv_interest.setText(list.get(position).get("serviceFee"));
			viewHolder.tv_punishInterest.setText(list.get(position).get("penaltyInterest"));
			viewHolder.tv_penalty.setText(list.get(position).get("liquidatetimedDamages"));
			viewHolder.tv_date.setText(list.get(position).get("billingTime"));

			return convertView;

		}

		private class ViewHolder {
			TextView tv_periods;
			TextView tv_conpus;
			TextView tv_interest;
			TextView tv_punishInterest;
			TextView tv_penalty;
			TextView tv_date;
		}
	}
}
