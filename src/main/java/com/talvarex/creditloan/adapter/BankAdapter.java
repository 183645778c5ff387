/*
 * Turns a list of BankBean into rows showing each bank's name and, when Codes.BankCode knows its
 * code, its icon. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.commons.Codes;

import java.util.List;

/**
 * 所属银行列表适配器
 */
public class BankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BankBean> banks;

	public BankAdapter(Context context, List<BankBean> banks) {
		this.banks = banks;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView are only called for positions below
		// getCount, so a null list is never indexed.
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_select, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankBean bank = banks.get(position);
		holder.name.setText(bank.getBankName());
		// 未知银行代码没有图标
		int icon = bank.getTheBank() == null ? 0 : Codes.BankCode.secletBankImgResource(bank.getTheBank());
		// A zero resource id means no icon. The view is made INVISIBLE rather than GONE so names
		// stay aligned. Both branches set visibility because a recycled row keeps its previous
		// state.
		if (icon != 0) {
			holder.icon.setImageResource(icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
