/*
 * Hosts the loan-information editing steps as child fragments under a top step bar. init creates
 * one LoanInformation wrapped in a Bundle, registers this fragment as the bar's listener and sets
 * the bar to the user-info step. The bar and the children call back through changeStatus, which
 * goes through switchPage to showPage. showPage hides the previous child and adds or shows the
 * target from mFmtStack in one transaction. The stored bundle is the fallback data for any switch
 * requested without one.
 */
package com.talvarex.creditloan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.inter.LoanActionChangeFragment;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.widget.LoanEditTopLayout;

public class EditInfoFragment extends BaseFragment implements
		LoanActionChangeFragment {
	private LoanEditTopLayout loanEditTopLayout;
	private FragmentManager mFragManager;
	private BaseFragment mCurrentFragment;
	/**
	 * Starts at -1 so the first showPage call never matches a spec and always runs a transaction.
	 */
	private int mCurrentTab = -1;
	private int mTabIndex;

	private FragmentStack mFmtStack = new FragmentStack();

	private LoanInformation mLoanInformation;

	/**
	 * Last non-null bundle received; changeStatus reuses it when a caller passes null.
	 */
	private Bundle bundle;
	private int oldBottomIndex;

	@Override
	public void loadXml() {
		root = LayoutInflater.from(mContext).inflate(
				R.layout.edit_info_fragment, null);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		// 初始化借款数据
		mLoanInformation = new LoanInformation();

		// Each child that receives this bundle gets the same LoanInformation instance, until a
		// caller supplies a different bundle.
		bundle = new Bundle();
		bundle.putSerializable(Constant.INFO_KEY, mLoanInformation);

		mFragManager = getChildFragmentManager();

		loanEditTopLayout = (LoanEditTopLayout) root
				.findViewById(R.id.loan_edit_top_layout);

		loanEditTopLayout.setLoanActionChangeListener(this);

		// 写死参数，限制底部的显示
		setStatus(FragmentStack.SPEC_USER_INFO, bundle);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	@Override
	protected void lazyLoad() {
	}

	/**
	 * 设置当前顶部的现实状态
	 * 
	 * @param flag
	 */
	@Override
	public void setStatus(int flag, Bundle bundle) {
		// A null bundle only updates the bar and keeps the earlier data.
		if (bundle != null) {
			this.bundle = bundle;
		}
		this.loanEditTopLayout.setStatus(flag);
	}

	/**
	 * 子界面在转换低栏的时候，记得将推送的数据一并放在里面
	 * 
	 * @param status
	 * @param bundle
	 */
	@Override
	public void changeStatus(int status, Bundle bundle) {
		bundle = (bundle == null) ? this.bundle : bundle;
		// The status serves as both the page spec and the tab index.
		switchPage(status, bundle, status);

	}

	/**
	 * 切换标签
	 * 
	 * @param spec
	 */
	public void switchPage(int spec, Bundle bundle, int tabIndex) {
		// 跳转的时候，默认不显示动画
		showPage(spec, bundle, false, tabIndex);
	}

	/**
	 * 显示标签
	 * 
	 * @param spec
	 * @param bundle
	 * @param withAnimation
	 * @param tabIndex
	 */
	private void showPage(int spec, Bundle bundle, boolean withAnimation,
			int tabIndex) {
		// Selecting the page already shown does nothing, so a new bundle passed for it is not
		// applied either.
		if (spec != mCurrentTab) {
			mCurrentTab = spec;
			mTabIndex = tabIndex;
			BaseFragment curFragment = mCurrentFragment;
			if (mFragManager != null) {
				BaseFragment targetFragment = mFmtStack.getFragment(spec);
				// 每次切换page，都重新设置跳转的时候的Listener
				targetFragment.setLoanActionChangeListener(this);

				// The index only chooses the slide direction; specs the switch does not match keep
				// the previous index, and switchPage passes withAnimation as false, so no
				// animation is set on that path.
				int newBottomIndex = oldBottomIndex;
				switch (FragmentStack.getTabBySpec(spec)) {
				case FragmentStack.SPEC_CERTIFICATION:
					newBottomIndex = 0;
					break;
				case FragmentStack.SPEC_USER_INFO:
					newBottomIndex = 1;
					break;
				case FragmentStack.SPEC_CAREER_INFO:
					newBottomIndex = 2;
					break;
				case FragmentStack.SPEC_BANK_CARD:
					newBottomIndex = 3;
					break;
				case FragmentStack.SPEC_CERTIFICATE_PHONE:
					newBottomIndex = 4;
					break;
				case FragmentStack.SPEC_CERTIFICATE_ID:
					newBottomIndex = 5;
					break;
				}

				if (mCurrentFragment != targetFragment)
					mCurrentFragment = targetFragment;

				FragmentTransaction ft = mFragManager.beginTransaction();

				if (withAnimation) {
					// For example, going from index 3 to index 1 slides right; an equal or higher
					// index slides left.
					if (oldBottomIndex > newBottomIndex) {
						ft.setCustomAnimations(R.anim.slide_right_enter,
								R.anim.slide_right_exit);
					} else {
						ft.setCustomAnimations(R.anim.slide_left_enter,
								R.anim.slide_left_exit);
					}
				}
				if (curFragment != null) {
					ft.hide(curFragment);
				}

				if (bundle != null) {
					targetFragment.setBundle(bundle);
				}

				// A fragment added once stays in the manager, so later visits only show it and
				// keep its views and state.
				if (!targetFragment.isAdded()) {
					ft.add(R.id.edit_info_fragment, targetFragment);
				} else {
					ft.show(targetFragment);
				}

				// This allows a commit after the host has saved its state, but that change may be
				// lost if the state is restored.
				ft.commitAllowingStateLoss();
			}
		}
	}

	// 重写activity的onResult方法，交给当前子页面处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go only to the child shown most recently.
		mCurrentFragment.onActivityResult(requestCode, resultCode, data);
	}

}
