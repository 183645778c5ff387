/*
 * Collects the string constants the app uses as message-code prefixes, loan status values, Intent
 * extra keys and SharedPreferences keys, each group in its own nested static class. BankCode is
 * the only part with logic. It maps a bank code to a drawable id or a Chinese display name, turns
 * a free-text bank name back into a code, and checks a code against two supported-bank lists.
 * Every lookup calls equals or contains on its argument, so each needs a non-null code or name. No
 * state is kept beyond the static fields.
 */
package com.talvarex.creditloan.commons;

import com.talvarex.creditloan.R;

public class Codes {
	/**
	 * 首页显示数据的code
	 *
	 */
	public static class DataCode {
		// 登录onLogin
		public static final String LOGIN = "MSG_LOGIN_";
		// 注册register
		public static final String REGISTER = "MSG_REG_";
		// 修改银行卡信息
		public static final String BANKCARDIOFO ="MSG_CHANGE_DEBIT_";
        //提现
		public static final String WITHDRAWAL ="MSG_DRAW_";
        //找回密码
		public static final String RETRIEVEPWD ="MSG_FIND_PASSWORD_";
		//换绑设备
		public static final String UPDATEDEVICE ="MSG_CHANGE_DEVICE_";

        //证件类型
        public static final String ID_TYPE ="1";

        //平台类型
        public static final String PLATEFORM ="2";
        /**
         * Holds the same value "2" as PLATEFORM, so a receiver comparing raw strings cannot tell
         * which of the two constants the sender used.
         */
        public static final String PLATEFORM_FEEDBACK ="2";

        //认证类型：手机认证
        public static final String PHONE_CERTIFICATION = "5";

	}
	
	/**
	 * 借款状态码
	 *
	 */
	public static class LoanStatus {
		//审核成功(已提交)1
		public static final String SUBMITTED ="1";
		//借款成功(已提交) 15
		public static final String CHECKED_PASS = "15";
		//审核失败（已提交）2
		public static final String CHECKED_NOPASS ="2";
		//提交人工审核（已提交）3
		public static final String SUBMITTED_MANUAL ="3";
		//等待放款 4
		public static final String WAIT_LOAN = "4";
		//放款中 5
		public static final String IN_THE_LENDING = "5";
		//放款失败 6
		public static final String LOAN_FAIL ="6";
		//放款成功 7
		public static final String LENDING_SUCCESS = "7";
		//逾期 8
		public static final String OVERLOAN = "8";
		//提前结清 12
		public static final String EARLYSETTLEMENT = "12";
		//放款成功(已结清)13
		public static final String ACCOUNTED = "13";
		//放款失败（已提交）14
		public static final String LENDING_FAIL ="14";
		//续贷资质
        public static final String BORROW_ABLE = "1080";
		//支付成功
		public static final String PAYMENT_SUCCESS = "1088";
		//支付失败
		public static final String PAYMENT_FAIL = "1089";
		//续贷中
		public static final String IN_THE_PAYMENT = "1091";
		//续贷中(周续)
		public static final String IN_THE_WEEK_PAYMENT = "1092";
		//续贷成功(周续)
		public static final String WEEK_PAYMENT_SUCCESS = "1093";
		//续贷失败(周续)
		public static final String WEEK_PAYMENT_FAIL = "1094";
	}
	
