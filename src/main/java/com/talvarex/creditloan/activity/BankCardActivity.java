/*
 * Shows the user's bank cards and lets them remove one with a swipe or start adding one. The load
 * and delete requests send a JSON map of userId and token (plus the card id for delete), encoded
 * with Des3, and their callbacks never touch views directly. Instead they post a code to the
 * shared handler: 0 for a successful load, 1 for a failed load, 2 for a successful delete, 3 for a
 * failed delete. The handler hides the spinner and toggles between the card list and the add
 * button. After a card is picked in BankSelectActivity, the result is passed on to
 * AddBankCardActivity, and any other OK result reloads the list.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.BankCardNewAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BankCardBean;
import com.talvarex.creditloan.bean.BankCardNewBean;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.view.swipemenulistview.SwipeMenu;
import com.talvarex.creditloan.view.swipemenulistview.SwipeMenuCreator;
import com.talvarex.creditloan.view.swipemenulistview.SwipeMenuItem;
import com.talvarex.creditloan.view.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Container for the card list, shown only while bankCards is non-empty; ibAddBank is shown in
     * its place otherwise.
     */
    private View llBank;//银行卡布局

    private ImageView back;
    private TextView title;
    private View progress_loading;
    private ImageView iv_loading;
    private ImageButton ibAddBank;//添加银行按钮

    /**
     * 动画
     */
    private AnimationDrawable animationDrawable;

    private List<BankCardNewBean> bankCards;// 银行卡集合
    private BankCardNewBean bankCard;
    private BankCardNewAdapter adapter;
    private SwipeMenuListView mListView;

    /**
     * The swiped row's position, written when the delete item is tapped and read by the handler on
     * code 2. Being static, its value is shared by every instance of this activity.
     */
    private static int curDeletePosition;

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_bank_card);

    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getText(R.string.title_bank_card));

        llBank = findViewById(R.id.ll_bank);

        mListView = (SwipeMenuListView) findViewById(R.id.lv_bank_card);
        progress_loading = findViewById(R.id.loading);
        iv_loading = (ImageView) progress_loading
                .findViewById(R.id.iv_loading);

        ibAddBank = (ImageButton) findViewById(R.id.ib_add_bank);

        // A non-null placeholder, so the handler's bankCard != null check passes even before a
        // load succeeds.
        bankCard = new BankCardNewBean();


        /**
         * 初始化动画
         */
        animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        // Stopping first makes start() replay the spinner from its first frame if the drawable was
        // already animating.
        if (animationDrawable.isRunning()) {// 若动画已经启动
            animationDrawable.stop(); // 先停止正在播放的动画
        }
        animationDrawable.start();

        // The adapter holds this same list instance, and the handler later refreshes it with
        // bankCards after each change.
        bankCards = new ArrayList<BankCardNewBean>();
        adapter = new BankCardNewAdapter(this, bankCards);
        mListView.setAdapter(adapter);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds one 70dp-wide delete item with a red background and delete icon for every
            // row.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(CommonUtils.dp2px(BankCardActivity.this.mActivity, 70));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
                // Stored before the request because DeleteHttpCallBack gets no position, and the
                // handler needs it to remove the row on success.
                curDeletePosition = position;
                delete((BankCardNewBean) adapter.getItem(position));
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    public void setListener() {
        // back and ibAddBank are assigned in init, so this must run after init or these calls hit
        // null.
        back.setOnClickListener(this);
        ibAddBank.setOnClickListener(this);

    }

    @Override
    public void setData() {

        // The first card query, which replaces the empty list created in init.
        banckCard();

    }

    @Override
    public void setOther() {

    }

    /**
     * 银行卡查询
     */
    public void banckCard() {

        Map<String, String> conMap = new HashMap<String, String>();
        conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
        conMap.put("token", mSharedPreferencesUtil.getString("token"));
        Gson gson = new Gson();
        String msg = gson.toJson(conMap);

        try {
            // The progress view is shown only after encoding succeeds, so an encode exception
            // leaves it hidden rather than spinning with no request to end it.
            String encodeMsg = Des3.encode(msg);
            progress_loading.setVisibility(View.VISIBLE);
            HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb/getAccountCardList/getAccountCardList.jhtml", encodeMsg, new HttpCallBack());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除银行卡
     */
    public void delete(BankCardNewBean bankCard) {
        Map<String, Object> conMap = new HashMap<String, Object>();
        conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
        conMap.put("token", mSharedPreferencesUtil.getString("token"));

        // The server identifies the card by the bean's id, taken from the adapter item at the
        // swiped position.
        conMap.put("id", bankCard.getId());

        Gson gson = new Gson();
        String msg = gson.toJson(conMap);

        try {
            String encodeMsg = Des3.encode(msg);
            progress_loading.setVisibility(View.VISIBLE);
            HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb//bankcard/deletecard", encodeMsg, new DeleteHttpCallBack());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 银行卡查询回调
     *
     */
    class HttpCallBack implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {

        }

        @Override
        public void loadingCallBack(long total, long current, boolean isUploading) {

        }

        @Override
        public void successCallBack(ResponseInfo<String> responseInfo) {

            try {

                // The raw result is first passed through CommonUtils.parse to get the JSON that
                // Gson reads as BaseBean3.
                String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + decodeMsg);
                CustomerLogUtils.d("数据结果：" + responseInfo.result);
                Gson gson = new Gson();
                BaseBean3 baseBean;
                baseBean = gson.fromJson(decodeMsg, BaseBean3.class);

                String flag = baseBean.flag;
                // Success needs both flag "0000" and a non-null result. Flag "0003" calls
                // IApplication.Logout with the server message and posts nothing to the handler.
                // Any other flag posts 1.
                if (baseBean.result != null && "0000".equals(flag)) {
                    bankCards.clear();
                    // The result is serialised back to JSON and read again as a single
                    // BankCardNewBean. The list therefore always ends up holding exactly one card
                    // after a successful load.
                    bankCard = new Gson().fromJson(new Gson().toJson(baseBean.getResult()),
                            new TypeToken<BankCardNewBean>() {
                            }.getType());
                    bankCards.add(bankCard);
                    handler.sendEmptyMessage(0);
                } else if ("0003".equals(flag)) {
                    IApplication.Logout(mActivity, baseBean.getMsg());
                } else {
                    handler.sendEmptyMessage(1);
                }

            } catch (Exception e) {
                // Parsing failures, such as null result text or JSON that doesn't match, are
                // reported the same way as a failed load, via code 1.
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * 删除银行卡回调
     *
     */
    class DeleteHttpCallBack implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {

        }

        @Override
        public void loadingCallBack(long total, long current, boolean isUploading) {

        }

        @Override
        public void successCallBack(ResponseInfo<String> responseInfo) {

            try {

                String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + decodeMsg);
                CustomerLogUtils.d("数据结果：" + responseInfo.result);
                Gson gson = new Gson();
                BaseBean3 baseBean;
                baseBean = gson.fromJson(decodeMsg, BaseBean3.class);

                String flag = baseBean.flag;
                // Like the load callback, a delete counts as done only with flag "0000" and a
                // non-null result. Any other outcome, including an exception or a network failure,
                // posts 3.
                if (baseBean.result != null && "0000".equals(flag)) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            handler.sendEmptyMessage(3);
        }

    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * callbacks reach the views only through these messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every code, including 0, ends the loading state first.
            progress_loading.setVisibility(View.GONE);
            switch (msg.what) {

                case 1:
                    Toast.makeText(mActivity, "获取银行卡失败！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 2:
                    // The index removed is half the swiped position: position 0 or 1 removes index
                    // 0, and position 4 removes index 2.
                    bankCards.remove(curDeletePosition / 2);
                    break;

                case 3:
                    Toast.makeText(mActivity, "删除银行卡失败！", Toast.LENGTH_SHORT)
                            .show();
                    break;

                default:
                    break;
            }

            // Code 0 falls to default and is handled only here, where a non-empty list swaps the
            // add button for the list and refreshes the adapter. An empty list, for example after
            // deleting the only card, brings the add button back.
            if (bankCard != null) {// 银行卡不为空
                if (bankCards.size() > 0) {// 集合中有数据
                    ibAddBank.setVisibility(View.GONE);
                    llBank.setVisibility(View.VISIBLE);
                    adapter.refresh(bankCards);
                } else {
                    ibAddBank.setVisibility(View.VISIBLE);
                    llBank.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                // The transition is set before finish so the exit uses the push-right animations.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;

            case R.id.ib_add_bank://添加银行卡
                // Opens bank selection for a result, which comes back through onActivityResult.
                CommonUtils.goToActivityForResult(this, BankSelectActivity.class);
                break;


        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so requestCode does not matter here, and any non-OK result
        // is ignored.
        switch (resultCode) {
            case RESULT_OK:
                // A "data" extra means a bank was chosen, so the same intent is forwarded to
                // AddBankCardActivity with request code 1. An OK result without that extra, such
                // as a return from AddBankCardActivity, reloads the cards instead.
                if (data != null && data.hasExtra("data")) {// 选好银行后去绑卡
                    CommonUtils.goToActivityForResult(this, AddBankCardActivity.class, data, 1);
                    break;
                }
                banckCard();
                break;


        }
    }

}
