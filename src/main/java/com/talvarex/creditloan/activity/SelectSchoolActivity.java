/*
 * Lets the user pick a school from a server list and returns the chosen name to the caller through
 * setResult. init fires an unfiltered request on a background thread. It then watches global
 * layout changes to infer when the soft keyboard closes, and re-queries with the typed text if
 * that text changed. Requests are Des3-encoded JSON sent by HttpUtils. HttpCallBack stores the raw
 * result string in baseBean and signals MyHandler, which deserialises it with Gson into
 * popularSchool and refreshes the adapter.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.SchoolBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 填写信息选择学校
 * 
 */
public class SelectSchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the rows shown by the adapter and picked in onItemClick. The handler replaces the
     * whole list rather than editing it, and the adapter reads this field directly each time.
     */
    private List<SchoolBean> popularSchool = new ArrayList<SchoolBean>();


    /**
     * Raw JSON text of the last reply's result field. HttpCallBack writes it and MyHandler case 1
     * parses it.
     */
    private String baseBean;

    private ImageView back;
    private TextView title;
    private MyHandler handler;
    private ListView listView;
    private SelectSchoolAdapter adapter;
    private EditText search_school;
    private List<SchoolBean> totalSchool = new ArrayList<SchoolBean>();
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * The last search text sent. Each layout pass compares the box against it, so the same text is
     * not queried twice in a row.
     */
    private String schoolName;
    private String totalSchoolBean;

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public void init() {
        back = (ImageView) this.findViewById(R.id.iv_back);

        title = (TextView) this.findViewById(R.id.tv_title);

        title.setText("选择学校");

        listView = (ListView) this.findViewById(R.id.lv_list);


        search_school = (EditText) this.findViewById(R.id.search_school);

        adapter = new SelectSchoolAdapter(this);

        // Bound to the looper of the thread running init, so the list swap and notify in case 1
        // run on that thread.
        handler = new MyHandler();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // The first load asks for all schools, with no name filter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getSchoolInfomations(null);
            }
        }).start();

        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of the part of the window that is still visible.
                SelectSchoolActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // This is the window height not covered by the visible frame. With displayHeight
                // 1920 and a visible frame from 0 to 1000, it is 920, which is over 1920/3 = 640,
                // so the keyboard counts as showing. A frame from 0 to 1850 gives 70, which counts
                // as hidden.
                int heightDifference = IApplication.displayHeight - (r.bottom - r.top);
                boolean isKeyboardShowing = heightDifference > IApplication.displayHeight / 3;

                // A search is sent only once the keyboard is hidden and the text differs from the
                // last query. The first pass with an empty box also fires, because schoolName
                // starts null.
                if (!isKeyboardShowing && !search_school.getText().toString().equals(schoolName)) {
                    schoolName = search_school.getText().toString();
                    getSchoolInfomations(schoolName);
                }
            }
        };


        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    /**
     * Builds a JSON map with the stored token. It adds schoolName under "name" only when seachName
     * is non-null, then Des3-encodes the map and posts it. Any encoding or send exception is only
     * printed.
     */
    private void getSchoolInfomations(String seachName) {
        Map<String, String> conMap = new HashMap<String, String>();
        conMap.put("token", mSharedPreferencesUtil.getString("token"));
        if (seachName != null)
            conMap.put("name", schoolName);

        Gson gson = new Gson();
        String msg = gson.toJson(conMap);
        String encodeMsg = "";
        try {
            encodeMsg = Des3.encode(msg);
            HttpUtils.HttpUtil("https://h5.loanapp.example:8020/fxd-esb/esb//schoolWs/getSchoolByName", encodeMsg, new HttpCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadXml() {
        setContentView(R.layout.activity_select_school);
    }

    @Override
    public void getIntentData(Bundle bundle) {


    }

    @Override
    public void setListener() {

        back.setOnClickListener(this);

    }

    @Override
    public void setData() {


    }

    @Override
    public void setOther() {

    }

    @Override
    public void showNoAnimation() throws Exception {
        super.showNoAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private class SelectSchoolAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;


        public SelectSchoolAdapter(Context context) {

            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public int getCount() {
            // Counts popularSchool at call time, so after the handler swaps the list this gives
            // the new size.
            return popularSchool.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_item_select_school, null);
                holder = new ViewHolder();
                holder.schoolName = (TextView) view.findViewById(R.id.school_name);
                holder.divider = (ImageView) view.findViewById(R.id.line_divider);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The divider is first reset to visible because a recycled row may have hidden it.
            // Only the last row hides it.
            holder.schoolName.setText(popularSchool.get(i).getName());
            holder.divider.setVisibility(View.VISIBLE);
            if (i == popularSchool.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            }

            return view;
        }

        private class ViewHolder {
            TextView schoolName;
            ImageView divider;

        }


    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Returns the tapped school's name under Constant.SCHOOL_KEY with
            // Constant.RESULT_CODE, then closes the screen.
            Intent intent = new Intent();
            intent.putExtra(Constant.SCHOOL_KEY, popularSchool.get(i).getName());
            setResult(Constant.RESULT_CODE, intent);
            finish();
    }

    class MyHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // Message 1 parses baseBean into popularSchool and redraws the list. Message 3 shows a
            // failure toast. Message 4 parses totalSchoolBean into totalSchool without touching
            // the view.
            switch (msg.what) {
                case 1:
                    popularSchool = new Gson().fromJson(baseBean, new TypeToken<List<SchoolBean>>() {
                    }.getType());
                    adapter.notifyDataSetChanged();
                    break;

                case 3:
                    Toast.makeText(SelectSchoolActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    totalSchool = new Gson().fromJson(totalSchoolBean, new TypeToken<List<SchoolBean>>() {
                    }.getType());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Handles replies to the school query. Every failure path ends in message 3.
     */
    class HttpCallBack implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {

        }

        @Override
        public void loadingCallBack(long l, long l2, boolean b) {

        }

        @Override
        public void successCallBack(ResponseInfo<String> stringResponseInfo) {
            try {
                // The body passes through CommonUtils.parse before it is read as JSON with flag,
                // msg and result fields.
                String decodeMsg = CommonUtils.parse(stringResponseInfo.result.toString());
                System.out.println("tester responseInfo HOTSCHOOL" + decodeMsg);
                Logger.d("responseInfo:" + decodeMsg);
                JSONObject jsonObject = new JSONObject(decodeMsg);
                baseBean = jsonObject.optString("result");
                String flag = jsonObject.optString("flag");
                String msg = jsonObject.optString("msg");

                Logger.d("result:-------------" + baseBean);

                // optString never returns null, so the baseBean checks always pass. Flag "0000"
                // posts message 1, "0003" logs out with the server msg, "0001" does nothing, and
                // any other flag posts message 3.
                if (baseBean != null && "0000".equals(flag)) {
                    handler.sendEmptyMessage(1);
                } else if (baseBean != null && "0003".equals(flag)) {
                    IApplication.Logout(SelectSchoolActivity.this, msg);
                } else if (baseBean == null || !"0001".equals(flag)) {
                    handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                // A parse failure or any other exception here also posts message 3.
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void failCallBack(HttpException e, String s) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Uses the same flag handling as HttpCallBack, but stores the result text in totalSchoolBean.
     */
    class TotalSchoolHttpCallBack implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {

        }

        @Override
        public void loadingCallBack(long l, long l2, boolean b) {

        }

        @Override
        public void successCallBack(ResponseInfo<String> stringResponseInfo) {
            try {
                String decodeMsg = CommonUtils.parse(stringResponseInfo.result.toString());
                System.out.println("tester responseInfo" + decodeMsg);
                Logger.d("responseInfo:" + decodeMsg);
                JSONObject jsonObject = new JSONObject(decodeMsg);
                totalSchoolBean = jsonObject.optString("result");
                String flag = jsonObject.optString("flag");
                String msg = jsonObject.optString("msg");

                Logger.d("result:-------------" + totalSchoolBean);

                if (totalSchoolBean != null && "0000".equals(flag)) {
                    handler.sendEmptyMessage(1);
                } else if (totalSchoolBean != null && "0003".equals(flag)) {
                    IApplication.Logout(SelectSchoolActivity.this, msg);
                } else if (totalSchoolBean == null || !"0001".equals(flag)) {
                    handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void failCallBack(HttpException e, String s) {
            handler.sendEmptyMessage(3);
        }
    }



}
