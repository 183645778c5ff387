/*
 * Feeds a ListView from a list of HelpBean entries, with one row per entry showing only the
 * question text. getCount tolerates a null list. getItem and getView index the list directly, so
 * they are only reached for positions below getCount. Rows are recycled through the ViewHolder
 * stored in each row view's tag.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.HelpBean;

import java.util.List;

/**
 * 常见问题列表：每行显示一个问题
 */
public class HelpAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<HelpBean> helpBeans;

	public HelpAdapter(Context mContext, List<HelpBean> helpBeans) {
		this.mContext = mContext;
		this.helpBeans = helpBeans;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return helpBeans == null ? 0 : helpBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return helpBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order rather than the entry itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the ListView has none to recycle. Recycled rows already
		// carry their holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_help, parent, false);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.tv_help_question);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for both new and recycled rows, so a reused view always gets the current
		// position's question.
		holder.question.setText(helpBeans.get(position).getQuestion());
		return convertView;
	}

	static class ViewHolder {
		TextView question;
	}
}
