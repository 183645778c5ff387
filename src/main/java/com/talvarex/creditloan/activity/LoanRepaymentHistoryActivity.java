/*
 * Lets the user tick coupons in a CashCouponBean list shown through CashCouponAdapter. Each tap
 * flips one bean's checked flag, recounts the checked coupons and their total amount, and updates
 * the summary text. Confirm returns the whole list with RESULT_OK under the "cash" extra. The
 * RepaymentBean received as the "data" extra is read when an item is tapped.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.CashCouponAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.CashCouponBean;
import com.talvarex.creditloan.bean.RepaymentBean;

import java.util.ArrayList;

public class LoanRepaymentHistoryActivity extends  BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private ImageView back;
    private TextView title;
    private Button btnConfirm;
    private ListView mListView;
    private ArrayList<CashCouponBean> mData ;
    private CashCouponAdapter adapter;
    private TextView tvSecleted;
    private RepaymentBean repaymentBean;
    @Override
    public void loadXml() {
        setContentView(R.layout.activity_cash_coupon_seclet);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        // onItemClick dereferences repaymentBean, so the caller has to supply a RepaymentBean
        // under "data".
        repaymentBean = (RepaymentBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void init() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getText(R.string.title_add_bank_card));
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvSecleted = (TextView) findViewById(R.id.tv_secleted);
        mListView = (ListView) findViewById(R.id.lv_cash_coupon);
        mData = setDemoData();
        // The adapter and the activity share the same mData, so flags changed in onItemClick show
        // up after notifyDataSetChanged.
        adapter = new CashCouponAdapter(this, mData);
        mListView.setAdapter(adapter);
    }
    
    public ArrayList<CashCouponBean> setDemoData(){
        ArrayList<CashCouponBean> list = new ArrayList<CashCouponBean>();
        for(int i = 0;i<6;i++){
        }
        return list;
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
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
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
            break;
        case R.id.btn_confirm:
            //把优惠券集合封装到result里面返回上一个页面
            Intent intent =new Intent();
            // The full list goes back, checked and unchecked alike, so the receiving page has to
            // look at each bean's checked flag.
            intent.putExtra("cash", mData);
            setResult(RESULT_OK, intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
            break;
        }
    }
   
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row toggles only that bean. The totals below are then recomputed from scratch.
        CashCouponBean bean = mData.get(position);
        boolean isCheck = bean.isChecked();
        bean.setChecked(!isCheck);
        int count = 0;
        double money = 0;
        // Example: two checked coupons with amounts "5" and "10" give count 2 and money 15.0, and
        // the text reads 已选2张优惠券，可抵用15.0元管理费. A non-numeric amount makes Double.valueOf throw
        // NumberFormatException.
        for(CashCouponBean cashCouponBean : mData){
            if(cashCouponBean.isChecked()){
                count++;
                money += Double.valueOf(cashCouponBean.getAmount());
            }
        }
        if(money> repaymentBean.getManagerExpense()){
        }
        tvSecleted.setText("已选"+count+"张优惠券，可抵用"+money+"元管理费");
        // Redraws the rows so each checkbox matches its bean's new flag.
        adapter.notifyDataSetChanged();
    }
}
