/*
 * Loads the address from the Constant.INFO_URL_KEY extra in a WebView with JavaScript on. It shows
 * each page's title in the title bar, lets system back step through page history, and destroys the
 * WebView with the activity.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.utils.Constant;

/**
 * 网页展示页，地址由Constant.INFO_URL_KEY传入
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private WebView webview;
	private String url;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		url = getIntent().getStringExtra(Constant.INFO_URL_KEY);
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Empty titles are ignored, so the bar keeps its previous text instead of going
				// blank.
				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}
			}
		});
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// With a missing or empty extra nothing is loaded and the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void setOther() {

	}

	@Override
	public void onBackPressed() {
		// System back walks the page history first and leaves the screen only when there is none.
		// The iv_back icon closes at once.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		webview.destroy();
		super.onDestroy();
	}
}
