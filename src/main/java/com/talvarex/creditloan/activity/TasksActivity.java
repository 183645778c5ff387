/*
 * Result screen that animates a TasksCompletedView from 0 to 100 and has a button that continues
 * to WithdrawalsActivity. init resets the counters, finds the views and starts a background thread
 * that raises the progress by one every 100 ms. The full fill therefore takes about ten seconds.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.view.TasksCompletedView;

public class TasksActivity extends BaseActivity implements View.OnClickListener {

	private TasksCompletedView mTasksView;
	private int mTotalProgress;
	private int mCurrentProgress;
	private LinearLayout ll_withdrawals ;

	@Override
	public void loadXml() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_results);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		initVariable();
		mTasksView = (TasksCompletedView) findViewById(R.id.tasks_view);
		ll_withdrawals = (LinearLayout) findViewById(R.id.ll_withdrawals);
		// The thread must start after mTasksView is found, because the runnable calls setProgress
		// on it from the first step.
		new Thread(new ProgressRunable()).start();
	}

	@Override
	public void setListener() {
		ll_withdrawals.setOnClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}
	
	private void initVariable() {
		mTotalProgress = 100;
		mCurrentProgress = 0;
	}

	class ProgressRunable implements Runnable {
		@Override
		public void run() {
			// Steps through 1 to 100 and stops once mCurrentProgress equals mTotalProgress;
			// setProgress is called from this worker thread, not from the UI thread.
			while (mCurrentProgress < mTotalProgress) {
				mCurrentProgress += 1;
				mTasksView.setProgress(mCurrentProgress);
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_withdrawals:
			Intent intent = new Intent(mActivity,WithdrawalsActivity.class);
			startActivity(intent);
			// Starts WithdrawalsActivity first, then calls IApplication.finishActivity, whereas
			// the other screens here finish only themselves.
			IApplication.finishActivity();
			break;
		default:
			break;
		}
	}
}
