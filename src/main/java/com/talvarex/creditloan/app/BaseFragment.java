/*
 * Base for fragments. onCreateView fills mContext, preferences and mBundle, runs six hooks in a
 * fixed order, and returns whatever root loadXml assigned. Visibility is tracked through
 * setUserVisibleHint, which calls lazyLoad each time the fragment becomes visible. The fragment
 * also carries previous and next links, an id and a loan-action listener, all set by the code that
 * hosts it.
 */
package com.talvarex.creditloan.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarex.creditloan.inter.LoanActionChangeFragment;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;

/**
 * Fragment 基类：onCreateView 依次调用 loadXml、getIntentData、init、setListener、setData、setOther
 */
public abstract class BaseFragment extends Fragment {

	protected View root;
	protected Context mContext;
	protected Bundle mBundle;
	protected LoanActionChangeFragment mLoanActionChangeListener;
	protected SharedPreferencesUtil mSharedPreferencesUtil;
	protected boolean isVisible;
	private BaseFragment previous;
	private BaseFragment next;
	private int fragmentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
		// A bundle given through setBundle before the view is created takes priority over
		// arguments. Otherwise the arguments are used, or an empty Bundle, so subclasses never see
		// null here.
		if (mBundle == null) {
			mBundle = getArguments() != null ? getArguments() : new Bundle();
		}
		loadXml();
		getIntentData(savedInstanceState);
		init();
		setListener();
		setData();
		setOther();
		// loadXml must assign root. If it does not, null is returned and the fragment has no view.
		return root;
	}

	public abstract void loadXml();

	public abstract void getIntentData(Bundle savedInstanceState);

	public abstract void init();

	public abstract void setListener();

	public abstract void setData();

	public abstract void setOther();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// lazyLoad runs on every change to visible, not just the first one. An override that
		// should load only once needs its own flag.
		if (isVisibleToUser) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/** 界面可见时加载数据 */
	protected void lazyLoad() {
	}

	public void setBundle(Bundle mBundle) {
		this.mBundle = mBundle;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	/**
	 * Empty by default. Subclasses override this to react to the back key when their host forwards
	 * it.
	 */
	public void onBackPressed() {
	}

	/**
	 * The previous and next links are only stored. Nothing in this class walks them.
	 */
	public void setPrevious(BaseFragment previous) {
		this.previous = previous;
	}

	public BaseFragment getPrevious() {
		return previous;
	}

	public void setNext(BaseFragment next) {
		this.next = next;
	}

	public BaseFragment getNext() {
		return next;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public void setLoanActionChangeListener(LoanActionChangeFragment mLoanActionChangeListener) {
		this.mLoanActionChangeListener = mLoanActionChangeListener;
	}
}
