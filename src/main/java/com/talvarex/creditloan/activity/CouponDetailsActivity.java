/*
 * Shows one red packet chosen in CouponActivity. getIntentData unwraps the RedPacketVo from a
 * Bundle stored under Codes.IntentKey.RedPacket, init binds the views, and setData shows the
 * total, the remaining amount and the validity period with the same equal-amounts test the list
 * row uses.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.RedPacketVo;
import com.talvarex.creditloan.commons.Codes;

public class CouponDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;

	private RedPacketVo mRedPacketVo;
	private TextView packetMoney;
	private TextView beginTime;
	private TextView endTime;
	private TextView use_conditions;
	private TextView residual;
	private TextView unit;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_coupon_details);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getBundleExtra(Codes.IntentKey.RedPacket);
		// Without the bundle mRedPacketVo stays null. setData dereferences it, so the launcher has
		// to supply the bundle.
		if (bundle != null) {
			mRedPacketVo = (RedPacketVo) bundle.getSerializable(Codes.IntentKey.RedPacket);
		}
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的红包");

		packetMoney = (TextView) findViewById(R.id.item_packet_value);
		beginTime = (TextView) findViewById(R.id.item_packet_begin_time);
		endTime = (TextView) findViewById(R.id.item_packet_end_time);
		use_conditions = (TextView) findViewById(R.id.use_conditions);
		residual = (TextView) findViewById(R.id.residual);
		unit = (TextView) findViewById(R.id.unit);
	}// end init

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {
		packetMoney.setText(mRedPacketVo.getTotal_amount_().toString());
		// Equal total and residual means nothing has been spent, so only the total is shown.
		// Otherwise the remaining amount is shown next to it.
		if (mRedPacketVo.getTotal_amount_().doubleValue() == mRedPacketVo.getResidual_amount_().doubleValue()) {
			residual.setVisibility(View.GONE);
			unit.setText("元");
		} else {
			residual.setVisibility(View.VISIBLE);
			unit.setText("元/");
			residual.setText("/剩余" + mRedPacketVo.getResidual_amount_() + "元");
		}
		beginTime.setText("有效期:" + mRedPacketVo.getValidity_period_from_());
		endTime.setText("至 " + mRedPacketVo.getValidity_period_to_());
	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View v) {
		// The back image is matched by instance rather than by id, and the transition is set
		// before finish closes the screen.
		if (iv_back == v) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
	}
}
