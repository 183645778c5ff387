/*
 * Four-tab header for the loan edit screens. Tapping a tab sets the status to the matching
 * FragmentStack spec value, restyles all four tabs and reports the choice to a
 * LoanActionChangeFragment listener. Each tab is styled through one of three helpers for
 * left-corner, right-corner or square backgrounds. The selected tab is blue with white text and
 * the rest are white with blue text. The listener must be set before taps for it to be notified.
 */
package com.talvarex.creditloan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.fragment.FragmentStack;
import com.talvarex.creditloan.inter.LoanActionChangeFragment;

public class LoanEditTopLayout extends LinearLayout implements View.OnClickListener{
	
	private TextView userinfo;
	private TextView career_info;
	private TextView certification;
	private TextView bank_card;
	
	/**
	 * Initial tab; views are not restyled and the listener is not called until setStatus runs.
	 */
	private int status = FragmentStack.SPEC_USER_INFO;
	
	/**
	 * May stay null, and refreshViews then skips the callback.
	 */
	private LoanActionChangeFragment LoanActionChangeListener;

	public LoanEditTopLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout, finds the four tabs and registers this view as
	 * their click listener.
	 */
	public LoanEditTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.widget_loan_edit_top, this);
		userinfo = (TextView) view.findViewById(R.id.userinfo);
		career_info = (TextView) view.findViewById(R.id.career_info);
		certification = (TextView) view.findViewById(R.id.certification);
		bank_card = (TextView) view.findViewById(R.id.bank_card);
		
		userinfo.setOnClickListener(this);
		career_info.setOnClickListener(this);
		certification.setOnClickListener(this);
		bank_card.setOnClickListener(this);
	}

	public LoanEditTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Restyles and notifies even when the status equals the current one, so a repeated tap fires
	 * changeStatus again.
	 */
	public void setStatus(int status){
		this.status = status;
		refreshViews();
	}
	
	private void refreshViews(){
		switch (status) {
		case FragmentStack.SPEC_CERTIFICATION:
			changeLeftTextiew(userinfo, false);
			changeRightTextiew(career_info, false);
			changeTextiew(certification, true);
			changeRightTextiew(bank_card, false);
			// Every case passes null as the second argument.
			if(LoanActionChangeListener != null){
				LoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATION, null);
			}
			break;
		case FragmentStack.SPEC_USER_INFO:
			changeLeftTextiew(userinfo, true);
			changeRightTextiew(career_info, false);
			changeTextiew(certification, false);
			changeRightTextiew(bank_card, false);
			if(LoanActionChangeListener != null){
				LoanActionChangeListener.changeStatus(FragmentStack.SPEC_USER_INFO, null);
			}
			break;
		case FragmentStack.SPEC_CAREER_INFO:
			changeLeftTextiew(userinfo, false);
			changeRightTextiew(career_info, true);
			changeTextiew(certification, false);
			changeRightTextiew(bank_card, false);
			if(LoanActionChangeListener != null){
				LoanActionChangeListener.changeStatus(FragmentStack.SPEC_CAREER_INFO, null);
			}
			break;
		case FragmentStack.SPEC_BANK_CARD:
			changeLeftTextiew(userinfo, false);
			changeTextiew(career_info, false);
			changeTextiew(certification, false);
			changeRightTextiew(bank_card, true);
			if(LoanActionChangeListener != null){
				LoanActionChangeListener.changeStatus(FragmentStack.SPEC_BANK_CARD, null);
			}
			break;

		// Unknown status values change nothing and do not notify.
		default:
			break;
		}
	}
	
	/**
	 * Square style: when selected, a #00aaee fill with white text; otherwise a white fill with
	 * #00aaee text.
	 */
	private void changeTextiew(TextView view,boolean selected){
		if(selected){
			view.setBackgroundColor(Color.parseColor("#00aaee"));
			view.setTextColor(Color.parseColor("#ffffff"));
		}else{
			view.setBackgroundResource(android.R.color.white);
			view.setTextColor(Color.parseColor("#00aaee"));
		}
	}
	
	private void changeLeftTextiew(TextView view,boolean selected){
		if(selected){
			view.setBackgroundResource(R.drawable.blue_left_corner_bg);
			view.setTextColor(Color.parseColor("#ffffff"));
		}else{
			view.setBackgroundResource(R.drawable.white_left_corner_bg);
			view.setTextColor(Color.parseColor("#00aaee"));
		}
	}
	
	private void changeRightTextiew(TextView view,boolean selected){
		if(selected){
			view.setBackgroundResource(R.drawable.blue_right_corner_bg);
			view.setTextColor(Color.parseColor("#ffffff"));
		}else{
			view.setBackgroundResource(R.drawable.white_right_corner_bg);
			view.setTextColor(Color.parseColor("#00aaee"));
		}
	}

	@Override
	public void onClick(View view) {
		// Maps each tab id to its spec value and routes through setStatus, so styling and
		// notification happen in one place.
		switch (view.getId()) {
		case R.id.userinfo:
			setStatus(FragmentStack.SPEC_USER_INFO);
			break;
		case R.id.career_info:
			setStatus(FragmentStack.SPEC_CAREER_INFO);
			break;
		case R.id.certification:
			setStatus(FragmentStack.SPEC_CERTIFICATION);
			break;
		case R.id.bank_card:
			setStatus(FragmentStack.SPEC_BANK_CARD);
			break;

		default:
			break;
		}
	}
	public void setLoanActionChangeListener(
			LoanActionChangeFragment mLoanActionChangeListener) {
		this.LoanActionChangeListener = mLoanActionChangeListener;
	}

}
