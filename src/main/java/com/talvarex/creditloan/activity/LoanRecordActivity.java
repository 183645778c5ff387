/*
 * Shows the signed-in user's loan history. Every time the screen returns to the foreground it
 * posts a request through NetUtils. The reply arrives in the NetUtilsListener callback
 * success(String), which parses the JSON into the shared list of string maps. showView then picks
 * one of two ViewStubs: the list stub with its adapter, or the empty stub. Each stub is inflated
 * on first use, and after that only its visibility is toggled, so only one of them shows at a
 * time. A "0003" flag instead clears the stored juid and token and logs out through IApplication.
 * init and setListener look up views in the layout set by loadXml, so loadXml has to run first.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款记录页面
 */
public class LoanRecordActivity extends BaseActivity implements  View.OnClickListener, NetUtils.NetUtilsListener{

    /**返回键*/
    private ImageView iv_back;
    /**标题*/
    private TextView tv_title;
    /**借款列表*/
    private ListView listView;
    /**无记录布局*/
    private ViewStub emptyViewStub;
    /**借款记录布局*/
    private ViewStub loanRecordViewStub;
    /**借款记录适配器*/
    private LoanRecordAdapter mLoanRecordAdapter;
    /**网络请求工具*/
    private NetUtils netUtils;
    /**借款集合*/
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**applicationStatus   状态*/
    private String applicationStatus;
    /**createDate   创建时间*/
    private String createDate;
    /**stagingRepaymentAmount   还款金额*/
    private String stagingRepaymentAmount;
    /**loanStagingAmount   还款周期数*/
    private String loanStagingAmount;
    /**repaymentAmount   总还款金额*/
    private String repaymentAmount;
    /**principalAmount  借款本金*/
    private String principalAmount;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
    }

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_loan_record);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        iv_back = (ImageView)findViewById(R.id.iv_back);        
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("借款记录");
        // NetUtils gets this activity both as context and as listener, so replies come back to
        // success or fail here. Progress and toast are turned off, so the request that runs on
        // every resume stays silent.
        netUtils = new NetUtils(this,1,this);
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);   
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

    /**当页面进入前端时调用*/
    @Override
    protected void onResume() {
        // The request is made here rather than in onCreate, so the list is fetched again every
        // time the user comes back to this screen.
        super.onResume();
        //获取借款记录
        getLoanRecord();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            // Sets the slide-right animation used when finish closes the page.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
            break;
        
        default:
            break;
        }
    }   
    /**
     * 显示空数据
     */
    private void showEmpytView(){
        // A null stub reference means the empty layout has not been inflated yet. After inflate
        // the ViewStub leaves the view tree, but setVisibility on the kept reference still acts on
        // the inflated view, so later calls only toggle visibility.
        if(emptyViewStub==null){
            
            emptyViewStub = (ViewStub)findViewById(R.id.loan_record_empty_viewstub);
            if(emptyViewStub!=null){
                emptyViewStub.inflate();
            }
        }else{
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        // Hides the list layout so it never shows together with the empty state.
        if(loanRecordViewStub!=null){
            loanRecordViewStub.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示记录列表
     */
    private void showRecord(){
        // The ListView and adapter are created only on the first inflate and reused after that.
        // This is why showView must call showRecord before mLoanRecordAdapter.setData.
        if(loanRecordViewStub==null){
            loanRecordViewStub = (ViewStub)findViewById(R.id.loan_record_viewstub);
            if(loanRecordViewStub!=null){
                View view = loanRecordViewStub.inflate();
                listView = (ListView) view.findViewById(R.id.loan_recorder_listview);
                mLoanRecordAdapter = new LoanRecordAdapter(LoanRecordActivity.this);
                listView.setAdapter(mLoanRecordAdapter);
            }
        }else{
            loanRecordViewStub.setVisibility(View.VISIBLE);
        }
        if(emptyViewStub!=null){
            emptyViewStub.setVisibility(View.GONE);
        }
    }
    /**
     * 查询借款记录
     */
    private void getLoanRecord(){
        try {
            // An exception while starting the request is only printed. The result otherwise comes
            // back through success or fail.
            netUtils.postRequest("https://h5.lender.example:8020/fxd-esb/esb/account/loanList.jhtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Binds each map in the list to one row of item_loan_recorder. Its list reference is set only
     * by setData, and the activity passes in its own list, so both hold the same object.
     */
    private class LoanRecordAdapter extends BaseAdapter{
        private LayoutInflater layoutInflater;
        
        private List<Map<String, String>> list;
        public LoanRecordAdapter(Context context) {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        }
        public void setData(List<Map<String, String>> list){
            this.list = list;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // The list is null before the first setData, which gives zero rows instead of an
            // exception.
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            // Works only after setData, because the list is null until then.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only once per
            // inflated row.
            if(convertView==null){
                convertView=layoutInflater.inflate(R.layout.item_loan_recorder, null);
                holder = new ViewHolder();
                holder.status_value = (TextView) convertView.findViewById(R.id.apply_status);
                holder.loan_amount = (TextView) convertView.findViewById(R.id.loan_money);
                holder.loan_circle = (TextView) convertView.findViewById(R.id.loan_circle);
                holder.week_repay = (TextView) convertView.findViewById(R.id.week_repay);
                holder.total_repay = (TextView) convertView.findViewById(R.id.total_repay);
                holder.loan_time = (TextView) convertView.findViewById(R.id.apply_time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row reads its six values by the camelCase keys that success stores. A key that
            // does not match leaves that TextView blank, because setText(null) shows empty text.
            holder.status_value.setText(list.get(position).get("applicationStatus"));
            holder.loan_amount.setText(list.get(position).get("principalAmount"));
            holder.loan_circle.setText(list.get(position).get("loanStagingAmount"));
            holder.week_repay.setText(list.get(position).get("stagingRepaymentAmount"));
            holder.total_repay.setText(list.get(position).get("repaymentAmount"));
            holder.loan_time.setText(list.get(position).get("createDate"));
            return convertView;
        }
        
    }

    @Override
    public void start() {
        
    }

    @Override
    public void success(JSONObject object, String url) {
        
    }
    /**
     * 解析返回数据
     */
    @Override
    public void success(String what) {
       // A null or empty reply is ignored, and the screen keeps whatever it showed before.
       if(!TextUtils.isEmpty(what)){
           try {
               JSONObject jsonObject = new JSONObject(what);
               // optString returns an empty string for a missing key, so flag.equals cannot hit a
               // null flag.
               final String flag = jsonObject.optString("flag");
               final String tips = jsonObject.optString("msg");
               JSONArray ja = jsonObject.optJSONArray("result");
               // The list is cleared before it is refilled, so repeated resumes do not pile up
               // duplicate rows. Each result item's snake_case fields are copied into a fresh map
               // under camelCase keys. For example, "principal_amount_":"1000" becomes
               // principalAmount -> "1000" and appears in loan_money.
               if(flag.equals("0000")){
                   list.clear();
                   for(int i=0;i<ja.length();i++){
                       JSONObject jsonObject1 = ja.optJSONObject(i);
                       applicationStatus = jsonObject1.optString("application_status_");
                       createDate = jsonObject1.optString("create_date_");
                       stagingRepaymentAmount = jsonObject1.optString("staging_repayment_amount_");
                       loanStagingAmount = jsonObject1.optString("loan_staging_amount_");
                       repaymentAmount = jsonObject1.optString("repayment_amount_");
                       principalAmount = jsonObject1.optString("principal_amount_");
                       Map<String, String> map = new HashMap<String, String>();
                       map.put("applicationStatus",applicationStatus);
                       map.put("createDate",createDate);
                       map.put("stagingRepaymentAmount",stagingRepaymentAmount);
                       map.put("loanStagingAmount",loanStagingAmount);
                       map.put("repaymentAmount",repaymentAmount);
                       map.put("principalAmount",principalAmount);
                       list.add(map);
                   }
               }else if (flag.equals("0003")) {
                // The list is left untouched here. Only the stored juid and token are emptied, and
                // then Logout is called with the server's msg text.
                UserInfoManager.getInstance().setJuid("");
                UserInfoManager.getInstance().setToken("");
                IApplication.Logout(this, tips);
            }
               // Runs for every reply that parses, whatever the flag, so the view always matches
               // the current list. An empty list on the first load inflates the empty stub.
               showView();
           } catch (JSONException e) {
            e.printStackTrace();
           }
       }
        
    }
    /**
     * 请求失败
     */
    @Override
    public void fail(String what) {
        
    }
    
    /**
     * Caches the six TextViews of one row and is stored as that row's tag.
     */
    private class ViewHolder{
        TextView status_value;
        TextView loan_amount;
        TextView loan_circle;
        TextView week_repay;
        TextView total_repay;
        TextView loan_time;
    }
    
    /**
     * The list is created at declaration and never reassigned, so only its size decides the
     * branch. A non-empty list shows the records and then hands the list to the adapter, which
     * exists only after showRecord has run. An empty list shows the empty layout.
     */
    private void showView(){
        if(list!=null){
            if(list.size()>0){
                showRecord();
                mLoanRecordAdapter.setData(list);
            }else{
                showEmpytView();
            }
        }
    }
}
