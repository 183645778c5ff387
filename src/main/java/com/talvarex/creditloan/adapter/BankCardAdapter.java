/*
 * Turns BankCardBean items into rows with the card number's last four characters and a checkbox
 * that mirrors isChecked. refresh swaps in a new list and redraws.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.BankCardBean;

import java.util.List;

/**
 * 可选的银行卡：卡号尾号与是否选中
 */
public class BankCardAdapter extends BaseAdapter {
	private List<BankCardBean> list;
	private LayoutInflater inflater;

	public BankCardAdapter(Context context, List<BankCardBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<BankCardBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_type, parent, false);
		}
		BankCardBean bean = list.get(position);
		String num = bean.getBankNum() == null ? "" : bean.getBankNum();
		((TextView) convertView.findViewById(R.id.tv_num)).setText("尾号" + num.substring(Math.max(0, num.length() - 4)));
		((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(bean.isChecked());
		return convertView;
	}
}