	/**
	 *  存放Intent的key值
	 *
	 */
	public static class IntentKey {
//		保存用户名的key
		public static final String USER_NAME = "uesr_name_key";
//		保存密码的key
		public static final String PASS_WORD = "password_key";
		/**
		 * From here on the keys are non-final statics, so reassigning one anywhere changes the key
		 * for both the code that puts an Intent extra and the code that reads it.
		 */
		public static String DEVCODE="devCode";
//		版权信息
		public static String COPYRIGHTINFO="copyRightInfo";
//		整个页面的跳转依据
		public static String HOME_KEY = "home_key";
//		是否信用卡
		public static String ISCREDITCARD = "isCreditCard";
		//保存接收到的数据
		public static String DATA="data";
//		code
		public static String CARDBANK="cardBank";
//		银行卡号
		public static String CARDNO="cardNo";
//		不支持的银行
		public static String UnSupportedCard="un_supported_card";
		//		accountBaseId
		public static String ACCOUNTBASEID="accountBaseId";
		//		红包跳转依据
		public static String RedPacket="red_packet";
	}
	/**
	 * Bank codes are mostly numeric strings, but BCM, HXB, PSBC and SDB use letter codes. The
	 * lookups compare whole strings exactly, so "01" does not match BOC's "1".
	 */
	public static class BankCode {
        /**
         * CARD_TYPE and REQUSET_TYPE equal ICBC's "2" and CCB's "3". The methods below treat those
         * values as those banks.
         */
        public static final String CARD_TYPE = "2";
		public static final String REQUSET_TYPE ="3";
		public static final String BOC = "1";
		public static final String ICBC = "2";
		public static final String ABC = "4";
		public static final String CCB = "3";
		public static final String SHB = "14";
		public static final String SHNSB = "15";
		public static final String BCM = "COMM";
		public static final String CITIC = "8";
		public static final String CMBC = "6";
		public static final String CMB = "7";
		public static final String CEB = "10";
		public static final String CIB = "9";
		public static final String SPDB ="5";
		public static final String HXB = "HXB";
        public static final String GDB = "16";
		public static final String PSBC = "PSBC";
        public static final String SPAB = "28";
        public static final String SDB = "SDB";
		/**
		 * The nine codes isSupportBankCard accepts. ABC, BCM, CMB and the other letter-coded banks
		 * are absent, so ABC's "4" returns false here but true in isSupportCreditCard.
		 */
		public static final String[] supportBanks = {BOC,CCB,ICBC,SPAB,SPDB,CMBC,CIB,CITIC,CEB};//中行 建行 工行 平安 浦发 民生 兴业 中信 光大
		/**
		 * Linear scan over supportBanks. Because equals is called on the argument, a null code
		 * throws NullPointerException instead of returning false.
		 */
		public static boolean isSupportBankCard(String code){
			for(String scode:supportBanks){
				if(code.equals(scode)) return true;
			}
			// Reached only when no entry matched, which includes an empty string or any unlisted
			// code.
			return false;
		}
		/**
		 * Same scan as isSupportBankCard, but over its own local list.
		 */
		public static boolean isSupportCreditCard(String code){
			// Built anew on each call. It holds sixteen codes: every bank constant except SHB and
			// SHNSB.
			String[] creditSupportBanks = new String[]{ICBC,ABC,BOC,CCB,BCM,CITIC,CEB,HXB,CMBC,GDB,CMB,CIB,SPDB,PSBC,SPAB,SDB};
			for(String scode :creditSupportBanks){
				if(code.equals(scode)) return true;
			}
			return false;
		}

