/*
 * Shows the home tab: it builds its view once in onCreate, reuses it in onCreateView, and routes
 * the borrow and repayment buttons by login state and by the loan flag and status from
 * UserInfoManager. A JSON list of MessageCenterBean stored under "message_center" in shared
 * preferences decides the message icon. init reads that list to pick the icon. After the message
 * center returns MESSAGE_CODE, saveMessageStatus writes the list back with the flags cleared and
 * the icon is reset. init runs from onCreate and calls getActivity(), so the fragment must already
 * be attached; onCreateView needs root to be set by then.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.creditloan.DataBase.MessageManagerDao;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.MessageCenterActivity;
import com.talvarex.creditloan.activity.RepaymentActionActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.LoanResponse;
import com.talvarex.creditloan.bean.MessageCenterBean;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.view.ArcProgressBar;
import com.talvarex.creditloan.view.ImageCycleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
	private ImageCycleView topBanner;// 顶部滚动条
	private BaseBean3 baseBean;
	private Context mContext;
	private ImageView message;
	private ArcProgressBar iv_bg;
	private RelativeLayout action_view;
	private Animation operatingAnim;
	private Button btn_borrow;
	private TextView tv_weekly_repayment, tv_repayment, tv_message;
	private Button repayment;
	private LoanResponse loanResponse;
	public static final int MESSAGE_CODE = 102;
	private View root;
	private boolean isUserRepayment;
	private String type = "0";
	private final int RESULT_CODE = 101;
	private final int REQUEST_CODE = 1;
	private SharedPreferencesUtil mSharedPreferencesUtil;
	private String id = null;
	private String token = null;
	private String status;
	private CustomerDialog customerDialog;
	private MessageManagerDao mDao;
	private String shouldAlsoAount = null;// 应还金额
	private boolean isStatusChanged = false;// 用户借款状态是否改变
	// 顶部滚动条图片
	private ArrayList<Integer> mImageUrl = null;
	private int loanNumber = 2000;
	private double weekly = 30;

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
		// root is built in onCreate and handed out again on every onCreateView, so it is taken off
		// any earlier parent first, because a View can have only one parent. The inflater and
		// container arguments are not used.
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		IApplication.getInstance().setLogin(true);
		mContext = getActivity();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
		token = mSharedPreferencesUtil.getString("token");
		mDao = new MessageManagerDao(mContext);
		// The view is inflated with no parent so it can be attached to whatever container later
		// receives it from onCreateView.
		root = LayoutInflater.from(mContext).inflate(
				R.layout.home_tab_monitor, null);
		customerDialog = new CustomerDialog(mContext);
		message = (ImageView) root.findViewById(R.id.iv_message);
		btn_borrow = (Button) root.findViewById(R.id.btn_borrow);
		repayment = (Button) root.findViewById(R.id.repayment);
		// Parsing happens only when the key holds a non-empty string, because the empty default
		// means nothing has been stored yet.
		if (!mSharedPreferencesUtil.getString("message_center", "")
				.equals("")) {
			List<MessageCenterBean> messageCenterBeans=new Gson().fromJson(
					mSharedPreferencesUtil.getString("message_center",	""),
					new TypeToken<ArrayList<MessageCenterBean>>(){}.getType());
			for(MessageCenterBean messageBean:messageCenterBeans){
				// An entry counts when its userName is non-null and equals either the current user
				// name or the literal "noname". One such entry with a pending message is enough to
				// show the reminder icon. Nothing here switches the icon back.
				if(messageBean.getUserName()!=null&&(messageBean.getUserName().equals(CommonUtils.getUserName(mContext))||messageBean.getUserName().equals("noname"))){
					if(messageBean.isHasNewMessage()){
						message.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.message_remind));
					}
				}
			}
		}
		setClickListener();
	}

	public void setClickListener() {
		message.setOnClickListener(this);
		btn_borrow.setOnClickListener(this);
		repayment.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_message:
			// 跳转到消息中心
			Intent messageIntent = new Intent();
			messageIntent.setClass(mContext, MessageCenterActivity.class);
			// Request code 0 is not checked later: onActivityResult looks only at the result code.
			startActivityForResult(messageIntent, 0);
			break;
		case R.id.btn_borrow:
			// 立即借款
			/* 未登陆状态 */
			if (TextUtils.isEmpty(UserInfoManager.getInstance().getJuid())) {
				Intent intent = new Intent(mContext,
						AccountLoginActivity.class);
				startActivity(intent);
			}else if (TextUtils.isEmpty(UserInfoManager.getInstance().getApplyFlag())) {


				// With an empty apply flag, the loan info is fetched through LoanStatusController.
				// The cast works because mContext comes from getActivity().
				LoanStatusController controller = new LoanStatusController(
						(Activity) this.mContext, null);
				controller.getLoanInfo();


			}
			else {
				status = UserInfoManager.getInstance().getStatus();
				// Flags "0000", "0001" and "0002" open the loan flow and "0003" shows the server's
				// apply message as a toast. "0004" is decided by status, and any other flag leaves
				// the tap without effect.
				if (UserInfoManager.getInstance().getApplyFlag().equals("0000")||UserInfoManager.getInstance().getApplyFlag().equals("0001")||UserInfoManager.getInstance().getApplyFlag().equals("0002")) {
					Intent intent = new Intent(mContext, LoanActionActivity.class);
					startActivity(intent);
				}else if(UserInfoManager.getInstance().getApplyFlag().equals("0003")){
					ToastAlone.showShortToast(mContext, UserInfoManager.getInstance().getApplyMsg());
				} else if (UserInfoManager.getInstance().getApplyFlag().equals("0004")) {
					if (status.equals("13")||status.equals("12")) {
						customerDialog.alertMessage(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Only the confirm button closes the dialog; other clicks inside
								// it are ignored.
								if (view.getId() == R.id.btn_confirm) {
									customerDialog.dismiss();
								}
							}
						}, mContext.getResources().getString(
								R.string.unableupload));
					} else {
						if ("8".equals(status)) {
							customerDialog.alertMessage(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (view.getId() == R.id.btn_confirm) {
										customerDialog.dismiss();
									}
								}
							}, mContext.getResources().getString(
									R.string.overLoanDialog));
						} else if ("1080".equals(status)
								|| "14".equals(status)
								|| "4".equals(status)
								|| "3".equals(status)
								|| "7".equals(status)
								|| "1".equals(status)
								|| "2".equals(status)
								|| "6".equals(status)
								|| "15".equals(status)
								|| "5".equals(status)
								|| "1094".equals(status)
								|| "1093".equals(status)
								|| "1092".equals(status)||"8".equals(status)||status.equals("13")||status.equals("12")) {
							// A status in the list above opens the loan flow. A status that
							// matches none of the branches does nothing.
							Intent intent = new Intent(mContext,
									LoanActionActivity.class);
							startActivity(intent);
						}
					}

				}
			}
			break;
		case R.id.repayment:
			// 我要还款
			/* 未登陆状态 */
			if (TextUtils.isEmpty(UserInfoManager.getInstance().getJuid())) {
				Intent intent = new Intent(mContext,
						AccountLoginActivity.class);
				startActivity(intent);
			}
			else {
				Intent intent = new Intent(mContext, RepaymentActionActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 更新用户申请借款状态
		if (RESULT_CODE == resultCode) {
			if (data != null
					&& data.getBooleanExtra(Constant.USER_STATUS, false)) {
				isStatusChanged = true;
			}
		} else if (MESSAGE_CODE == resultCode) {
			saveMessageStatus();
			message.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.message_normal));
		}
	}
	/**
	 * Rereads the stored list and clears hasNewMessage on each entry that matches the current user
	 * or "noname". If none matched, an entry for the current user with the flag off is appended,
	 * and the whole list is written back. Example: the store holds [{a, true}, {noname, true}] and
	 * the user is b. The noname entry is cleared and nothing is appended, and the entry for a
	 * keeps true.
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
		// This also covers an empty or absent store, where the list starts empty and gains one
		// entry.
		if(!isExist){
			MessageCenterBean message=new MessageCenterBean();
			message.setUserName(CommonUtils.getUserName(mContext));
			message.setHasNewMessage(false);
			messageCenterBeans.add(message);
		}
		mSharedPreferencesUtil.setString("message_center",  new Gson().toJson(messageCenterBeans).toString());
	}


}
