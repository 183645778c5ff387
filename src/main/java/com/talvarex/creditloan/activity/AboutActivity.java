/*
 * Shows the about screen. The BaseActivity hooks set the layout, look up the back button and four
 * rows, and send every tap to one onClick. Each row either opens the product introduction screen,
 * copies an account name to the clipboard, or opens a web page through CommonUtils.jumpUrl.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.ToastAlone;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private View rl_about_us;
	private View rl_weixin; // 微信公众号
	private View rl_weibo; // 新浪微博
	private View rl_official_website; // 官方网站
	private ImageView iv_back;
	private TextView tv_title;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_about_us = findViewById(R.id.rl_about_us);
		rl_weixin = findViewById(R.id.rl_weixin);
		rl_weibo = findViewById(R.id.rl_weibo);
		rl_official_website = findViewById(R.id.rl_official_website);
	}

	@Override
	public void setListener() {
		// Needs init to have run first, because a view still null here would make these calls
		// throw NullPointerException.
		iv_back.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_weibo.setOnClickListener(this);
		rl_official_website.setOnClickListener(this);
		
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		// One listener serves all five views, so the case is chosen by view id, and an id with no
		// case does nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			// The back button plays the push-right animation pair and then closes the screen.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			break;
		case R.id.rl_about_us:
			CommonUtils.goToActivity(AboutActivity.this, ProductIntroduceActivity.class);
			break;
			
		case R.id.rl_weixin:
			/*
			 * 复制微信公众号名称
			 */
			String weixin = "示例公众号";
			// The name is only put on the clipboard, and the toast tells the user to search for it
			// in WeChat themselves.
			CommonUtils.copy(weixin, this);
			ToastAlone.showShortToast(this, "复制微信公众号成功，请在微信中搜索关注");
			break;
		case R.id.rl_weibo:
			/*
			 * 跳转到网页
			 */
			String weibo = "http://weibo.com/1000000001";
			CommonUtils.jumpUrl(AboutActivity.this, weibo);
			break;
		case R.id.rl_official_website:
			/*
			 * 跳转到网页
			 */
			String officialWebsite = "http://www.lender.example";
			CommonUtils.jumpUrl(AboutActivity.this, officialWebsite);
			break;
		}
	}

}
