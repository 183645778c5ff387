/*
 * Three-step loan progress indicator whose step icons, arrow and labels are restyled from an
 * integer status. Callers pass one of the three status constants to setStatus, which redraws at
 * once. Steps up to and including the status use the selected drawables and #00aaee; later steps
 * use the default drawables and #cccccc.
 */
package com.talvarex.creditloan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;

public class LoanActionSchedule extends LinearLayout {
	private ImageView wait_review_ig;
	private ImageView wait_review_arrow;
	private ImageView by_lending_ig;
	private TextView wait_review_text;
	private TextView by_lending_text;
	public static final int EDIT_AUDIT_STATUS = 0;
	public static final int WAIT_REVIEW_STATUS = 1;
	public static final int BY_LENDING_STATUS = 2;
	/**
	 * Starts at the editing step, but no styling is applied until setStatus is called.
	 */
	private int status = EDIT_AUDIT_STATUS;

	public LoanActionSchedule(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, the one used for XML inflation, inflates the layout and looks up the
	 * child views that refreshViews draws on.
	 */
	public LoanActionSchedule(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.widget_loan_action_schedule, this);
		wait_review_ig = (ImageView) view.findViewById(R.id.wait_review_ig);
		wait_review_arrow = (ImageView) view.findViewById(R.id.wait_review_arrow);
		by_lending_ig = (ImageView) view.findViewById(R.id.by_lending_ig);
		wait_review_text = (TextView) view.findViewById(R.id.wait_review_text);
		by_lending_text = (TextView) view.findViewById(R.id.by_lending_text);
	}

	public LoanActionSchedule(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setStatus(int status){
		this.status = status;
		refreshViews();
	}
	
	private void refreshViews(){
		// Any value other than the three constants leaves all views as they were.
		switch (status) {
		case EDIT_AUDIT_STATUS:
			wait_review_ig.setImageResource(R.drawable.loan_action_audit_default);
			wait_review_text.setTextColor(Color.parseColor("#cccccc"));
			
			wait_review_arrow.setImageResource(R.drawable.right_arrow_default);
			
			by_lending_ig.setImageResource(R.drawable.loan_action_defalut);
			by_lending_text.setTextColor(Color.parseColor("#cccccc"));
			break;
		// Review step and its arrow are lit; the lending step stays grey.
		case WAIT_REVIEW_STATUS:
			wait_review_ig.setImageResource(R.drawable.loan_action_audit_selected);
			wait_review_text.setTextColor(Color.parseColor("#00aaee"));
			
			wait_review_arrow.setImageResource(R.drawable.right_arrow_selected);
			
			by_lending_ig.setImageResource(R.drawable.loan_action_defalut);
			by_lending_text.setTextColor(Color.parseColor("#cccccc"));
			break;
		case BY_LENDING_STATUS:
			wait_review_ig.setImageResource(R.drawable.loan_action_audit_selected);
			wait_review_text.setTextColor(Color.parseColor("#00aaee"));
			
			wait_review_arrow.setImageResource(R.drawable.right_arrow_selected);
			
			by_lending_ig.setImageResource(R.drawable.loan_action_selected);
			by_lending_text.setTextColor(Color.parseColor("#00aaee"));
			break;

		default:
			break;
		}
		
	}

}
