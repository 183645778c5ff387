/*
 * Pairs server result codes with their display messages, kept as two parallel sets of string
 * constants. Each CODE_ field holds the Chinese message text, and the C_ field with the same
 * numeric suffix holds the five-digit code, so C_00003 ("00003") goes with CODE_00003, the
 * wrong-password message.
 */
package com.talvarex.creditloan.net;

/**
 * No method links a code to its message; callers must match the suffixes themselves. A new code
 * therefore needs both a CODE_ and a C_ entry with the same number.
 */
public class CodeConstants {
	/**用户找不到**/
	public static final String CODE_00002 = "用户找不到";
	/**密码错误**/
	public static final String CODE_00003 = "密码错误";
	/**请求参数没有传递时间参数time字段**/
	public static final String CODE_00004 = "请求参数没有传递时间参数time字段";
	/**请求参数中没有传递验证码token字段**/
	public static final String CODE_00005 = "请求参数中没有传递验证码token字段";
	/**用户权限不够**/
	public static final String CODE_00006 = "用户权限不够";
	/**验证码验证不通过**/
	public static final String CODE_00007 = "验证码验证不通过";
	/**用户帐号已经开通，但是没有登录过app**/
	public static final String CODE_00008 = "用户帐号已经开通，但是没有登录过app";
	/**用户没有绑定，联系管理员修改状态**/
	public static final String CODE_00009 = "用户没有绑定，联系管理员修改状态";
	/**用户没有开通，联系管理员修改状态**/
	public static final String CODE_00010 = "用户没有开通，联系管理员修改状态";
	/**用户被冻结，联系管理员修改状态**/
	public static final String CODE_00011 = "用户被冻结，联系管理员修改状态";
	/**用户被注销，联系管理员修改状态**/
	public static final String CODE_00012 = "用户被注销，联系管理员修改状态";
	/**参数验证通过**/
	public static final String CODE_00013 = "参数验证通过";
	/**参数验证不通过**/
	public static final String CODE_00014 = "参数验证不通过";
	/**服务端未知异常**/
	public static final String CODE_00015 = "服务端未知异常";
	/**短信验证码错误**/
	public static final String CODE_00016 = "短信验证码错误";
	/**成功**/
	public static final String CODE_10001 = "成功";
	/**第一次成功登录**/
	public static final String CODE_10002 = "第一次成功登录";
	
	/**
	 * The codes are strings, not numbers, so the leading zeros are kept. Compare them as text, for
	 * example with equals against "00002"; a numeric parse would turn that into 2. There is no
	 * entry for 00001, so the lowest code listed is 00002.
	 */
	public static final String C_00002="00002";
	public static final String C_00003="00003";
	public static final String C_00004="00004";
	public static final String C_00005="00005";
	public static final String C_00006="00006";
	public static final String C_00007="00007";
	public static final String C_00008="00008";
	public static final String C_00009="00009";
	public static final String C_00010="00010";
	public static final String C_00011="00011";
	public static final String C_00012="00012";
	public static final String C_00013="00013";
	public static final String C_00014="00014";
	public static final String C_00015="00015";
	public static final String C_00016="00016";
	/**
	 * Codes in the 1000x range are the two success outcomes: plain success and first successful
	 * login. The 0000x range covers failures, account states, and the parameter-check results.
	 */
	public static final String C_10001="10001";
	public static final String C_10002="10002";
	
}
