/*
 * Displays one HelpBean passed as the Serializable extra "data". getIntentData reads it, init
 * finds the two text views, and setData copies the question and answer into them.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.HelpBean;

/**
 * 常见问题详情：显示 HelpFragment 传来的问题和回答（extra "data" = HelpBean）
 */
public class HelpQuestionActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_question;
	private TextView tv_answer;
	/**
	 * Null when the caller supplied no "data" extra; only setData reads it.
	 */
	private HelpBean helpBean;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_help_question);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		helpBean = (HelpBean) getIntent().getSerializableExtra("data");
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// Without the extra, both texts keep whatever the layout gave them instead of crashing.
		if (helpBean != null) {
			tv_question.setText(helpBean.getQuestion());
			tv_answer.setText(helpBean.getAnswer());
		}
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
		default:
			break;
		}
	}
}
