/*
 * Drives a three-stage loan flow screen (details form, review, disbursement) inside one fragment
 * container. Two asynchronous requests feed it: LoanStatusController answers through loanStatus(),
 * and AuditInfoController answers through success() or fail(). Both paths end in stopRefresh(),
 * which acts only once both answers are in. changeLoanStatus() reads the apply flag and status
 * from UserInfoManager, then sets the title and progress bar and calls switchFragment().
 * switchFragment() maps the stage to a FragmentStack spec, and showPage() hides the old fragment
 * and adds or shows the new one.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.controller.AuditInfoController;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.fragment.CreditFragment;
import com.talvarex.creditloan.fragment.FragmentStack;
import com.talvarex.creditloan.fragment.WaitReviewFragment;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.widget.LoanActionSchedule;
import com.talvarex.creditloan.widget.LoanEditTopLayout;

import org.json.JSONObject;

/**
 * 借款流程页
 */
public class LoanActionActivity extends BaseActivity implements View.OnClickListener,LoanStatusController.LoanStatusListener,NetUtils.NetUtilsListener{

	private ImageView iv_back;
	private TextView tv_title;//标题栏文字

	/**
	 * -1 matches no page, so the first showPage call always switches.
	 */
	private int mCurrentTab = -1;
	private int mTabIndex;
	/**
	 * The fragment now shown; onActivityResult and stopRefresh forward to it, so a page must have
	 * been shown before they run.
	 */
	private BaseFragment mCurrentFragment;
	/**
	 * Read only to pick the slide direction in showPage.
	 */
	private int oldBottomIndex;
	private FragmentManager mFragManager;		//管理类，用于fragment切换
	private FragmentStack mFmtStack = new FragmentStack();

	private LoanStatusController loanStatusController;
	private LoanActionSchedule loanActionSchedule;
	private AuditInfoController controller;
	private LoanEditTopLayout loanEditTopLayout;
	/**
	 * Set when the status reply arrives and when the amount request ends; stopRefresh needs both
	 * and clears both.
	 */
	private boolean isGetStatus=false;
	private boolean isGetLoanAmount=false;

	//切换的时候展示的提示信息
	private ViewStub    infoTipsViewStub;
	private ImageView  close;

	@Override
	public void loadXml() {
		this.setContentView(R.layout.activity_loan_action);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}
	
