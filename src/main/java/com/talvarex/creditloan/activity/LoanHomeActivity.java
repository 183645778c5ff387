/*
 * Lets the user enter a loan amount and choose one of two repayment plans, showing the per-period
 * and total repayment from CalculateUtils. A global layout listener detects when the soft keyboard
 * closes, and the typed amount is then checked and clamped to the allowed range. An amount change
 * or a plan switch passes weekly and loanNumber to calculateUtils and then calls refreshLoanView.
 * Confirm packs the amount and plan into a RecordInformation and opens IDCardActivity.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.RecordInformation;
import com.talvarex.creditloan.utils.CalculateUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.view.ShSwitchView;

/**
 * 贷款首页
 */

public class LoanHomeActivity extends BaseActivity implements View.OnClickListener,ShSwitchView.OnSwitchStateChangeListener {

	private ImageView iv_back;//返回
	private TextView loan_notes;
	private EditText loan_number;//借款总额
	private TextView week_repayment;
	private TextView full_repayment;
	private Button btn_confirm;//确认借款
	private ShSwitchView thirdtySwitch ; //30天开关
	private ShSwitchView fiftySwitch ; //50天开关
	/**
	 * The selected plan, either thirdtyLoanWeekly or fiftyLoanWeekly; the switches and the
	 * keyboard check both feed it to calculateUtils.
	 */
	private double weekly = CalculateUtils.thirdtyLoanWeekly;
	/**
	 * Replaced by the keyboard check with a value in the allowed range.
	 */
	private int loanNumber;
	private RecordInformation information = new RecordInformation();	
	private CalculateUtils calculateUtils;

