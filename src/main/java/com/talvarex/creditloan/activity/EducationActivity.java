/*
 * Lists Constant.educations in a ListView and returns the tapped item's position to the caller.
 * The back icon closes without setting a result.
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
import com.talvarex.creditloan.utils.Constant;

/**
 * 选择学历：点选一项后以结果码 101 返回它在 Constant.educations 中的下标（education_key）
 */
public class EducationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private ListView lv_list;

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
		((TextView) findViewById(R.id.tv_title)).setText("选择学历");
		lv_list = (ListView) findViewById(R.id.lv_list);
		// The adapter keeps the array order, so a row's position equals its index in
		// Constant.educations, and that index is what the caller receives.
		lv_list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_location, R.id.single_item, Constant.educations));
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		lv_list.setOnItemClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Sends the index, not the text, so the caller must look it up in the same
		// Constant.educations array. For example, tapping the third row sends 2.
		intent.putExtra(Constant.EDUCATION_KEY, position);
		setResult(Constant.RESULT_CODE, intent);
		finish();
	}
}
