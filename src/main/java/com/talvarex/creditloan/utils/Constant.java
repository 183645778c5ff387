/*
 * Holds app-wide constants and mutable static state: activity request codes, string keys, display
 * labels with parallel code arrays, storage path fragments, and global flags and references that
 * any class can read or change. Nothing is set beyond the field declarations, so eduMap stays
 * empty and extDir, fm, tabHost and mOpenFile stay null until other code assigns them.
 */
package com.talvarex.creditloan.utils;

import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	/**
	 * Request codes 1 to 9 are distinct so a returned result can be matched to the request that
	 * started it; RESULT_CODE is a separate shared value.
	 */
	public static final int RESULT_CODE = 101;
	public static final int REQUEST_PHONE_BANK = 1;
	public static final int REQUEST_PHOTO_CREDIT = 2;
	public static final int REQUEST_BANK_CARD_TYPE = 3;
	public static final int REQUEST_CREDIT_CARD_TYPE = 4;
	public static final int REQUEST_PHOTO_FRONT_ID_CARD = 5;
	public static final int REQUEST_PHOTO_BACK_ID_CARD = 6;
	public static final int REQUEST_LOCATION = 7;
	public static final int REQUEST_EDUCATION = 8;
	public static final int REQUEST_SCHOOL = 9;
	
	public static String api_id = "YOUR_API_ID";
	public static String api_secret = "YOUR_API_SECRET";
	public static String appName = "dpm";
	public static String osType = "android";
	/**
	 * Key text does not always match the field name, e.g. RECORD_INFO_KEY is "weekly_key" and
	 * ID_OPPOSITIVE_KEY has no "_key" suffix, so use the constant rather than retyping the string.
	 */
	public static String MOBILE_KEY = "mobile_key";
	public static String USER_STATUS = "user_status";
	public static String RECORD_INFO_KEY = "weekly_key";
	public static String LOAN_NUMBER_KEY = "loan_number_key";
	public static String SERVICE_PHONE_KEY = "service_phone_key";
	public static String PROVINCE_KEY = "province_key";
	public static String CITY_KEY = "city_key";
	public static String DISTRICT_KEY = "district_key";
	public static String EDUCATION_KEY = "education_key";
	public static String SCHOOL_KEY = "school_key";
	public static String INFO_KEY = "info_key";
	public static String ID_POSITIVE_KEY = "id_positive_photo_key";
	public static String ID_OPPOSITIVE_KEY = "id_oppositive_photo";
	public static String ID_USER_KEY = "id_user_photo";
	public static String BANKCARD_NAME__KEY = "bankcard_name_key";
	public static String BANKCARD_NO_KEY = "bankcard_no_key";
	public static String JD_USER_KEY = "jd_user_key";
	public static String JD_PWD_KEY = "jd_pwd_key";
	public static String INFO_URL_KEY = "info_url_key";
	public static String LOGIN_KEY = "login_key";
	
	/**
	 * educations and educationValues are paired by index, e.g. "本科" at index 2 maps to "3"; both
	 * hold 6 entries and must stay the same length.
	 */
	public static String[] educations = { "博士及以上", "硕士", "本科", "大专", "高中", "其他" };
	public static String[] bankcard = { "中国银行", "中国工商银行", "中国农业银行", "中国建设银行", "中国光大银行", "中国民生银行", "兴业银行",
			"中信银行", "浦发银行", "平安银行" };
	public static String[] educationValues = { "1", "2", "3", "4", "5", "6" };
	/**
	 * The contact lists pair the same way: 父母 to "1", 配偶 to "2", 同事 to "4", 朋友 to "8".
	 */
	public static String[] linkmansParents = { "父母", "配偶" };
	public static String[] linkmansParentsValues = { "1", "2" };
	public static String[] linkmans = { "同事", "朋友" };
	public static String[] linkmansValues = { "4", "8" };
	/**
	 * businesses and businessesCode each hold 10 entries, paired by index.
	 */
	public static String[] businesses = { "生活/服务业", "人力/行政/管理", "销售/客服/采购/淘宝", "市场/媒介/广告/设计", "生产/物流/质控/汽车", "网络/通信/电子",
			"法律/教育/翻译/出版", "财会/金融/保险", "医疗/制药/环保", "其他" };
	public static String[] businessesCode = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	/**
	 * Starts empty; nothing in this class adds entries.
	 */
	public static Map<String, String> eduMap = new HashMap<String, String>();
	
	/**
	 * Plain public statics shared by every caller in the process; they start from these values in
	 * each new process.
	 */
	public static int TIMEOUTNUM = 0;
	public static boolean DPMNEWS = false;			// 新鲜事
	public static boolean DPMBACKLOG = false;		// 待办事宜
	public static boolean DPMNOTICE = false;		// 通知信息
	public static boolean DPMTONG = false;			// 借款通讯簿
	public static boolean DPMBI = false;			// 业务审批
	public static boolean DPMTEL = false;		// 即时通信
	public static boolean DPMDLP = false;			// DLP审批
	public static boolean DPMMAIL = false;		// 邮件消息
	
	public static String PREFIX = "TalvaRex";
	public static String DOWNLOADFILE = "/ADYL/";	// 缓存
	public static String DOWNLOADSAVE = "/ADYLFILE/";	// 保存文件
	public static String CARDSSAVE = "/ADYLCARDS/";//理财卡片图片
	public static String DBFILE = "/ADYLDB/";		// 保存数据库
	public static String DATABASE = "mobile.db";		// 数据库名
	public static boolean hasNewVersion = false;
	public static String CUR_WEB_URL = "";		// 当前加载的地址
	public static String CUR_WEB_TITLE = "";		// 当前加载的页面的名称
	public static String currentPage = "";		// 当前的页面
	public static String downloadFileName = "";		// 重命名
	public static boolean isHomePage = false;		// 是否是HomeActivity
	public static boolean ISLOGIN = false;
	public static boolean isCaseCheck = false;		// 是否是补件操作
	public static Uri mOpenFile = null;
	public static boolean isQuit = true;
	public static boolean isWork = false;			// 是否处于工作状态
	public static FragmentManager fm;				// 底部导航
	public static TabHost tabHost;					// 底部导航
	
	public static String ContentType = "application/x-www-form-urlencoded;charset=UTF-8";
	/**
	 * Built once at class initialisation from PREFIX, giving "/TalvaRex/Pic/"; changing PREFIX
	 * later does not update these paths.
	 */
	public static String COMPRESSPIC = "/" + PREFIX + "/Pic/";
	public static String VOIECEPATH = "/" + PREFIX + "/Voice/";
	
	public static String extDir;
}
