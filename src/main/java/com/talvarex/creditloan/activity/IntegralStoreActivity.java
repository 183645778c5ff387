/*
 * Pages through four CommodityListFragment instances in a ViewPager, one per sort radio button,
 * and keeps pager and buttons in step. Tapping a button moves the pager; swiping the pager checks
 * the matching button.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.ListFragmentPagerAdapter;
import com.talvarex.creditloan.app.BaseFragmentActivity;
import com.talvarex.creditloan.fragment.CommodityListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城：四页商品列表，页序号即排序方式（默认、兑换量、人气、积分），与单选按钮同步
 */
public class IntegralStoreActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Order matters: each button id's index is both its page position and the value passed to
	 * CommodityListFragment.newInstance. Reordering this array changes which list each button
	 * shows.
	 */
	private static final int[] SORT_IDS = { R.id.rb_default, R.id.rb_convert, R.id.rb_popularity, R.id.rb_integral };
	private ViewPager mViewPager;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_integral_store);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_title)).setText("积分商城");
		mViewPager = (ViewPager) findViewById(R.id.vp_commodity);
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < SORT_IDS.length; i++) {
			fragments.add(CommodityListFragment.newInstance(this, i));
		}
		mViewPager.setAdapter(new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments, SORT_IDS.length));
		((RadioButton) findViewById(SORT_IDS[0])).setChecked(true);
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		for (int id : SORT_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) findViewById(SORT_IDS[position])).setChecked(true);
			}
		});
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
		// Matching by index turns a click on rb_popularity (index 2) into setCurrentItem(2), which
		// then re-checks that button through onPageSelected.
		for (int i = 0; i < SORT_IDS.length; i++) {
			if (v.getId() == SORT_IDS[i]) {
				mViewPager.setCurrentItem(i);
			}
		}
	}
}
