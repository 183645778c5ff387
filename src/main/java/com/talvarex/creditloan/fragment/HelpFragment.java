/*
 * Shows a fixed help list of sixteen numbered questions and answers. onCreate builds the view once
 * and fills two maps keyed 1 to 16. It then joins the maps by key into HelpBean objects in number
 * order and binds them to a HelpAdapter. onCreateView returns that same view every time, detaching
 * it first. Tapping a row opens HelpQuestionActivity with the chosen bean.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.HelpQuestionActivity;
import com.talvarex.creditloan.adapter.HelpAdapter;
import com.talvarex.creditloan.bean.HelpBean;
import com.talvarex.creditloan.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView listView;
	private View root;
	private Context mContext;
	private List<HelpBean> helpBeans;
	/**
	 * Keys are boxed Integer values, and lookups must use Integer too, since an Integer key never
	 * equals a Long key of the same number.
	 */
	private Map<Object, String> questions;
	private Map<Object, String> answers;
	private HelpAdapter adapter;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Building runs in onCreate, not onCreateView, so the list is filled once per fragment
		// instance; getActivity is usable here because onAttach has already run.
		init();
		setData();
		setListenter();
	}
	
	private void setListenter() {
		listView.setOnItemClickListener(this);
	}
	private void setData() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 获取子视图的方法，并和父视图分离
		// A View can have only one parent, so the kept root must be detached from its old
		// container before it is returned; otherwise adding it to the new one throws
		// IllegalStateException.
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		return root;
	}
	private void init() {
		mContext = getActivity();
		questions = new HashMap<Object, String>();
		answers = new HashMap<Object, String>();
		// Inflated without a parent because onCreateView hands it to the framework for each new
		// container.
		root = LayoutInflater.from(mContext).inflate(R.layout.tab_help, null);
		listView = (ListView) root.findViewById(R.id.lv_help);
		helpBeans = new ArrayList<HelpBean>();
		initData();
		// The adapter holds this same list, so list positions and row positions match.
		adapter = new HelpAdapter(mContext, helpBeans);
		listView.setAdapter(adapter);

	}

	private void initQuestions() {
		questions.put(1, "一．“发薪贷”的手机APP下载渠道有哪些？");
		questions.put(2, "二．如何进行用户注册？");
		questions.put(3, "三．借款需要哪些步骤？");
		questions.put(4, "四．一位借款人能否同时申请多笔借款？");
		questions.put(5, "五．借款前需要准备什么资料？");
		questions.put(6, "六．忘记手机服务密码怎么办？");
		questions.put(7, "七．最多可以借多少钱？能借多久？");
		questions.put(8, "八．提交借款申请后，能否撤销？");
		questions.put(9, "九．为什么借款申请不能通过？");
		questions.put(10, "十．如何还款？");
		questions.put(11, "十一．借款费用有哪些？如何计算和支付？");
		questions.put(12, "十二. 借款申请提交之后，审批时间多久？放款时间多久？");
		questions.put(13, "十三. 如果这次审批通不过，下一次还能再申请借款吗？");
		questions.put(14, "十四. 发薪贷支持哪些银行的借记卡？");
		questions.put(15, "十五. 如果还款逾期，需要支付哪些费用？");
		questions.put(16, "十六. 如何保护借款人提交的信息？");
	}

	public void initAnswers() {

		answers.put(1, "1、在发薪贷官网loanapp.example的首页，用手机扫描二维码或者点击进入下载安装页面进行下载。\n"
				+ "2、在APP Store等各大应用市场，搜索“发薪贷”APP进行安装。\n"
				+ "3、访问“发薪贷”微信公众号下载安装。\n");
		answers.put(2, "打开“发薪贷”手机APP，点击“ 注册”，填写手机号码，获取手机验证码，设定登录密码，即可完成注册。");
		answers.put(3, "1.注册：借款人下载和安装“发薪贷”的手机APP,输入手机号,验证码进行注册。\n"
				+ "2.申请：借款人注册后填写借款金额（系统将自动计算借款费用）、姓名、服务密码、身份证、银行卡等信息，提交借款申请。\n"
				+ "3. 审核：发薪贷公司对借款人进行信用评估，审核借款申请。\n" + "4．放款：审批通过之后，发薪贷将立即放款给借款人。\n");
		answers.put(4, "不可以。只有第一笔借款已还清，才可以申请第二笔借款。");
		answers.put(5, "借款人需提供本人的手机号码及服务密码、身份证号、有流水记录的银行卡号。");
		answers.put(6, "一：中国移动用户请拨打移动热线10086，或通过中国移动网上营业厅https://sh.ac.10086.cn/login "
				+ "，找回密码功能找回服务密码。\n"
				+ "\n"
				+ "二：中国联动用户请拨打联通热线10010，或者通过中国联通网上营业厅https://uac.10010.com/，忘记密码功能找回服务密码。\n"
				+ "\n" + "三：中国电信用户请拨打电信热线10000，或者通过中国电信网上营业厅http://login.189.cn/login，忘记密码功能找回服务密码。\n" + "\n");
		answers.put(7, "发薪贷提供500~3000元的借款额度。借款周期一律为30天。");
		answers.put(8, "借款申请一旦提交成功，就无法撤销了。");

		answers.put(9, "如果信用评分未达到发薪贷的要求，会导致审核不通过。为了确保借款顺利，请您务必提交真实有效的个人资料。");
		answers.put(10, "发薪贷依据借款人预留的银行卡号，在还款日24:00之间自动从该银行卡扣款。请借款人预存足额现金在自动还款的银行卡中，以免扣款失败，造成逾期。");
		answers.put(11, "服务费3元每千元每天。借款费用在发薪贷放款时一次扣除，借款人到期偿还足额的借款本金。比如，借款人申请借2000元，期限30天，发薪贷扣除180元综合费后放款给借款人。借款人实际到账1820元，到期还款2000元给发薪贷。");
		answers.put(12, "发薪贷的审批时间一般在30分钟以内。审批通过后，10分钟以内放款。");
		answers.put(13, "如果第一次借款申请提交成功之后，审批未通过，那么三个自然月以后可以再次进行申请。");
		answers.put(14, "1．中国银行\n" + "2．工商银行\n" + "3．农业银行\n" + "4．建设银行\n" + "5．兴业银行\n"
				+ "6．光大银行\n" + "7．民生银行\n");
		answers.put(15,
				"如果借款人未能按期足额还款，除了必须偿还原先的欠款，还应支付逾期罚息。罚息为自应还款日起按每日借款金额的0.5%收取逾期手续费，并支付10元/笔的滞纳金。 逾期超过15日，甲方仍未实际还款的，则应每日借款金额的0.75%计收逾期手续费。 逾期超过30日的，我方将把借款人拉入网站黑名单，并将该黑名单对第三方披露，并与任何第三方数据共享，由此造成借款人的的损失，乙方不承担法律责任。");
		answers.put(16, "发薪贷遵守国家法律法规，对用户的隐私信息进行严格保护。发薪贷的核心团队来自国内各大银行以及知名互联网企业，在信息安全方面有丰富的经验。\n"
				+ "发薪贷承诺绝不出售、出租或以任何其他形式泄漏发薪贷用户的信息，同时发薪贷会采取多种加密措施，防止任何人盗取用户信息。\n");
	}

	private void initData() {
		initQuestions();
		initAnswers();
		// Reading keys 1 to size keeps the question numbers in order, which HashMap iteration
		// would not. The keys must run from 1 with no gap; with a gap, get returns null for the
		// missing number and the highest key is never reached. An answer missing for a key leaves
		// that bean's answer null.
		for (int i = 1; i <= questions.size(); i++) {
			HelpBean helpBean = new HelpBean();
			helpBean.setQuestion(questions.get(i));
			helpBean.setAnswer(answers.get(i));
			helpBeans.add(helpBean);
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes helpBeans directly, relying on the adapter showing the list unfiltered
		// and in order.
		HelpBean bean = helpBeans.get(position);
		Intent intent = new Intent();
		// The whole bean is sent under the key "data" for the question screen to read.
		intent.putExtra("data", bean);
		CommonUtils.goToActivity(mContext, HelpQuestionActivity.class, intent);
	}
}
