/*
 * Shows the user's points history in a list and opens the points store. setData sends a
 * DES3-encoded JSON request with the stored token. The response is decoded and mapped to
 * IntegralResponse, then passed as message codes to the main-thread handler. Code 1 fills the list
 * and hides the loading animation that init started; codes 2 and 3 show toasts.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.IntegralAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.IntegralBean;
import com.talvarex.creditloan.bean.IntegralResponse;
import com.talvarex.creditloan.bean.OrderBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_myScore_back;
    private ListView mListView;
    private TextView tvGotoStore;

    /**
     * Rebuilt on every successful response instead of updated in place.
     */
    private IntegralAdapter adapter;
    private ArrayList<IntegralBean> list;
    /**
     * Written by HttpCallBack and read by the handler, so it holds the latest response by the time
     * a message is handled.
     */
    private IntegralResponse baseBean;
    private LinearLayout ll_integral;

    private View progress_loading;
    private ImageView iv_loading;
    private OrderBean orderBean;
    private String productImgList;
    @Override
    public void loadXml() {
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
        iv_myScore_back = (ImageView) findViewById(R.id.iv_myScore_back);
        tvGotoStore = (TextView) findViewById(R.id.tv_goto_store);
        // setFlags replaces the paint's whole flag set with only the underline flag.
        tvGotoStore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mListView = (ListView) findViewById(R.id.lv_integral);
        progress_loading = findViewById(R.id.loading);
        iv_loading = (ImageView) progress_loading.findViewById(R.id.iv_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        // AnimationDrawable.start() does nothing while the animation is running, so stopping first
        // makes the start take effect.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
    }

    /**
     * Each row opens ConversionDetails2Activity with the current orderBean and productImgList
     * fields, whatever row is tapped.
     */
    public void onClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mActivity, ConversionDetails2Activity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("order", orderBean);
                bundle.putString("productImgList", productImgList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {
        iv_myScore_back.setOnClickListener(this);
        tvGotoStore.setOnClickListener(this);
    }

    @Override
    public void setData() {
        queryMyIntegral();
    }

    @Override
    public void setOther() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_myScore_back:
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.tv_goto_store:
                startActivity(new Intent(mActivity, IntegralStoreActivity.class));
                break;
        }
    }
    /**
     * The request body is a one-entry JSON map, for example {"token":"..."}, encoded with Des3
     * before sending; an encoding failure is printed and no request goes out.
     */
    public void queryMyIntegral() {
        String message = "";
        Map<String, String> conMap = new HashMap<String, String>();
        conMap.put("token", mSharedPreferencesUtil.getString("token"));
        Gson gson = new Gson();
        message = gson.toJson(conMap);
        try {
            message = Des3.encode(message);
            HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb//userSignHis/findIntegralDetail",
                    message, new HttpCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class HttpCallBack implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {

        }

        @Override
        public void loadingCallBack(long total, long current,
                                    boolean isUploading) {
        }

        @Override
        public void successCallBack(ResponseInfo<String> responseInfo) {
            try {
                String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + decodeMsg);
                baseBean = new Gson().fromJson(decodeMsg,
                        IntegralResponse.class);
                String flag = baseBean.flag;
                // Success needs both flag "0000" and a non-null result; the points total is saved
                // as a string under "integral".
                if (baseBean.result != null && "0000".equals(flag)) {
                    mSharedPreferencesUtil.setString("integral", String.valueOf(baseBean.integral));
                    handler.sendEmptyMessage(1);
                } else if ("0003".equals(flag)) {
                    // Flag "0003" logs the user out with the server's message; flags other than
                    // 0000, 0001 and 0003 get no response on screen.
                    IApplication.Logout(mActivity,baseBean.getMsg());
                } else if("0001".equals(flag)) {
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            // Logs the error, then sends message 3 so the toast is shown on the main thread.
            CustomerLogUtils.e(error.getMessage());
            handler.sendEmptyMessage(3);
        }

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The list container is shown and the loading view is hidden only here, so
                    // after a failure the loading animation stays on screen.
                    ll_integral.setVisibility(View.VISIBLE);
                    list = new ArrayList<>();
                    // The entries are copied into a new list, so the adapter does not hold the
                    // response object's own list.
                    list.addAll(baseBean.getResult());
                    adapter = new IntegralAdapter(mActivity, list);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progress_loading.setVisibility(View.GONE);
                    break;
                case 2:
                    Toast.makeText(mActivity, baseBean.getMsg(),
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(mActivity, "请求失败!", Toast.LENGTH_LONG).show();
                    break;

            }

            super.handleMessage(msg);
        }
    };
}
