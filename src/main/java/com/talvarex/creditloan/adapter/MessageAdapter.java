/*
 * Renders message-center rows from a list of maps, where each row shows the values under the keys
 * "title", "content" and "time". refresh swaps in a new list and calls notifyDataSetChanged so the
 * ListView redraws. The adapter keeps a reference to the list it is given, not a copy. Recycled
 * rows reuse the three TextViews held in the ViewHolder tag.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvarex.creditloan.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消息中心列表：每行显示标题、内容和时间
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> viewList;

	public MessageAdapter(Context mContext, List<HashMap<String, Object>> viewList) {
		this.mContext = mContext;
		this.viewList = viewList;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the backing list. Passing null empties the view, because getCount then returns 0.
	 */
	public void refresh(List<HashMap<String, Object>> viewList) {
		this.viewList = viewList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false, so the ListView adds the row itself while parent still
			// supplies the layout params.
			convertView = inflater.inflate(R.layout.item_message_center, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key or a null value becomes "" through text(), so a map without "time" shows a
		// blank time instead of "null".
		HashMap<String, Object> item = viewList.get(position);
		holder.title.setText(text(item.get("title")));
		holder.content.setText(text(item.get("content")));
		holder.time.setText(text(item.get("time")));
		return convertView;
	}

	/**
	 * Any non-null value is shown via toString. For example, an Integer 12 stored under "time"
	 * displays as "12".
	 */
	private String text(Object value) {
		return value == null ? "" : value.toString();
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
	}
}
