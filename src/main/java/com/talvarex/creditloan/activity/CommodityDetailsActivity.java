/*
 * Shows one CommodityBean received as the Serializable extra "data": its name, its required points
 * and its original price. The convert button forwards the same bean under the same key to
 * ConversionDetailsActivity through CommonUtils.goToActivity.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.CommodityBean;
import com.talvarex.creditloan.utils.CommonUtils;

/**
 * 商品详情：显示商品（extra "data"），立即兑换进入兑换页
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {
	private CommodityBean commodity;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_commodity_details);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		// Callers must supply the "data" extra, because init reads commodity without a null check.
		commodity = (CommodityBean) getIntent().getSerializableExtra("data");
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_title)).setText("商品详情");
		((TextView) findViewById(R.id.tv_commodity_name)).setText(commodity.getProductName());
		((TextView) findViewById(R.id.tv_integral)).setText(commodity.getRequiredIntegral() + " 积分  原价￥" + commodity.getPrice());
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_convert).setOnClickListener(this);
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_convert) {
			Intent intent = new Intent();
			intent.putExtra("data", commodity);
			CommonUtils.goToActivity(this, ConversionDetailsActivity.class, intent);
		} else {
			finish();
		}
	}
}
