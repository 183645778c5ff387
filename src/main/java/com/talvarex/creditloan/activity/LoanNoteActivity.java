/*
 * Reuses RegisterAgreementActivity's behaviour, with only the layout swapped for
 * activity_loan_note.
 */
package com.talvarex.creditloan.activity;

import com.talvarex.creditloan.R;

/**
 * 借款须知
 */
public class LoanNoteActivity extends RegisterAgreementActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_loan_note);
	}
}
