/*
 * Runs a three-step picker in one list. setData shows the provinces; the first tap fills province
 * and the second fills city, each reloading the list with that name's children from the
 * GetCityInforController maps. The third tap returns all three names with Constant.RESULT_CODE.
 * The province and city fields record how far the user has got.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.GetCityInforController;
import com.talvarex.creditloan.utils.Constant;

/**
 * 选择省市区：依次点选省、市、区，以结果码 101 返回三者名称（province_key、city_key、district_key）。
 * 地区数据来自 GetCityInforController。
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private ListView lv_list;
	/**
	 * Both start null. A null province means the list shows provinces, a null city means it shows
	 * cities, and both set means it shows districts.
	 */
	private String province, city;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_select_list);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_list = (ListView) findViewById(R.id.lv_list);
		GetCityInforController.getInstance(this);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		lv_list.setOnItemClickListener(this);
	}

	@Override
	public void setData() {
		show("选择省份", GetCityInforController.getInstance(this).getmProvinceDatas(this));
	}

	@Override
	public void setOther() {

	}

	private void show(String title, String[] names) {
		tv_title.setText(title);
		// A null array, such as a city with no district entry in the map, clears the adapter and
		// leaves an empty list with back as the only way out.
		lv_list.setAdapter(names == null ? null : new ArrayAdapter<String>(this, R.layout.list_item_location, R.id.single_item, names));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped text is the key into the next map, so list names must match the map keys
		// exactly.
		String name = (String) parent.getItemAtPosition(position);
		if (province == null) {
			province = name;
			show("选择城市", GetCityInforController.getInstance(this).getmCitisDatasMap().get(province));
		} else if (city == null) {
			city = name;
			show("选择区县", GetCityInforController.getInstance(this).getmDistrictDatasMap().get(city));
		} else {
			Intent intent = new Intent();
			intent.putExtra(Constant.PROVINCE_KEY, province);
			intent.putExtra(Constant.CITY_KEY, city);
			intent.putExtra(Constant.DISTRICT_KEY, name);
			setResult(Constant.RESULT_CODE, intent);
			finish();
		}
	}
}
