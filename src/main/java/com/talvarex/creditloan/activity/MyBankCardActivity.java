/*
 * Shows the user's bound bank cards in a list, or an empty-state layout when there are none. A
 * BankCardQueryController is created and asked for the cards; when it calls updateList, the
 * activity reads the controller's static list and chooses one of two ViewStubs. Each stub is
 * inflated on first use and afterwards only shown or hidden, and the two views are kept mutually
 * exclusive. Each row shows the bank logo, name, card type and a masked card number. Its edit icon
 * opens BankcardInfoActivity with the card's bank, number and account id.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.BankCardQueryController;

import java.util.List;
import java.util.Map;

/**
 * 我绑定的银行卡的界面
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener, BankCardQueryController.BankCardQueryListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ListView listView;
    private BankCardAdapter bankCardAdapter;
    private ViewStub emptyViewStub, bankCardViewStub;
    private BankCardQueryController mBankCardQueryController;


    @Override
    public void loadXml() {
        setContentView(R.layout.activity_my_bankcard_listview);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        // Starts the card query; the result arrives later through updateList(), which triggers
        // showView.
        mBankCardQueryController = new BankCardQueryController(mActivity, this);
        mBankCardQueryController.getBankCard();
    }

    @Override
    public void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的银行卡");
    }

    @Override
    protected void onResume() {
        super.onResume();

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

    private void showView() {
        // A null list shows neither view; an empty list shows the empty layout.
        if (BankCardQueryController.list != null) {
            if (BankCardQueryController.list.size() > 0) {
                showRecord();
                // showRecord runs first because on first use it inflates the list and creates
                // bankCardAdapter.
                bankCardAdapter.setData(BankCardQueryController.list);
                bankCardAdapter.notifyDataSetChanged();
            } else {
                showEmpytView();
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示空的界面
     */
    private void showEmpytView() {
        // Inflates the empty layout once. Later calls only toggle visibility, and setVisibility on
        // an inflated ViewStub acts on the inflated view.
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) this
                    .findViewById(R.id.my_bankcard_empty_viewstub);
            if (emptyViewStub != null) {
                emptyViewStub.inflate();
            }
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        // The card list is hidden so that only one of the two views is ever visible.
        if (bankCardViewStub != null)
            bankCardViewStub.setVisibility(View.GONE);

    }

    /**
     * 显示查看页面
     */
    private void showRecord() {
        if (bankCardViewStub == null) {
            bankCardViewStub = (ViewStub) this
                    .findViewById(R.id.my_bankcard_viewstub);
            if (bankCardViewStub != null) {
                // The ListView and its adapter exist only after this first inflation, so they are
                // bound here.
                View view = bankCardViewStub.inflate();
                listView = (ListView) view.findViewById(R.id.my_bankcard_listview);
                bankCardAdapter = new BankCardAdapter(this);
                listView.setAdapter(bankCardAdapter);
            }
        } else {
            bankCardViewStub.setVisibility(View.VISIBLE);
        }
        if (emptyViewStub != null)
            emptyViewStub.setVisibility(View.GONE);
    }

    @Override
    public void updateList() {
        showView();
    }

    /**
     * Adapter over the controller's list of maps, one map per card, read through the keys
     * cardType, cardBank, cardNo and accountBaseId.
     */
    private class BankCardAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context mContext;
        private List<Map<String, String>> list;
        private String number;

        public BankCardAdapter(Context context) {
            this.mContext = context;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData has supplied a list.
            return null == list ? 0 : list.size();
        }

        public void setData(List<Map<String, String>> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_listview_bankcard, null);
                viewHolder = new ViewHolder();
                viewHolder.bankLogo = (ImageView) convertView.findViewById(R.id.bankcard_logo);
                viewHolder.modifyBank = (ImageView) convertView.findViewById(R.id.bankcard_modify);
                viewHolder.bankName = (TextView) convertView.findViewById(R.id.bankcard_name);
                viewHolder.bankType = (TextView) convertView.findViewById(R.id.bankcard_type);
                viewHolder.bankNum = (TextView) convertView.findViewById(R.id.bankcard_num);
                convertView.setTag(viewHolder);
            } else {
                // Recycled rows reuse the views cached in the ViewHolder, so findViewById runs
                // only once per row view.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only cardType "2" sets a type label (debit card).
            if (list.get(position).get("cardType").equals("2"))
                viewHolder.bankType.setText("借记卡");
            // The logo and bank name are both looked up from the cardBank code through
            // Codes.BankCode.
            viewHolder.bankLogo.setImageDrawable(mContext.getResources().getDrawable(Codes.BankCode.secletBankImgResource(list.get(position).get("cardBank"))));
            viewHolder.bankName.setText(Codes.BankCode.getBankName(list.get(position).get("cardBank")));
            number = list.get(position).get("cardNo");
            if (number != null) {
                // 每四位插入空格，并只显示首位和末四位
                StringBuffer buffer = new StringBuffer();
                buffer.append(number);
                // Spaces go at positions 4, 9, 14 and 19 of the growing buffer, giving groups of
                // four. A 16-digit "6222021234567890" becomes "6222 0212 3456 7890"; position 19
                // is never reached at that length.
                for (int i = 0; i < buffer.length(); i++) {
                    if (i == 4 || i == 9 || i == 14 || i == 19) {
                        buffer.insert(i, ' ');
                    }
                }
                number = buffer.toString();
                // Keeps the first and last four characters and turns every digit between them into
                // "*", leaving the spaces: "6222 0212 3456 7890" becomes "6*** **** **** 7890".
                number = number.substring(0, 1) + number.substring(1, number.length() - 4).replaceAll("\\d", "*") + number.substring(number.length() - 4, number.length());
            }
            viewHolder.bankNum.setText(number);
            // A new listener is set on every bind, so a recycled row always opens the card at its
            // current position.
            viewHolder.modifyBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyBankCardActivity.this
                            , BankcardInfoActivity.class);
                    intent.putExtra(Codes.IntentKey.CARDBANK, list.get(position).get("cardBank"));
                    // The raw cardNo from the map is passed on, not the masked text shown in the
                    // row.
                    intent.putExtra(Codes.IntentKey.CARDNO, list.get(position).get("cardNo"));
                    intent.putExtra(Codes.IntentKey.ACCOUNTBASEID, list.get(position).get("accountBaseId"));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView bankLogo, modifyBank;
            TextView bankName, bankType, bankNum;
        }
    }
}
