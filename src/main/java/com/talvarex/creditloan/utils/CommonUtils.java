package com.talvarex.creditloan.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvarex.creditloan.activity.GestureLoginActivity;
import com.talvarex.creditloan.app.IApplication;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

/**
 * 公共方法
 */
public class CommonUtils {

	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";

	/** 解密服务器应答 */
	public static String parse(String result) {
		return Des3.decode(result);
	}

	public static void goToActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void goToActivity(Context context, Class<?> cls, Intent intent) {
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	public static void goToActivityForResult(Activity activity, Class<?> cls) {
		goToActivityForResult(activity, cls, new Intent(), 0);
	}

	public static void goToActivityForResult(Activity activity, Class<?> cls, Intent intent) {
		goToActivityForResult(activity, cls, intent, 0);
	}

	public static void goToActivityForResult(Activity activity, Class<?> cls, Intent intent, int requestCode) {
		intent.setClass(activity, cls);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 固定电话：区号-号码，如 010-12345678 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("^0\\d{2,3}-\\d{7,8}$");
	}

	/** 18 位身份证号，校验末位 */
	public static boolean isIDCard(String id) {
		if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/** 姓名只含汉字（可带间隔号） */
	public static boolean checkNameChese(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5·]+$");
	}

	/** 2 到 15 个汉字的姓名 */
	public static boolean isChineseName(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]$");
	}

	/** 联系人姓名：汉字或字母 */
	public static boolean isSupportedContact(String name) {
		return name != null && name.matches("^[\\u4e00-\\u9fa5A-Za-z·]{2,20}$");
	}

	/** 地址：汉字、字母、数字及常用符号 */
	public static boolean isSupportedAddress(String address) {
		return address != null && address.matches("^[\\u4e00-\\u9fa5A-Za-z0-9#\\-()（）,，.。 ]{2,100}$");
	}

	/** 单位名称：汉字、字母、数字及括号 */
	public static boolean isSupportedUnit(String unit) {
		return unit != null && unit.matches("^[\\u4e00-\\u9fa5A-Za-z0-9()（）]{2,50}$");
	}

	/** yyyy-MM-dd HH:mm:ss 转为 yyyy-MM-dd HH:mm */
	public static String toTimeNoSeconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** 密码明文/密文切换 */
	public static void changeEditeTextInputType(EditText editText, ImageView imageView) {
		int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		boolean show = editText.getInputType() == password;
		editText.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : password);
		imageView.setSelected(show);
		editText.setSelection(editText.getText().length());
	}

	public static void closeKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static String getIp(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 当前登录的手机号，未登录为 noname */
	public static String getUserName(Context context) {
		String name = SharedPreferencesUtil.getInstance(context).getString("uesrname");
		return TextUtils.isEmpty(name) ? "noname" : name;
	}

	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** 分享应用到指定平台 */
	public static void showShare(Context context, View view, boolean silent, String platform) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "http://www.lending.example");
		context.startActivity(Intent.createChooser(intent, platform));
	}

	public static void callPhone(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void jumpUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 删除目录下的文件（目录本身及子目录保留） */
	public static void deleteFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 从后台回到前台且设置了手势密码时，先验证手势密码 */
	public static void DealGeatherPassword(Context context) {
		if (IApplication.isBack
				&& !TextUtils.isEmpty(LockPatternUtils.getLockPattern(context, "gesture_key"))) {
			IApplication.isBack = false;
			goToActivity(context, GestureLoginActivity.class);
		}
	}
}
