/*
 * Shows the progress of the user's current loan. Every resume calls
 * LoanStatusController.getLoanInfo. Its loanStatus callback copies UserInfoManager into a
 * PeroidsBean and posts message 1 to MyHandler. The handler reads the status code, switches
 * between the empty stub and the loan stub, and fills in the texts and button for that status.
 * setCreditValue works out the amount, per-period and total repayment. The bottom button's action
 * in onClick depends on the same status field, which the handler sets.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.PeroidsBean;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CalculateUtils;
import com.talvarex.creditloan.utils.CustomerDialog;

import java.text.DecimalFormat;

/**查看借款进度*/
public class LoanScheduleActivity extends BaseActivity implements View.OnClickListener,LoanStatusController.LoanStatusListener{
    
    /**loanViewStub*/
    private ViewStub loanViewStub;
    /**emptyViewStub*/
    private ViewStub emptyViewStub;
    /**返回键*/
    private ImageView iv_back;
    /**进度条*/
    private LinearLayout schedule_layout;
    /**tv_status*/
    private TextView tv_status;
    /**tv_status_type*/
    private TextView tv_status_type;
    /**message*/
    private TextView tv_message;
    /**信用额度*/
    private TextView credit_value;
    /**借款周期*/
    private TextView credit_peroids;
    /**每期还款*/
    private TextView credit_peroids_repayment;
    /**总还款*/
    private TextView total_repayment;
    /**定义handler*/
    private MyHandler handler;
    /**我要借款按钮*/
    private Button confirm;    
    /**
     * This is the loan stub's R.id.btn_save. It exists only after showLoanView has inflated that
     * stub, and its label and action follow status.
     */
    private Button btn_confirm;
    /**借款的状态*/
    private String status = "1080";
    /**借款id*/
    private String id = null;
    private String token = null;
    /**应还金额*/
    private String shouldAlsoAount = null;
    /**loanStatusController*/
    private LoanStatusController controller;
    /**loanResponse*/
    private PeroidsBean loanResponse;
    private BaseBean3 baseBean;
    /**calculateUtils*/
    private CalculateUtils calculateUtils;
    /**currentRepayAmount*/
    private double currentRepayAmount;
    /**确认借款*/
    private boolean isSureLoan = false;
    /**df*/
    private DecimalFormat df = new DecimalFormat("#.##");
    /**弹框*/
    private CustomerDialog dialog;
    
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
        setContentView(R.layout.activity_loan_schedule);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        iv_back = (ImageView)findViewById(R.id.iv_back);        
        // A Handler created here is bound to the looper of the thread that runs init. Messages
        // posted from loanStatus are therefore handled on that thread.
        handler = new MyHandler();
        controller = new LoanStatusController(this, this);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);        
    }

    @Override
    public void loanStatus() {
        // Gson turns the UserInfoManager singleton into JSON and parses it back as a PeroidsBean.
        // Only fields whose JSON names match are copied; the rest stay null.
        loanResponse = new Gson().fromJson(new Gson().toJson(UserInfoManager.getInstance()), PeroidsBean.class);
        // The callback only stores the bean and posts message 1. All view updates happen in
        // MyHandler.
        handler.sendEmptyMessage(1);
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
    
    /**
     * 显示空数据
     */
    private void showEmpytView(){
        // Uses the same stub pattern as showLoanView. The empty layout carries the 我要借款 button,
        // and its click is handled in onClick under R.id.confirm.
        if(emptyViewStub==null){
            
            emptyViewStub = (ViewStub)findViewById(R.id.view_stub);
            if(emptyViewStub!=null){
                View view = emptyViewStub.inflate();
                confirm =(Button) view.findViewById(R.id.confirm);
                confirm.setText("我要借款");
                confirm.setOnClickListener(this);
            }
        }else{
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        if(loanViewStub!=null){
            loanViewStub.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示借款进度
     */
    private void showLoanView(){
        // The loan views and btn_confirm are looked up only on the first inflate. The handler
        // branches that touch them depend on showLoanView having run just before them for the same
        // status.
        if(loanViewStub==null){
            
            loanViewStub = (ViewStub)findViewById(R.id.loan_view_stub);
            if(loanViewStub!=null){
                View view = loanViewStub.inflate();
                schedule_layout = (LinearLayout)view.findViewById(R.id.schedule_layout);
                tv_status = (TextView)view.findViewById(R.id.tv_status);
                tv_status_type = (TextView)view.findViewById(R.id.tv_status_type);
                tv_message = (TextView)view.findViewById(R.id.tv_message);
                credit_value = (TextView)view.findViewById(R.id.credit_value);
                credit_peroids = (TextView)view.findViewById(R.id.credit_peroids);
                credit_peroids_repayment = (TextView)view.findViewById(R.id.credit_peroids_repayment);
                total_repayment = (TextView)view.findViewById(R.id.total_repayment);
                btn_confirm = (Button)view.findViewById(R.id.btn_save);
                btn_confirm.setOnClickListener(this);
            }
        }else{
            loanViewStub.setVisibility(View.VISIBLE);
        }
        if(emptyViewStub!=null){
            emptyViewStub.setVisibility(View.GONE);
        }
    }
    /**
     * 设置参数
     */
    private void setCreditValue(){
        // The two branches cover every case: if the first condition is false, the loan amount is
        // non-empty, so the else-if branch runs and calculateUtils is always set. Example: status
        // "15", loanAmount "3000", periods "4" shows "3000元" and builds CalculateUtils(4.0,
        // 3000.0). A non-numeric or empty periods value makes parseDouble throw.
        if (("1".equals(status) && !TextUtils.isEmpty(loanResponse.getApplyAmount())) || TextUtils.isEmpty(loanResponse.getLoanAmount())) {
            credit_value.setText(loanResponse.getApplyAmount()+"元");
            calculateUtils = new CalculateUtils(Double.parseDouble(loanResponse.getPeriods()), Double.parseDouble(loanResponse.getApplyAmount()));
        }else if(!TextUtils.isEmpty(loanResponse.getLoanAmount())){
            credit_value.setText(loanResponse.getLoanAmount()+"元");
            calculateUtils = new CalculateUtils(Double.parseDouble(loanResponse.getPeriods()), Double.parseDouble(loanResponse.getLoanAmount()));
        }
        // When both the loan amount and the interest are present, the total is their sum; for
        // example "3000" and "150" give 3150.0. Otherwise the total comes from
        // CalculateUtils.getTotalRepayment.
        if(loanResponse.getLoanAmount()!=null && loanResponse.getInterest()!=null){
            currentRepayAmount = Double.parseDouble(loanResponse.getLoanAmount())+Double.parseDouble(loanResponse.getInterest());
        }else{
            currentRepayAmount = Double.parseDouble(calculateUtils.getTotalRepayment());
        }
        credit_peroids.setText(loanResponse.getPeriods()+"周");
        // Shows the per-period amount from the server unless it is null or exactly "0.0". In that
        // case the value computed by calculateUtils is shown instead.
        credit_peroids_repayment.setText((loanResponse.getShouldAlsoAount()==null||loanResponse.getShouldAlsoAount().equals("0.0"))? calculateUtils.getPerReapyment()+"元" : loanResponse.getShouldAlsoAount()+"元");
        // The "#.##" pattern drops trailing zeros and keeps at most two decimals, so 3150.0 shows
        // as "3150元" and 3150.5 as "3150.5元".
        total_repayment.setText((df.format(currentRepayAmount)+"元"));
    }

    /**当页面进入前端时调用*/
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so a status that changed while the user was elsewhere
        // shows on return.
        controller.getLoanInfo();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.confirm:
            //跳转到申请新的借款
            Intent intent =new Intent(LoanScheduleActivity.this, LoanHomeActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.btn_save:
            // For status "15" only isSureLoan is set here. loanConfirm clears it before reloading
            // the loan info.
            if ("15".equals(status)) { //确认借款
                if(!isSureLoan){
                    isSureLoan = true;
                }               
            }else if("1091".equals(status) || "1089".equals(status) || "7".equals(status) || "1094".equals(status) || "1093".equals(status) 
                    || "1092".equals(status)){//我要还款
                // These are the same statuses the handler labels 我要还款, so that button opens
                // RepaymentActionActivity and closes this page.
                Intent intent1 =new Intent(LoanScheduleActivity.this, RepaymentActionActivity.class);
                startActivity(intent1);
                finish();
            }else if("1".equals(status)){
                // For status "1" the button opens a CustomerDialog with its share dialog.
                dialog =new CustomerDialog(LoanScheduleActivity.this);
                dialog.showShareDialog();
                dialog.show();
            }
            break;
        default:
            break;
        }
    }   
    /**
     * Message 1 renders the current loanResponse, and message 3 shows a long "请求失败" toast.
     */
    class MyHandler extends Handler{
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // The id is overwritten only by a non-empty value, so an id read earlier is kept
                // when a later response has none.
                status = loanResponse.getStatus();
                if(!TextUtils.isEmpty(loanResponse.getId())){
                    id = loanResponse.getId();
                }
                //1080:可以申请借款
                if("1080".equals(status)){
                    // "1080" shows the empty layout. Every other status except "1088" shows the
                    // loan layout, and "1088" leaves both stubs as they were.
                    showEmpytView();
                }else if(!"1088".equals(status)){
                    showLoanView();
                }
                // The branches below write to views inside the loan stub. They rely on
                // showLoanView having run above, because none of these statuses is "1080" or
                // "1088".
                if("1".equals(status)){  
                    tv_status.setText("系统审核");
                    tv_message.setText("您的资料正在审核,请稍候");
                    tv_status_type.setText("请耐心等候");                  
                    setCreditValue();                    
                }else if("15".equals(status)){
                    tv_status.setText(loanResponse.getLoanAmount()+"元");
                    // Stores the offered amount in UserInfoManager so that other screens can read
                    // it.
                    UserInfoManager.getInstance().setLoanAmount(loanResponse.getLoanAmount());
                    tv_message.setText("确认后进入财务审核");
                    tv_status_type.setText("可借款金额");
                    btn_confirm.setText("确认");
                    btn_confirm.setVisibility(View.VISIBLE);
                    setCreditValue();
                }else if("2".equals(status) || "14".equals(status)){ 
                    tv_status.setText("申请失败");
                    tv_status_type.setText("对不起");
                    // The number of days from the response is inserted into the rejection message.
                    tv_message.setText("您的资料审核未通过,"+loanResponse.getDays()+"天后才可再次申请");
                    btn_confirm.setVisibility(View.GONE);               
                    setCreditValue();
                }else if("1091".equals(status)|| "1089".equals(status) || "7".equals(status) || "1094".equals(status) || "1093".equals(status) 
                        || "1092".equals(status)){ 
                    tv_status.setText("已到账");
                    tv_message.setText("请准时还款，保障信用");
                    tv_status_type.setText("借款金额已到账");
                    btn_confirm.setVisibility(View.VISIBLE);
                    btn_confirm.setText("我要还款");
                    setCreditValue();  
                }else if("1088".equals(status)){ 

                }       
                break;
            case 2:
                if("1089".equals(status)){

                }
                break;
            case 3:
                Toast.makeText(LoanScheduleActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                break;
            default:
                break;                
            }
            super.handleMessage(msg);
        }
    }
    /**
     * 确认借款
     */
    @Override
    public void loanConfirm() {
        // Clears the flag so the confirm button can set it again. It then reloads through
        // getLoanInfo, which leads back to loanStatus and the handler.
        isSureLoan = false;
        //重新获取借款信息
        controller.getLoanInfo();               
    }

}
