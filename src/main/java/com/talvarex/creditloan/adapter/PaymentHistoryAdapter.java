/*
 * Lists repayment records, with each row showing a PaymentHistoryBean's amount followed by "元",
 * its creation date and its status. Unlike the other adapters, it keeps no ViewHolder. Only the
 * inflated row is reused, and the three TextViews are looked up by id on every getView call.
 * refresh swaps the list and asks the ListView to redraw.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.PaymentHistoryBean;

import java.util.List;

/**
 * 还款记录列表：每行金额、时间与状态
 */
public class PaymentHistoryAdapter extends BaseAdapter {
	private List<PaymentHistoryBean> list;
	private LayoutInflater inflater;

	public PaymentHistoryAdapter(Context context, List<PaymentHistoryBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the new list reference and redraws. A null list shows no rows because getCount
	 * returns 0.
	 */
	public void refresh(List<PaymentHistoryBean> list) {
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
			convertView = inflater.inflate(R.layout.item_payment_history, parent, false);
		}
		// The bean is read by position, and its strings are shown as-is, so formatting must
		// already be in them. For example, amount "150" appears as "150元".
		PaymentHistoryBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_amount)).setText(bean.getAmount() + "元");
		((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.getCreateDate());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(bean.getStatus());
		return convertView;
	}
}
