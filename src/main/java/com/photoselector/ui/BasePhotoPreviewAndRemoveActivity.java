/*
 * Shows a list of photos in a swipeable pager, lets the user delete the page on screen, and
 * returns the remaining photos to the caller as the activity result. Subclasses fill photos and
 * current, then call bindData once onCreate has found the views. The delete handler and page
 * callbacks share photos and current, while a tap on any photo slides the top bar up or down,
 * tracked by isUp.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photoselector.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class BasePhotoPreviewAndRemoveActivity extends Activity implements
		OnPageChangeListener, OnClickListener {
	private RelativeLayout layoutTop;
	private ImageButton btnBack;
	private TextView tvPercent;
	private ViewPager mViewPager;
	private ImageView iv_del;
	/**
	 * Deletions remove entries from this list in place, and ok copies whatever is left into the
	 * result.
	 */
	protected List<PhotoModel> photos;
	protected int current;
	/**
	 * True after the top bar has been slid up by a photo tap; each tap flips it and picks the
	 * opposite animation.
	 */
	protected boolean isUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photopreviewandremove);
		layoutTop = (RelativeLayout) findViewById(R.id.layout_top_app);
		btnBack = (ImageButton) findViewById(R.id.btn_back_app);
		tvPercent = (TextView) findViewById(R.id.tv_percent_app);
		mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		btnBack.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		overridePendingTransition(R.anim.activity_alpha_action_in, 0);
	}

	/**
	 * Setting the adapter again makes the pager rebuild its pages, which is how the list refreshes
	 * after a deletion, before jumping to current.
	 */
	protected void bindData(){
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(current);
	}
	
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// A null list counts as zero pages, so binding before photos is set shows an empty
			// pager.
			return photos == null ? 0 : photos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh view, and that same view is returned, so isViewFromObject can
			// match pages by identity.
			PhotoPreview photoPreview = new PhotoPreview(
					getApplicationContext());
			((ViewPager) container).addView(photoPreview);
			photoPreview.loadImage(photos.get(position));
			photoPreview.setOnClickListener(photoItemClickListener);

			return photoPreview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			System.out.println("销毁--" + position);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeping current in step with the visible page makes delete remove the photo on screen.
		current = position;
		updatePercent();
	}

	protected void updatePercent() {
		System.out.println("当前页面=="+current);
		System.out.println("总页面=="+photos.size());
		// The counter is one-based, so with current 0 and three photos it reads "1/3".
		tvPercent.setText((current + 1) + "/" + photos.size());
	}
	
	private OnClickListener photoItemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isUp) {
				new AnimationUtil(getApplicationContext(),
						R.anim.translate_up)
						.setInterpolator(new LinearInterpolator())
						.setFillAfter(true).startAnimation(layoutTop);
				isUp = true;
			} else {
				new AnimationUtil(getApplicationContext(),
						R.anim.translate_down_current)
						.setInterpolator(new LinearInterpolator())
						.setFillAfter(true).startAnimation(layoutTop);
				isUp = false;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back_app) {
			ok();
		}else if(v.getId() == R.id.iv_del){
			if (photos != null && photos.size() > 0) {
				photos.remove(current);
				if (photos.size() == 0) {
					ok();
				} else if (photos.size() == 1) {
					// With a single photo left, the only valid index is 0.
					current = 0;
					updatePercent();
					bindData();
				} else {
					// keep the index valid after removing the last page
					if (current >= photos.size()) {
						// Example: three photos with current 2, the last page; after the removal
						// the size is 2, so current is clamped to 1.
						current = photos.size() - 1;
					}
					updatePercent();
					bindData();
				}
			}
		}
	}

	private void ok(){
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		ArrayList<PhotoModel> _list = new ArrayList<PhotoModel>();
		// The photos are copied into an ArrayList because putSerializable needs a Serializable
		// value, and the caller reads them under the "photos" key.
		_list.addAll(photos);
		bundle.putSerializable("photos", _list);
		data.putExtras(bundle);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
}
