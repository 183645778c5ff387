/*
 * Lists stored messages whose phone is the logged-in user's name or "noname", and lets the user
 * clear them after a confirmation dialog. init queries and filters the rows, gives them to the
 * adapter, then refrshList shows the empty view or enables the clear button. Confirming a clear
 * deletes both groups, then reruns filter and refrshList. Leaving by either back path sets result
 * 102.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvarex.creditloan.DataBase.MessageManagerDao;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.MessageAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ivBack;//返回
	private MessageManagerDao dao;
	private List<HashMap<String,Object>> messages;
	private ImageView ivDeleteAll;
	private CustomerDialog dialog;
	private View tvNoMessage;
	private MessageAdapter adapter;
	private LoanStatusController loanStatusController;
	private View vLine;
	private ListView mPullRefreshListView;

	@Override
	public void loadXml() {
		setContentView(com.talvarex.creditloan.R.layout.activity_message_center);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		dao = new MessageManagerDao(this);
		ivBack=(ImageView) findViewById(R.id.iv_back);
		ivDeleteAll=(ImageView) findViewById(R.id.iv_delete_all);
		tvNoMessage = findViewById(R.id.ll_no_message);
		messages = new ArrayList<HashMap<String,Object>>();
		// filter itself sets messages to the full query, so this assignment is what leaves the
		// field holding only the filtered rows.
		messages = filter();
		mPullRefreshListView = (ListView) findViewById(R.id.lv_message);
		adapter = new MessageAdapter(MessageCenterActivity.this,messages);
		mPullRefreshListView.setAdapter(adapter);
		// Must follow setAdapter, because refrshList passes the list to the adapter.
		refrshList();
		// onResume calls this controller, so it must be non-null by then.
		loanStatusController = new LoanStatusController(MessageCenterActivity.this,null);
	}
	
	public List<HashMap<String,Object>> filter(){
		messages = dao.queryMessageInfo();
		List<HashMap<String,Object>> messages1 = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < messages.size(); i++) {
			// For user "userA", rows with phone "userA", "noname" and "userB" keep only the first
			// two.
			if(messages.get(i).get("phone").equals(CommonUtils.getUserName(mActivity)) || messages.get(i).get("phone").equals("noname")){
				messages1.add(messages.get(i));
			}
		}
		return messages1;
	}
	
	public void refrshList(){
		// With no rows the clear button is disabled, so the dialog cannot open with nothing to
		// delete.
		if(messages.size() == 0){
			tvNoMessage.setVisibility(View.VISIBLE);
			ivDeleteAll.setEnabled(false);
		}else{
			tvNoMessage.setVisibility(View.GONE);
			ivDeleteAll.setEnabled(true);
		}
		adapter.refresh(messages);
	}

	@Override
	public void setListener() {
		ivBack.setOnClickListener(this);
		ivDeleteAll.setOnClickListener(this);
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setResult(102);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.iv_delete_all:
			dialog=new CustomerDialog(this);
			dialog.showChoiceDialog(new View.OnClickListener() {
				
				@Override
				public void onClick(View containerView) {
					switch (containerView.getId()) {
					case R.id.ll_sure:
						// Deletes by phone value, matching the same two groups filter keeps.
						dao.deleteMessageById(CommonUtils.getUserName(mActivity));
						dao.deleteMessageById("noname");
						// Requerying makes the list show what is left in the database.
						messages = filter();
						refrshList();
						break;
					default:
						break;
					}
					// Runs for either button, so cancel also closes the dialog.
					dialog.dismiss();
				}
			},new String[]{"是否清空所有消息列表？","","取消","确认"});
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(102);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches loan info again on every resume, not only the first.
		loanStatusController.getLoanInfo();
	}
}