	@Override
	public void init() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tv_title=(TextView)findViewById(R.id.tv_title);
		mFragManager = getSupportFragmentManager();
		loanActionSchedule=(LoanActionSchedule) findViewById(R.id.loan_action_schedule);
		// The activity is passed as listener, so replies come back to loanStatus(), success() and
		// fail().
		loanStatusController=new LoanStatusController(this, this);
		controller=new AuditInfoController(this, this);
 		loanStatusController.getLoanInfo();
 		controller.setShowProgress(false);
 	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		//切换状态
		changeLoanStatus(UserInfoManager.getInstance().getStatus(),null);
	}
	
	/**
	 *刷新页面 展示最新内容
	 * @return void 
	 */
	public void refreshViews(){
		// Starts both requests; the current fragment's refresh indicator stops only after both
		// have answered (see stopRefresh).
		loanStatusController.getLoanInfo();
 		controller.getLoanAmountInfo();
 	}
	
	/**
	 * 目前只有资料填写的时候才有的展示tips
	 * @param isShow
	 * @return void
	 */
	public void showInfoTips(boolean isShow){
		if(isShow){
			 // The stub is inflated on first show; later calls only toggle visibility, which on an
			 // inflated ViewStub applies to the view it inflated.
			 if(infoTipsViewStub==null){
				 infoTipsViewStub=(ViewStub)findViewById(R.id.show_tips);
				 // If the layout has no such stub, the field stays null and the lookup is repeated
				 // on the next call.
				 if(infoTipsViewStub!=null){
					 View inflateView=infoTipsViewStub.inflate();
					 close = (ImageView)inflateView.findViewById(R.id.close);
					 close.setOnClickListener(this);
				 }
			 }else{
				 infoTipsViewStub.setVisibility(View.VISIBLE);
			 }
		 }else{
			 if(infoTipsViewStub!=null){
				 infoTipsViewStub.setVisibility(View.GONE);
			 }
		 }
	}
	
	/**
	 * 根据状态切换fragment
	 * @param result
	 * @param b
	 * @return void
	 */
	public void changeLoanStatus(String result,Bundle b){
		// A missing apply flag is handled like 0000 and opens the details form. The status code in
		// result is read only when the flag is 0004.
		if(UserInfoManager.getInstance().getApplyFlag()==null||UserInfoManager.getInstance().getApplyFlag().equals("0000")){//资料填写（尚无申请时无标志）
			tv_title.setText("资料填写");
			loanActionSchedule.setStatus(0);
			showInfoTips(true);
			switchFragment(0,b);
		}else if(UserInfoManager.getInstance().getApplyFlag().equals("0001")){//审核
			tv_title.setText("审核");
			loanActionSchedule.setStatus(1);
			switchFragment(1,b);
		}else if(UserInfoManager.getInstance().getApplyFlag().equals("0002")){//审核
			loanActionSchedule.setStatus(1);
			tv_title.setText("审核");
			showInfoTips(false);
			loanActionSchedule.setStatus(1);
			switchFragment(1,b);
		}else if(UserInfoManager.getInstance().getApplyFlag().equals("0004")){
			// Under flag 0004 the status code picks the stage. For example, result 1088 reaches
			// the last branch, sets progress step 2 and shows the credit page via
			// switchFragment(2). A code matching no branch leaves the current page as it is.
			if(result.equals("1080")||result.equals("12")||result.equals("13")){//跳转到资料填写页面
				tv_title.setText("资料填写");
				loanActionSchedule.setStatus(0);
				showInfoTips(true);
				switchFragment(0,b);
			}else if(result.equals("3")||result.equals("1")||result.equals("2")||result.equals("6")||result.equals("15")){//审核
				tv_title.setText("审核");
				loanActionSchedule.setStatus(1);
				switchFragment(1,b);
			}else if(result.equals("14")||result.equals("2")||result.equals("6")){//审核
				tv_title.setText("审核");
				loanActionSchedule.setStatus(1);
				switchFragment(1,b);
			}else if(result.equals("4")||result.equals("5")||result.equals("7")||result.equals("1088")
					||result.equals("1089")||result.equals("1091")||result.equals("1092")
					||result.equals("1093")||result.equals("1094")||result.equals("8")){ //放款
				loanActionSchedule.setStatus(2);
				tv_title.setText("放款");
				showInfoTips(false);
				loanActionSchedule.setStatus(2);
				switchFragment(2,b);
			}
		}
	}
	
	
	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.close:
			showInfoTips(false);
			break;
		default:
			break;
		}
	}
	
	public int getCurrentTab() {
		return mCurrentTab;
	}
	
	public int getTabIndex() {
		return mTabIndex;
	}
	
	/**
	 * Tabs 0, 1 and 2 are the three stages. Only the read-aloud spec is shown with a slide
	 * animation, and any other value does nothing.
	 */
	public void switchFragment(int tab,Bundle bundle) {
		switch (tab) {
		case FragmentStack.SPEC_READ_ALOUD:
			showPage(FragmentStack.SPEC_READ_ALOUD, bundle, true, FragmentStack.SPEC_READ_ALOUD);
			break;
		case 0:
			showPage(FragmentStack.SPEC_EDIT_INFO, bundle, false, FragmentStack.SPEC_EDIT_INFO);
			break;
		case 1:
			showPage(FragmentStack.SPEC_WAIT_REVIEW, bundle, false, FragmentStack.SPEC_WAIT_REVIEW);
			break;
		case 2:
			showPage(FragmentStack.SPEC_CREDIT, bundle, false, FragmentStack.SPEC_CREDIT);
			break;
		default:
			break;
		}
	}
	
	private void showPage(int tab, Bundle bundle, boolean isSlideAnima,int tabIndex) {
		// Same tab again: nothing happens, and a bundle passed with it is not delivered.
		if (tab != mCurrentTab) {
			mCurrentTab = tab;
			mTabIndex = tabIndex;

			final BaseFragment last = mCurrentFragment;
			if (mFragManager != null) {
				// Fragments are taken from FragmentStack by spec, so a revisited page is the same
				// instance and keeps its state.
				final BaseFragment next = mFmtStack.getFragment(tab);
				int newBottomIndex;
				// The index orders pages left to right; it only decides the slide direction below.
				switch (FragmentStack.getTabBySpec(tab)) {
				case FragmentStack.SPEC_EDIT_INFO:
					newBottomIndex = 0;
					break;
				case FragmentStack.SPEC_WAIT_REVIEW:
					newBottomIndex = 6;
					break;
				case FragmentStack.SPEC_CREDIT:
					newBottomIndex = 7;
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
				default:
					newBottomIndex = oldBottomIndex;
					break;
				}
				
				if (mCurrentFragment != next) {
					mCurrentFragment = next;
				}
				final FragmentTransaction ft = mFragManager.beginTransaction();
				if (isSlideAnima) {
					// Moving to a lower index than oldBottomIndex slides in from the right;
					// otherwise it slides from the left.
					if (oldBottomIndex > newBottomIndex) {
						ft.setCustomAnimations(R.anim.slide_right_enter,
								R.anim.slide_right_exit);
					} else {
						ft.setCustomAnimations(R.anim.slide_left_enter,
								R.anim.slide_left_exit);
					}
				}
				if (last != null) {
					ft.hide(last);
				}
				// The bundle is set before the commit, so it is in place when the fragment is
				// attached or shown.
				if (bundle != null) {
					next.setBundle(bundle);
				}
				// Adding an already added fragment throws, so a cached one is only shown again.
				if (!next.isAdded()) {
					ft.add(R.id.loan_action_fragment, next);
				} else {
					ft.show(next);
				}
				// Allows the commit after onSaveInstanceState, for example when a reply arrives
				// while the activity is stopped; that change may then be lost on restore.
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the fragment shown now.
		mCurrentFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void loanStatus() {
		changeLoanStatus(UserInfoManager.getInstance().getStatus(), null);
		isGetStatus=true;
		stopRefresh();
	}
	
	@Override
	public void loanConfirm() {
	}
	
	private void stopRefresh(){
		// Runs only once both replies are in. The flags are then cleared so the next refreshViews
		// waits for both again. Fragments other than the review and credit pages are left alone.
		if(isGetStatus && isGetLoanAmount){
			if(mCurrentFragment instanceof WaitReviewFragment){
				((WaitReviewFragment)mCurrentFragment).stopRefresh();
				((WaitReviewFragment)mCurrentFragment).status();
			}else if(mCurrentFragment instanceof CreditFragment){
				((CreditFragment)mCurrentFragment).stopRefresh();
				((CreditFragment)mCurrentFragment).initViewStatus();
			}
			isGetStatus=false;
			isGetLoanAmount=false;
		}
	}

	@Override
	public void start() {
		
	}

	@Override
	public void success(JSONObject msg,String flag) {
		// Only flag 0000 counts as a finished amount request; any other flag leaves
		// isGetLoanAmount false and the refresh waiting.
		if (flag.equals("0000")) {
			isGetLoanAmount=true;
			if (msg != null) {
				// optString yields an empty string for a missing key, so an absent field
				// overwrites the stored value.
				UserInfoManager.getInstance().setLoanAmount(msg.optString("approval_amount_")); // 批准额度放款额度
				UserInfoManager.getInstance().setPeriods(msg.optString("loan_staging_amount_")); //期数
				UserInfoManager.getInstance().setBorrowTime(msg.optString("loan_staging_duration_")); // 借款周期
				UserInfoManager.getInstance().setFirstDate(msg.optString("first_repay_date_")); //首次还款日
			}
			stopRefresh();
		}
	}
	
	@Override
	public void success(String msg) {
	}
	
	@Override
	public void fail(String msg) {
		// A failed amount request still counts as finished, so the refresh indicator does not wait
		// on it forever.
		isGetLoanAmount=true;
		stopRefresh();
	}
}
