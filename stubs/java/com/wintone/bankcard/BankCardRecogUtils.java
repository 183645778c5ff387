/* Stand-in for the Wintone bank-card recognition SDK (com.wintone.bankcard), not served by Maven Central.
 * The real SDK looks the card number up in its licensed BIN table; this stand-in has no table, so every
 * number comes back as "not recognised". */
package com.wintone.bankcard;

import android.content.Context;

public class BankCardRecogUtils {

	public BankCardRecogUtils(Context context) {
	}

	/**
	 * Returns four entries; callers read [0] (the bank) and [3] (the card kind, e.g. "借记卡"). All entries
	 * are "" when the number is not recognised, which is always the case here.
	 */
	public String[] getBankInfo(String devCode, String cardNo) {
		return new String[] { "", "", "", "" };
	}
}
