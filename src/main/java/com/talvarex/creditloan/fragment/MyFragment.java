/*
 * Shows the "my account" tab: init, called from onCreate, builds the whole view once, and
 * onCreateView reuses it. The message icon is set from the JSON list stored under
 * "message_center", and the icon and six rows share one click handler that opens a screen per view
 * id. A MESSAGE_CODE result from the message center clears the stored new-message flags and resets
 * the icon. The matching rules and store format are the same as in HomeFragment.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.CashCouponActivity;
import com.talvarex.creditloan.activity.CouponActivity;
import com.talvarex.creditloan.activity.LoanRecordActivity;
import com.talvarex.creditloan.activity.MessageCenterActivity;
import com.talvarex.creditloan.activity.MyBankCardActivity;
import com.talvarex.creditloan.activity.PersonalDataActivity;
import com.talvarex.creditloan.activity.RepaymentActionActivity;
import com.talvarex.creditloan.bean.MessageCenterBean;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment implements View.OnClickListener{
	private Context mContext;
	private View root;
	private ImageView messageCenter;
	private RelativeLayout personalData,repayment,coupon,lendRecords,redPacket,bankCard;
	public static final int MESSAGE_CODE = 102;
	/**
	 * Static, so every instance shares it; each init reassigns it from the current activity.
	 */
	public static SharedPreferencesUtil mSharedPreferencesUtil;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// root was built in onCreate and is reused, so it is removed from any earlier parent
		// before being returned again.
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		return root;
	}

	private void init() {
		mContext=getActivity();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
		// Inflated with no parent so it can be attached to whatever container onCreateView later
		// receives.
		root = LayoutInflater.from(mContext).inflate(R.layout.activity_fragment_my, null);
		messageCenter=(ImageView) root.findViewById(R.id.iv_message);
		// 有新消息时显示提醒图标，规则同 HomeFragment
		if (!mSharedPreferencesUtil.getString("message_center", "").equals("")) {
			List<MessageCenterBean> messageCenterBeans=new Gson().fromJson(mSharedPreferencesUtil.getString("message_center", ""), new TypeToken<ArrayList<MessageCenterBean>>(){}.getType());
			for(MessageCenterBean message:messageCenterBeans){
				// A single matching entry with a pending message is enough to show the reminder
				// icon.
				if(message.getUserName()!=null&&(message.getUserName().equals(CommonUtils.getUserName(mContext))||message.getUserName().equals("noname"))&&message.isHasNewMessage()){
					messageCenter.setImageDrawable(mContext.getResources().getDrawable(R.drawable.message_remind));
				}
			}
		}
		personalData=(RelativeLayout) root.findViewById(R.id.rel_personal_info);
		repayment=(RelativeLayout) root.findViewById(R.id.rel_repayment);
		coupon=(RelativeLayout) root.findViewById(R.id.rel_coupon);
		lendRecords=(RelativeLayout) root.findViewById(R.id.rel_lend_schedule);
		// The field redPacket is bound to rel_red_packet, which onClick routes to
		// CouponActivity.
		redPacket=(RelativeLayout) root.findViewById(R.id.rel_red_packet);
		bankCard=(RelativeLayout) root.findViewById(R.id.rel_bank_card);
		messageCenter.setOnClickListener(this);
		personalData.setOnClickListener(this);
		repayment.setOnClickListener(this);
		coupon.setOnClickListener(this);
		lendRecords.setOnClickListener(this);
		redPacket.setOnClickListener(this);
		bankCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for an unknown id, in which case the default branch starts nothing.
		Intent intent=null;
		switch (v.getId()) {
		case R.id.iv_message:
			// 跳转到消息中心
			intent=new Intent(mContext, MessageCenterActivity.class);
			// Request code 0 is not checked when the result comes back; only the result code
			// matters.
			startActivityForResult(intent, 0);
			break;
		case R.id.rel_personal_info:
			intent=new Intent(mContext, PersonalDataActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rel_repayment:
			// 我要还款
				intent = new Intent(mContext, RepaymentActionActivity.class);
				startActivity(intent);
			break;
		case R.id.rel_lend_schedule:
			//我的借款进度
			intent=new Intent(mContext, LoanRecordActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rel_coupon:
			intent=new Intent(mContext, CashCouponActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rel_red_packet:
			//红包中心
			intent=new Intent(mContext, CouponActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rel_bank_card:
			//我的银行卡
			intent=new Intent(mContext, MyBankCardActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * 显示密码弹出框
	 */
	@SuppressWarnings("unused")
	private void showMessageDialog() {
		Resources res = mContext.getResources();
		// The dialog is final so the click listener can dismiss it; only the confirm button closes
		// it. The shown text is the service_pwd_introduce string.
		final CustomerDialog dialog = new CustomerDialog(mContext);
		dialog.alertMessage(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_confirm) {
					dialog.dismiss();
				}
			}
		}, res.getString(R.string.service_pwd_introduce));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 102 is handled. Any other code, including a cancel, leaves the stored
		// flags and the icon unchanged.
		if (MESSAGE_CODE == resultCode) {
			saveMessageStatus();
			messageCenter.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.message_normal));
		}
	}
	/**
	 * Rereads the stored list and clears hasNewMessage on each entry whose userName matches the
	 * current user or "noname". If no entry matched, one for the current user with the flag off is
	 * appended. Example: with nothing stored the list starts empty, gains that one entry and is
	 * saved as a one-element JSON array.
	 */
	public void saveMessageStatus(){
		List<MessageCenterBean> messageCenterBeans=new ArrayList<MessageCenterBean>();
		Boolean isExist=false;
		if (!mSharedPreferencesUtil.getString("message_center", "")
				.equals("")) {
			 messageCenterBeans=new Gson().fromJson(
					mSharedPreferencesUtil.getString("message_center",	""),
					new TypeToken<ArrayList<MessageCenterBean>>(){}.getType());
			for(MessageCenterBean message:messageCenterBeans){
				if(message.getUserName()!=null&&(message.getUserName().equals(CommonUtils.getUserName(mContext))||message.getUserName().equals("noname"))){
					message.setHasNewMessage(false);
					isExist=true;
				}
			}
		}
		if(!isExist){
			MessageCenterBean message=new MessageCenterBean();
			message.setUserName(CommonUtils.getUserName(mContext));
			message.setHasNewMessage(false);
			messageCenterBeans.add(message);
		}
		mSharedPreferencesUtil.setString("message_center",  new Gson().toJson(messageCenterBeans).toString());
	}
}
