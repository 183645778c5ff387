/* Stand-in for the Wintone bank-card recognition SDK (com.wintone.bankcard), not served by Maven Central.
 * The real SDK looks the card number up in its licensed BIN table; this stand-in has a small table of public
 * card-number prefixes of the banks the app knows (Codes.BankCode) and takes the longest prefix that matches. */
package com.wintone.bankcard;

import android.content.Context;

public class BankCardRecogUtils {

	/** prefix, bank, card kind */
	private static final String[][] BINS = {
			{ "622202", "中国工商银行", "借记卡" }, { "427018", "中国工商银行", "信用卡" }, { "438125", "中国工商银行", "信用卡" },
			{ "622848", "中国农业银行", "借记卡" }, { "622836", "中国农业银行", "信用卡" },
			{ "621661", "中国银行", "借记卡" }, { "409666", "中国银行", "信用卡" },
			{ "621700", "中国建设银行", "借记卡" }, { "436742", "中国建设银行", "信用卡" },
			{ "622260", "交通银行", "借记卡" }, { "458123", "交通银行", "信用卡" },
			{ "433670", "中信银行", "信用卡" }, { "406254", "中国光大银行", "信用卡" }, { "415599", "中国民生银行", "信用卡" },
			{ "406365", "广东发展银行", "信用卡" }, { "622588", "招商银行", "借记卡" }, { "439225", "招商银行", "信用卡" },
			{ "622575", "招商银行", "信用卡" }, { "451289", "兴业银行", "信用卡" }, { "456418", "浦发银行", "信用卡" },
			{ "622155", "平安银行", "信用卡" }, { "622892", "上海银行", "信用卡" } };

	public BankCardRecogUtils(Context context) {
	}

	/**
	 * Returns four entries: [0] the bank, [1] the card's name (bank and kind), [2] the matched prefix, [3] the card
	 * kind ("借记卡" or "信用卡"). All entries are "" when the number (16 digits or more) is not recognised.
	 */
	public String[] getBankInfo(String devCode, String cardNo) {
		String[] best = null;
		for (String[] bin : BINS) {
			if (cardNo != null && cardNo.length() >= 16 && cardNo.startsWith(bin[0])
					&& (best == null || bin[0].length() > best[0].length())) {
				best = bin;
			}
		}
		if (best == null) {
			return new String[] { "", "", "", "" };
		}
		return new String[] { best[1], best[1] + best[2], best[0], best[2] };
	}
}