	@Override
	public void onStart() {
		super.onStart();
	}

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	// Puts this screen in a shared slot where other code can reach it; the back button clears
	 	// the slot.
	 	IApplication.loanActivity[0] = this;
	 }
	 
	 

	@Override
	public void loadXml() {
		this.setContentView(R.layout.activity_loan_home);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		btn_confirm=(Button)findViewById(R.id.btn_confirm);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		loan_notes=(TextView)findViewById(R.id.loan_notes);
		loan_number=(EditText)findViewById(R.id.loan_number);

	 loan_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 光标始终移到末尾
				Editable etext = loan_number.getText();
				if (etext instanceof Spannable) {
					Spannable spanText = (Spannable) etext;
					// Keeps the cursor at the end after every edit, including the setText after
					// validation.
					Selection.setSelection(spanText, etext.length());
				}
			}
		});
		
		week_repayment=(TextView)findViewById(R.id.week_repayment);
		full_repayment=(TextView)findViewById(R.id.full_repayment);
		
		thirdtySwitch=(ShSwitchView)findViewById(R.id.thirdty_switch);
		fiftySwitch=(ShSwitchView)findViewById(R.id.fifty_switch);
		
		// Fills in the box unless loanNumber holds -1.
		if(loanNumber != -1){
			loan_number.setText(loanNumber+"");
		}
		/**
		 * 计算相关的工具类，包括参数，算法
		 */
		calculateUtils=new CalculateUtils(weekly, loanNumber);
		refreshLoanView();
		// One switch starts on, matching the initial plan.
		thirdtySwitch.setOn(weekly == CalculateUtils.thirdtyLoanWeekly);
		fiftySwitch.setOn(weekly != CalculateUtils.thirdtyLoanWeekly);
        // 软键盘收起时校验输入金额并刷新页面
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener(){
        	@Override
        	public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Height lost to the keyboard: full display height minus the visible window
                // height.
                int heightDifference = IApplication.displayHeight - (r.bottom - r.top);
                
                // The keyboard counts as shown when it takes more than a third of the screen; for
                // example, display 1920 with visible 1100 gives 820, which is above 640.
                boolean keybordShowing = (heightDifference > IApplication.displayHeight/3);
                if(keybordShowing){
                	// Latch so the check below runs once per keyboard close, not on every layout
                	// pass.
                	keybordChanged = true;
                }
                if(!keybordShowing && keybordChanged){
                	keybordChanged = false;
					try{
						int result = Integer.parseInt(loan_number.getText().toString());
						// An in-range value is kept; an out-of-range value is clamped to the
						// nearer limit, so anything below minLoanNumber becomes minLoanNumber.
						if(result >= CalculateUtils.minLoanNumber && result <= CalculateUtils.maxLoanNumber){
							loanNumber = result;
						}else{
							ToastAlone.showShortToast(LoanHomeActivity.this, "输入金额为500-3000元");
							loanNumber = result < CalculateUtils.minLoanNumber ?  CalculateUtils.minLoanNumber : CalculateUtils.maxLoanNumber; 
						}
					}catch(Exception e){
						ToastAlone.showShortToast(LoanHomeActivity.this, "请输入合法金额");
						return;
					}
					//输入框里数字变化
					loan_number.setText(loanNumber + "");
					//给计算工具类设置输入金额
					calculateUtils.setCalcNumber(weekly, loanNumber);
					//刷新页面
					refreshLoanView();
                }
        	}
        	
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
	}

	/**
	 * 根据输入或者调用更在页面
	 * @return void
	 */
	private void refreshLoanView() {
		week_repayment.setText(calculateUtils.getPerReapyment());
		full_repayment.setText(calculateUtils.getTotalRepayment());
	}

	@Override
	public void setListener() {
		btn_confirm.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		loan_notes.setOnClickListener(this);
		thirdtySwitch.setOnSwitchStateChangeListener(this);
		fiftySwitch.setOnSwitchStateChangeListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}
	
	@Override
	public void showNoAnimation() throws Exception {
		super.showNoAnimation();
	}
	
	 @Override
	    protected void onResume() {
	        super.onResume();
	    }

	@Override
	protected void onDestroy() {
		// removeOnGlobalLayoutListener exists from API 16, and older versions need the deprecated
		// name. Removing the listener stops the decor view from calling into a destroyed activity.
		if(Build.VERSION.SDK_INT>=16){
			this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
		}else{
			this.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_back:
			IApplication.loanActivity[0] = null;
			finish();
			break;
		case R.id.btn_confirm:
			// Only emptiness is checked here; the box text is sent as the amount.
			if(TextUtils.isEmpty(loan_number.getText().toString())){
				ToastAlone.showShortToast(this, "请输入借款金额");
				return;
			}
			information.setApplyAmount(loan_number.getText().toString());
			// The plan value is sent as the periods field.
			information.setPeriods(weekly+"");
			Intent i=new Intent(this,IDCardActivity.class);
			i.putExtra(Constant.RECORD_INFO_KEY, information);
			startActivity(i);
			break;
		case R.id.loan_notes:
			Intent intent=new Intent(this,LoanNoteActivity.class);
			startActivity(intent);
			break;
		}
	}
	

	/**
	 * Kept in a field so onDestroy removes the same instance that was added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
	private boolean keybordChanged = false;
	@Override
	public void onSwitchStateChange(View shSwitchView, boolean isOn) {
		
		// Both switches share this handler. Changing one sets the other to the opposite state with
		// animation, then the totals are recalculated.
		if(shSwitchView == thirdtySwitch){ //三十天的开关
			weekly = isOn ? CalculateUtils.thirdtyLoanWeekly : CalculateUtils.fiftyLoanWeekly;
			fiftySwitch.setOn(!isOn, true);
			calculateUtils.setCalcNumber(weekly, loanNumber);	
			refreshLoanView();
		}else if(shSwitchView == fiftySwitch){ //五十天的开关
			weekly = isOn ? CalculateUtils.fiftyLoanWeekly : CalculateUtils.thirdtyLoanWeekly;
			thirdtySwitch.setOn(!isOn, true);
			calculateUtils.setCalcNumber(weekly, loanNumber);
			refreshLoanView();
		}	
	}
}
