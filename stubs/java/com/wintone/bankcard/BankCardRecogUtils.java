/* Stand-in for the Wintone bank-card recognition SDK (com.wintone.bankcard), not served by Maven Central.
 * The real SDK looks the card number up in its licensed BIN table; this stand-in knows a few public issuer
 * prefixes (BINs) of its own, and any other number comes back as "not recognised". */
package com.wintone.bankcard;

import android.content.Context;

public class BankCardRecogUtils {

	/** Prefix, bank, card name, card kind. */
	private static final String[][] BINS = {
			{ "622202", "中国工商银行", "牡丹灵通卡", "借记卡" },
			{ "621700", "中国建设银行", "龙卡储蓄卡", "借记卡" },
			{ "621661", "中国银行", "长城电子借记卡", "借记卡" },
			{ "622848", "中国农业银行", "金穗通宝卡", "借记卡" },
			{ "622575", "招商银行", "招商银行信用卡", "信用卡" },
	};

	public BankCardRecogUtils(Context context) {
	}

	/**
	 * Returns four entries: [0] the bank, [1] the card's name, [2] the matched prefix, [3] the card kind
	 * (e.g. "借记卡"). All entries are "" when the number is not recognised.
	 */
	public String[] getBankInfo(String devCode, String cardNo) {
		for (String[] bin : BINS) {
			if (cardNo != null && cardNo.length() >= 16 && cardNo.startsWith(bin[0])) {
				return new String[] { bin[1], bin[2], bin[0], bin[3] };
			}
		}
		return new String[] { "", "", "", "" };
	}
}
