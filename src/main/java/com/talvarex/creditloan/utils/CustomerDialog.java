/*
 * Builds the app's modal dialogs on one Dialog instance: each public method swaps in a layout with
 * setContentView, looks up its views, fills texts and visibilities from the arguments, wires click
 * listeners, and then applies the same window settings (gravity, animation, full width with
 * wrapped height, no cancel on an outside touch). The window field is read once in the constructor
 * and reused by every method. ll_cancel and ll_sure are reassigned by each method that inflates a
 * layout holding them, so they point into the most recently set layout. Only alertMessage calls
 * show(); callers of the other methods must call show() themselves.
 */
package com.talvarex.creditloan.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.talvarex.creditloan.R;

public class CustomerDialog extends Dialog {

	/**
	 * Context captured at construction; the share handler passes it to CommonUtils for sharing and
	 * copying.
	 */
	public Context mContext;
	/**
	 * Containers of the two buttons in the refuse and message layouts. Each method that inflates
	 * such a layout overwrites them, so they always belong to the layout set last.
	 */
	public LinearLayout ll_cancel, ll_sure;
	/**
	 * Window of this dialog, read once so that every builder method can set gravity, animation and
	 * size on the same object.
	 */
	public Window window;

	public CustomerDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);

		mContext = context;
		// getWindow() is read only after super() has run, because the Dialog creates its window in
		// its own constructor.
		window = this.getWindow();

	}

	/**
	 * Two-button variant that keeps the layout's default texts. Both buttons share the caller's
	 * listener, which must tell them apart by view id (ll_sure or ll_cancel).
	 */
	public void showRefuseDialog(View.OnClickListener onClickListener) {
		setContentView(R.layout.activity_refusedialog);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		// ②.设置窗口的布局
		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);
		
		ll_sure.setOnClickListener(onClickListener);
		ll_cancel.setOnClickListener(onClickListener);
		
		
	}

	/**
	 * Reuses the refuse layout in one of two modes, chosen by the array length. Three strings
	 * (message, title, link text) show the clickable msg view and hide the two-button row. Four
	 * strings (message, title, cancel label, action label) show the row and hide msg. Any other
	 * length leaves the layout's default texts and visibilities.
	 */
	public void showChoiceDialog(View.OnClickListener onClickListener, String msgs[]) {
		setContentView(R.layout.activity_refusedialog);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		TextView next_action = (TextView) findViewById(R.id.next_action);
		TextView msg = (TextView) findViewById(R.id.msg);
		final LinearLayout choice_layout = (LinearLayout) findViewById(R.id.choice_layout);

		if (msgs.length == 3) {

			tv_message.setText(msgs[0]);
			tv_title.setText(msgs[1]);
			msg.setText(msgs[2]);
			msg.setVisibility(View.VISIBLE);
			// In this mode the caller's listener also receives clicks on msg, so it must handle
			// R.id.msg as well as the two button containers.
			msg.setOnClickListener(onClickListener);

			choice_layout.setVisibility(View.GONE);
		} else if (msgs.length == 4) {

			tv_message.setText(msgs[0]);
			// An empty or null title hides the title view. For example, {"Delete?", "", "No",
			// "Yes"} shows only the message and both buttons.
			if (TextUtils.isEmpty(msgs[1])) {
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setText(msgs[1]);
			}
			cancel.setText(msgs[2]);
			next_action.setText(msgs[3]);

			msg.setVisibility(View.GONE);
			choice_layout.setVisibility(View.VISIBLE);
		}

		// ②.设置窗口的布局
		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);
		
		// Listeners are attached in every mode, even when choice_layout has been hidden by the
		// three-string branch.
		ll_sure.setOnClickListener(onClickListener);
		ll_cancel.setOnClickListener(onClickListener);
	}
	
	/**
	 * Same two modes as the two-argument overload, plus an optional amounts panel that is used
	 * only in the four-string mode.
	 */
	public void showChoiceDialog(View.OnClickListener onClickListener, String msgs[], String values[]) {
		setContentView(R.layout.activity_refusedialog);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		TextView next_action = (TextView) findViewById(R.id.next_action);
		TextView msg = (TextView) findViewById(R.id.msg);
		
		TextView total_amount = (TextView) findViewById(R.id.total_amount);
		TextView balance_amount = (TextView) findViewById(R.id.balance_amount);
		TextView payment_amount = (TextView) findViewById(R.id.payment_amount);
		final LinearLayout choice_layout = (LinearLayout) findViewById(R.id.choice_layout);
		final LinearLayout values_layout = (LinearLayout) findViewById(R.id.values_layout);

		if (msgs.length == 3) {

			tv_message.setText(msgs[0]);
			tv_title.setText(msgs[1]);
			msg.setText(msgs[2]);
			msg.setVisibility(View.VISIBLE);
			msg.setOnClickListener(onClickListener);

			choice_layout.setVisibility(View.GONE);
		} else if (msgs.length == 4) {

			tv_message.setText(msgs[0]);
			if (TextUtils.isEmpty(msgs[1])) {
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setText(msgs[1]);
			}
			// values is optional. When non-null it must hold at least three entries, read as
			// total, balance and payment in that order, and the panel is made visible. With null
			// the panel keeps the visibility set in the layout.
			if (values != null) {
				values_layout.setVisibility(View.VISIBLE);
				total_amount.setText(values[0]);
				balance_amount.setText(values[1]);
				payment_amount.setText(values[2]);
			}
			cancel.setText(msgs[2]);
			next_action.setText(msgs[3]);

			msg.setVisibility(View.GONE);
			choice_layout.setVisibility(View.VISIBLE);
		}

		// ②.设置窗口的布局
		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);
		
		ll_sure.setOnClickListener(onClickListener);
		ll_cancel.setOnClickListener(onClickListener);
	}

	/**
	 * Single-button alert. The message is a CharSequence, so styled text keeps its spans in the
	 * TextView. Only the confirm area gets the listener, and this builder shows the dialog itself.
	 */
	public void alertMessage(View.OnClickListener onClickListener, CharSequence msg) {
		setContentView(R.layout.activity_alert_dialog);
		TextView alertMsg = (TextView) findViewById(R.id.tv_message);
		RelativeLayout confirm = (RelativeLayout) findViewById(R.id.btn_confirm);
		alertMsg.setText(msg);
		confirm.setOnClickListener(onClickListener);
		// ②.设置窗口的布局
		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

		show();
	}

	/**
	 * Bottom-anchored hot-line sheet. The caller's listener receives clicks on both the cancel
	 * text and the title view and tells them apart by id.
	 */
	public void showHotLineDialog(View.OnClickListener onClickListener) {
		setContentView(R.layout.dialog_hot_line);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		// ②.设置窗口的布局
		window.setGravity(Gravity.BOTTOM); // 窗口将显示在底部
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

		cancel.setOnClickListener(onClickListener);
		tv_title.setOnClickListener(onClickListener);
	}

	/**
	 * Repayment confirmation on the refuse layout. The amount is inserted into the title sentence
	 * exactly as given: "120.50" yields 中扣除应还金额120.50元, so the caller must format the amount.
	 */
	public void withdrawalsDialog(View.OnClickListener onClickListener, String shouldAlsoAount) {
		setContentView(R.layout.activity_refusedialog);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_message.setText("我们将自动从您的借记绑定卡");
		tv_title.setText("中扣除应还金额" + shouldAlsoAount + "元");
		// ②.设置窗口的布局
		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

		ll_sure.setOnClickListener(onClickListener);
		ll_cancel.setOnClickListener(onClickListener);
	}

	/**
	 * Bottom share sheet that wires its own handler rather than taking one. Each share target has
	 * a layout, an icon and a label, and all three ids map to the same case, so a tap anywhere on
	 * a row triggers the same action.
	 */
	public void showShareDialog() {
		setContentView(R.layout.share_popupmenu);
		RelativeLayout share_weixin_friendster_layout = (RelativeLayout) findViewById(R.id.share_weixin_friendster_layout);
		RelativeLayout share_weixin_friends_layout = (RelativeLayout) findViewById(R.id.share_weixin_friends_layout);
		RelativeLayout share_qq_friends_layout = (RelativeLayout) findViewById(R.id.share_qq_friends_layout);
		RelativeLayout share_qzone_layout = (RelativeLayout) findViewById(R.id.share_qzone_layout);
		RelativeLayout share_xinlang_weibo_layout = (RelativeLayout) findViewById(R.id.share_xinlang_weibo_layout);
		RelativeLayout share_copy_address_layout = (RelativeLayout) findViewById(R.id.share_copy_address_layout);

		ImageView share_weixin_friendster_pic = (ImageView) findViewById(R.id.share_weixin_friendster_pic);
		ImageView share_weixin_friends_pic = (ImageView) findViewById(R.id.share_weixin_friends_pic);
		ImageView share_qq_friends_pic = (ImageView) findViewById(R.id.share_qq_friends_pic);
		ImageView share_qzone_pic = (ImageView) findViewById(R.id.share_qzone_pic);
		ImageView share_xinlang_weibo_pic = (ImageView) findViewById(R.id.share_xinlang_weibo_pic);
		ImageView share_copy_address_pic = (ImageView) findViewById(R.id.share_copy_address_pic);

		TextView share_weixin_friendster_value = (TextView) findViewById(R.id.share_weixin_friendster_value);
		TextView share_weixin_friends_value = (TextView) findViewById(R.id.share_weixin_friends_value);
		TextView share_qq_friends_value = (TextView) findViewById(R.id.share_qq_friends_value);
		TextView share_qzone_value = (TextView) findViewById(R.id.share_qzone_value);
		TextView share_xinlang_weibo_value = (TextView) findViewById(R.id.share_xinlang_weibo_value);
		TextView share_copy_address_value = (TextView) findViewById(R.id.share_copy_address_value);

		Button button_cancel = (Button) findViewById(R.id.button_cancel);

		// ②.设置窗口的布局
		window.setGravity(Gravity.BOTTOM); // 窗口将显示在底部
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

		// One listener serves all eighteen target views and the cancel button. The cancel button's
		// id matches no case, so it falls through the switch straight to dismiss().
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.share_weixin_friendster_layout:
				case R.id.share_weixin_friendster_pic:
				case R.id.share_weixin_friendster_value:
					// The first two targets pass platform names as string literals; the next three
					// use the NAME constants of the imported ShareSDK platform classes.
					CommonUtils.showShare(mContext, v, true, "WechatMoments");
					break;
				case R.id.share_weixin_friends_layout:
				case R.id.share_weixin_friends_pic:
				case R.id.share_weixin_friends_value:
					CommonUtils.showShare(mContext, v, true, "Wechat");
					break;
				case R.id.share_qq_friends_layout:
				case R.id.share_qq_friends_pic:
				case R.id.share_qq_friends_value:
					CommonUtils.showShare(mContext, v, true, QQ.NAME);

					break;
				case R.id.share_qzone_layout:
				case R.id.share_qzone_pic:
				case R.id.share_qzone_value:
					CommonUtils.showShare(mContext, v, true, QZone.NAME);

					break;
				case R.id.share_xinlang_weibo_layout:
				case R.id.share_xinlang_weibo_pic:
				case R.id.share_xinlang_weibo_value:
					CommonUtils.showShare(mContext, v, true, SinaWeibo.NAME);

					break;
				case R.id.share_copy_address_layout:
				case R.id.share_copy_address_pic:
				case R.id.share_copy_address_value:
					// The copy row puts a fixed address on the clipboard through CommonUtils
					// instead of starting a share.
					CommonUtils.copy("http://www.lending.example", mContext);
					break;
				}
				// Dismissal follows every click, whether a share was started, the address was
				// copied or cancel was pressed.
				dismiss();

			}

		};

		share_weixin_friendster_layout.setOnClickListener(onClickListener);
		share_weixin_friends_layout.setOnClickListener(onClickListener);
		share_qq_friends_layout.setOnClickListener(onClickListener);
		share_qzone_layout.setOnClickListener(onClickListener);
		share_xinlang_weibo_layout.setOnClickListener(onClickListener);
		share_copy_address_layout.setOnClickListener(onClickListener);
		share_weixin_friendster_pic.setOnClickListener(onClickListener);
		share_weixin_friends_pic.setOnClickListener(onClickListener);
		share_qq_friends_pic.setOnClickListener(onClickListener);
		share_qzone_pic.setOnClickListener(onClickListener);
		share_xinlang_weibo_pic.setOnClickListener(onClickListener);
		share_copy_address_pic.setOnClickListener(onClickListener);
		share_weixin_friendster_value.setOnClickListener(onClickListener);
		share_weixin_friends_value.setOnClickListener(onClickListener);
		share_qq_friends_value.setOnClickListener(onClickListener);
		share_qzone_value.setOnClickListener(onClickListener);
		share_xinlang_weibo_value.setOnClickListener(onClickListener);
		share_copy_address_value.setOnClickListener(onClickListener);

		button_cancel.setOnClickListener(onClickListener);

	}

	/***
	 * 用户提交信息确认弹框，取消按钮直接关闭
	 * 
	 * @param onClickListener
	 * @param money
	 * @param period
	 * @param idCard
	 * @param bankId
	 * @param name
	 * @param phone_services_number
	 * @param credit_card_number
	 */
	public void userSubmitDialog(View.OnClickListener onClickListener, String money, Double period, String idCard,
			String bankId, String name, String phone_services_number,String credit_card_number) {

		// Fills the confirmation layout with the submitted values as given; nothing is formatted
		// or masked here.
		setContentView(R.layout.activity_messagedialog);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		TextView tv_borrow = (TextView) findViewById(R.id.tv_borrow);
		TextView tv_idCard = (TextView) findViewById(R.id.tv_idCard);
		TextView tv_bankId = (TextView) findViewById(R.id.tv_bankId);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_service_num = (TextView) findViewById(R.id.tv_service_num);
		TextView tv_credit_card_number = (TextView) findViewById(R.id.tv_credit_card_number);

		tv_money.setText(money);
		// period is a Double, so string concatenation yields its decimal form: 12.0 shows as
		// "12.0", and a null period shows as "null".
		tv_borrow.setText(period + "");
		tv_idCard.setText(idCard);
		tv_bankId.setText(bankId);
		tv_name.setText(name);
		tv_service_num.setText(phone_services_number);
		tv_credit_card_number.setText(credit_card_number);
		
		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

		ll_sure.setOnClickListener(onClickListener);
		// Cancel closes the dialog locally and never reaches the caller. Only the confirm
		// container uses the caller's listener.
		ll_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Single-message variant of the refuse layout: the title is hidden, the action button shows
	 * btnText, and cancel only dismisses.
	 */
	public void messageDialog(View.OnClickListener onClickListener, String message, String btnText) {

		setContentView(R.layout.activity_refusedialog);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		TextView next_action = (TextView) findViewById(R.id.next_action);
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		next_action.setText(btnText);
		tv_message.setText(message);
		tv_title.setVisibility(View.GONE);

		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

		ll_sure.setOnClickListener(onClickListener);
		ll_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	
	/**
	 * Sets only the message text and the window settings. It attaches no listener to the layout
	 * and does not show the dialog, so the caller must call show().
	 */
	public void finishDialog(String message) {

		setContentView(R.layout.activity_finishdialog);
		TextView tv_dialog_msg = (TextView) findViewById(R.id.tv_dialog_msg);
		
		tv_dialog_msg.setText(message);

		window.setGravity(Gravity.CENTER); // 窗口将显示在中间
		// ③.动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置窗口的大小
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// ⑤.点击屏幕外时弹出框不消失
		setCanceledOnTouchOutside(false);

	}

}
