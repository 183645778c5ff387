/*
 * Lists the user's available red packets. init posts a request through NetUtils with this activity
 * as its listener, and success(String) parses the reply, keeps only the entries marked valid_ and
 * then reveals either the list or an empty page. Both pages are ViewStubs that are inflated on
 * first use and only toggled afterwards. The values list is the one data source shared by
 * CouponAdapter and the item click listener, which passes the tapped RedPacketVo on to
 * CouponDetailsActivity.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.RedPacketVo;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements View.OnClickListener, NetUtils.NetUtilsListener {
	private ImageView iv_back;
	private TextView tv_title;

	/**
	 * Appended to in success(String) and never cleared in this class.
	 */
	private List<RedPacketVo> values = new ArrayList<RedPacketVo>();
	private ViewStub emptyViewStub;
	private ListView listView;
	private ViewStub couponViewStub;
	private CouponAdapter couponAdapter;
	private NetUtils netUtils;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_coupon_listview);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的红包");

		netUtils = new NetUtils(this, this);
		// Toasts from NetUtils are turned off and fail is empty, so a failed request shows nothing
		// to the user.
		netUtils.setShowToast(false);
		netUtils.postRequest("https://h5.example:8020/fxd-esb/esb/userWs/getUserAvailabelRedpacketList.jhtml");
		netUtils.setReturnType(1);
	}// end init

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
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		}
	}

	/**
	 * 显示空白页
	 */
	private void showEmpytView() {
		// On the first call the stub is looked up and inflated, which replaces it in the view
		// hierarchy. Later calls only change the visibility through the stub reference, which
		// ViewStub passes on to the inflated view. If findViewById finds no stub, nothing is
		// shown.
		if (emptyViewStub == null) {
			emptyViewStub = (ViewStub) findViewById(R.id.coupon_empty_viewstub);
			if (emptyViewStub != null) {
				View emptyView = emptyViewStub.inflate();
				((TextView) emptyView.findViewById(R.id.msg)).setText("您当前暂无红包");
			}
		} else {
			emptyViewStub.setVisibility(View.VISIBLE);
		}
		// Hides the list page if it was ever inflated, so that only one of the two pages is
		// visible.
		if (couponViewStub != null) {
			couponViewStub.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示红包列表
	 */
	private void showRecord() {
		// Works like showEmpytView. The first call inflates the list page and attaches the adapter
		// and the click listener once, and later calls only make the page visible again.
		if (couponViewStub == null) {
			couponViewStub = (ViewStub) findViewById(R.id.coupon_viewstub);
			if (couponViewStub != null) {
				View recordView = couponViewStub.inflate();
				listView = (ListView) recordView.findViewById(R.id.coupon_listview);
				listView.setOnItemClickListener(listener);
				couponAdapter = new CouponAdapter(this);
				listView.setAdapter(couponAdapter);
			}
		} else {
			couponViewStub.setVisibility(View.VISIBLE);
		}
		if (emptyViewStub != null) {
			emptyViewStub.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the outer values list directly. It is created only after success(String) has filled
	 * that list.
	 */
	private class CouponAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		public CouponAdapter(Context context) {
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The click listener uses the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A row is inflated, and its views cached in a ViewHolder tag, only
			// when convertView is null.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_listview_coupon, null);
				viewHolder = new ViewHolder();
				viewHolder.packetMoney = (TextView) convertView.findViewById(R.id.item_packet_value);
				viewHolder.beginTime = (TextView) convertView.findViewById(R.id.item_packet_begin_time);
				viewHolder.endTime = (TextView) convertView.findViewById(R.id.item_packet_end_time);
				viewHolder.use_conditions = (TextView) convertView.findViewById(R.id.use_conditions);
				viewHolder.residual = (TextView) convertView.findViewById(R.id.residual);
				viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.packetMoney.setText(values.get(position).getTotal_amount_().toString());
			// A residual equal to the total means nothing has been spent, so the remaining-amount
			// label is hidden and the unit stays plain. Otherwise, with a total of 50 and a
			// residual of 20, for example, the row shows 50 with the unit 元/ followed by a label
			// built from the 20.
			if (values.get(position).getTotal_amount_().doubleValue() == values.get(position).getResidual_amount_().doubleValue()) {
				viewHolder.residual.setVisibility(View.GONE);
				viewHolder.unit.setText("元");
			} else {
				viewHolder.residual.setVisibility(View.VISIBLE);
				viewHolder.unit.setText("元/");
				viewHolder.residual.setText("剩余" + values.get(position).getResidual_amount_() + "元");
			}
			viewHolder.beginTime.setText("有效期:" + values.get(position).getValidity_period_from_());
			viewHolder.endTime.setText("至 " + values.get(position).getValidity_period_to_());
			return convertView;
		}

		private class ViewHolder {
			TextView packetMoney;
			TextView beginTime;
			TextView endTime;
			TextView couponStatus;
			TextView use_conditions;
			TextView residual;
			TextView unit;
		}
	}

	/**
	 * The tapped packet goes into a Bundle as a Serializable, and that Bundle is stored under the
	 * same Codes.IntentKey.RedPacket key. CouponDetailsActivity reads it back with getBundleExtra.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 传递参数
			Intent intent = new Intent(CouponActivity.this, CouponDetailsActivity.class);
			Bundle bundle= new Bundle();
			bundle.putSerializable(Codes.IntentKey.RedPacket, values.get(position));
			intent.putExtra(Codes.IntentKey.RedPacket, bundle);
			startActivity(intent);
		}
	};

	@Override
	public void start() {
	}

	@Override
	public void success(JSONObject msg, String flag) {

	}

	@Override
	public void success(String msg) {
		// An empty or null reply is ignored.
		if (!TextUtils.isEmpty(msg)) {
			try {
				JSONObject jsonObject = new JSONObject(msg);
				String flag = jsonObject.optString("flag");
				String msg1 = jsonObject.optString("msg");
				JSONArray resultArray = jsonObject.optJSONArray("result");
				// With flag "0000", a missing result array shows the empty page. Otherwise invalid
				// entries are skipped, and the list page is shown even when every entry was
				// skipped, leaving it with no rows.
				if (flag.equals("0000")) {
					if (resultArray == null) {
						showEmpytView();
					} else {
						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject temp = resultArray.getJSONObject(i);
							if (temp.optBoolean("valid_")) {
								RedPacketVo vo = new RedPacketVo();
								vo.setId_(temp.optString("id_"));
								vo.setRedpacket_name_(temp.optString("redpacket_name_"));
								// optDouble returns NaN when a key is missing, so a packet lacking
								// an amount gets NaN rather than an exception.
								vo.setResidual_amount_(temp.optDouble("residual_amount_"));
								vo.setTotal_amount_(temp.optDouble("total_amount_"));
								vo.setValid_(temp.optBoolean("valid_"));
								vo.setValidity_period_from_(temp.optString("validity_period_from_"));
								vo.setValidity_period_to_(temp.optString("validity_period_to_"));
								vo.setUse_conditions_(temp.optString("use_conditions_"));
								values.add(vo);
							}
						}
						showRecord();
					}
				} else if (flag.equals("0003")) {
					UserInfoManager.getInstance().setJuid("");
					UserInfoManager.getInstance().setToken("");
					IApplication.Logout(CouponActivity.this, msg1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void fail(String msg) {

	}
}