		/**
		 * The chained ternaries test the code against each of the eighteen bank constants in turn
		 * and return the first matching drawable id; for example "8" (CITIC) yields
		 * R.drawable.bank_ccb_zx. An unmatched code yields 0, so callers need to handle that
		 * before using it as an image resource.
		 */
		public static int secletBankImgResource(String bankCode){
			return  bankCode.equals(ICBC)?R.drawable.bank_icbc:
					bankCode.equals(ABC)?R.drawable.bank_abc:
							bankCode.equals(BOC)? R.drawable.bank_boc:
									bankCode.equals(CCB)? R.drawable.bank_ccb:
                                            bankCode.equals(SHB)? R.drawable.bank_shb:
                                                    bankCode.equals(SHNSB)? R.drawable.bank_shns:
                                                    bankCode.equals(BCM)? R.drawable.bank_bcm:
                                                            bankCode.equals(CITIC)? R.drawable.bank_ccb_zx:
                                                                    bankCode.equals(CEB)? R.drawable.bank_ceb:
                                                                            bankCode.equals(HXB)? R.drawable.bank_hb:
                                                                                    bankCode.equals(CMBC)? R.drawable.bank_cmb_ms:
                                                                                            bankCode.equals(GDB)?R.drawable.bank_gdb:
                                                                                                    bankCode.equals(CMB)?R.drawable.bank_cmb:
                                                                                                            bankCode.equals(CIB)?R.drawable.bank_cib:
                                                                                                                    bankCode.equals(SPDB)?R.drawable.bank_spdb:
                                                                                                                            bankCode.equals(PSBC)?R.drawable.bank_psbc:
                                                                                                                                    bankCode.equals(SPAB)?R.drawable.bank_spab:
                                                                                                                                            bankCode.equals(SDB)?R.drawable.bank_sdb:
                                                                                                                                                    0;
		}
		/**
		 * Walks the same eighteen codes as secletBankImgResource, returning the Chinese display
		 * name instead of a drawable id. An unmatched code gives an empty string. Adding a bank
		 * means extending both chains.
		 */
		public static String getBankName(String bankCode){
			return bankCode.equals(ICBC)?"中国工商银行":
					bankCode.equals(ABC)?"中国农业银行":
                            bankCode.equals(SHB)? "上海银行":
                                    bankCode.equals(SHNSB)? "上海农商银行":
						bankCode.equals(BOC)? "中国银行":
							bankCode.equals(CCB)? "中国建设银行":
								bankCode.equals(BCM)? "交通银行":
									bankCode.equals(CITIC)? "中信银行":
										bankCode.equals(CEB)? "中国光大银行":
											bankCode.equals(HXB)? "华夏银行":
												bankCode.equals(CMBC)? "中国民生银行":
                                                        bankCode.equals(GDB)?"广东发展银行":
                                                                bankCode.equals(CMB)?"招商银行":
                                                                        bankCode.equals(CIB)?"兴业银行":
                                                                                bankCode.equals(SPDB)?"浦发银行":
                                                                                        bankCode.equals(PSBC)?"中国邮政储蓄银行":
                                                                                                bankCode.equals(SPAB)?"平安银行":
                                                                                                        bankCode.equals(SDB)?"深圳发展银行": "";
	    }
        /**
         * Rough inverse of getBankName, matching by substring so that branch or full legal names
         * still resolve; for example "中国工商银行股份有限公司" hits "工商银行" and yields "2". The first matching
         * test wins, so order matters when adding names. The returned codes are literals that
         * repeat the constants' values ("COMM" equals BCM), so changing a constant's value
         * requires changing it here too.
         */
        public static String analysisBankName(String bankName){
            // Agricultural Bank needs either the substring "中国农业银行" or exactly "农业银行". Guangfa,
            // SPD and Postal Savings each accept several spellings, for example "广发银行" maps to
            // "16". A name matching nothing returns "".
            return bankName.contains("工商银行")?"2":
                    (bankName.contains("中国农业银行")||bankName.equals("农业银行"))?"4":
                            bankName.contains("中国银行")?"1":
                                    bankName.contains("建设银行")?"3":
                                            bankName.contains("交通银行")?"COMM":
                                                    bankName.contains("中信银行")?"8":
                                                            bankName.contains("上海银行")?"14":
                                                                    bankName.contains("上海农商银行")?"15":
                                                                    bankName.contains("光大银行")?"10":
                                                                            bankName.contains("华夏银行")?"HXB":
                                                                                    bankName.contains("民生银行")?"6":
                                                                                            (bankName.contains("广东发展")||bankName.contains("广发银行"))?"16":
                                                                                                    bankName.contains("招商银行")?"7":
                                                                                                            (bankName.contains("兴业银行"))?"9":
                                                                                                            (bankName.contains("浦发银行")||bankName.contains("浦东发展"))?"5":
                                                                                                            (bankName.contains("邮政储蓄")||bankName.contains("邮政银行")||bankName.contains("邮储银行"))?"PSBC":
                                                                                                                    bankName.contains("平安银行")?"28":
                                                                                                                            bankName.contains("深圳发展银行")?"SDB":"";

        }
	}

	/**
	 * SharedPreferences的key值
	 */
	public static class SharedPreferencesKey {
		/**
		 * Saved preferences are read back by these exact strings, so changing a value leaves data
		 * stored under the old key unreachable.
		 */
		public static final String PASSWORD = "password";
		public static final String SP_LOAN_AMOUNT = "loan_amount";
		public static final String SP_MESSAGE_CENTER = "message_center";
		public static final String USERNAME = "uesrname";
	}
}
