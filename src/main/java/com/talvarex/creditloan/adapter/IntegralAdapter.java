/*
 * Lists points records and labels each row by its activity type. Rows of type "0002" are gift
 * exchanges: they show the order's date, a right arrow and blue points text, and open a detail
 * screen when tapped. All other rows are daily sign-ins with the record's own date, no arrow, the
 * oring color and no click action.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.ConversionDetails2Activity;
import com.talvarex.creditloan.bean.IntegralBean;

import java.util.List;

public class IntegralAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<IntegralBean> viewList;
	/**
	 * Overwritten by each getView call and read only inside it.
	 */
	private IntegralBean itembean;
	
	public IntegralAdapter(Context mContext,List<IntegralBean> viewList){
		this.mContext=mContext;
		this.viewList=viewList;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_integral, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.integral = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		itembean = viewList.get(position);
		//兑换礼品记录时需根据传过来的类型设置
		if("0002".equals(itembean.activityType)){
		    // Reads the nested order bean, so an exchange record needs a non-null orderBean.
		    holder.time.setText(itembean.orderBean.createDate);//兑换礼品的时间
		    holder.name.setText("兑换礼品");
		    holder.arrow.setVisibility(View.VISIBLE);//显示右箭头
		    holder.integral.setTextColor(mContext.getResources().getColor(R.color.blue));
		    // A new listener bound to this position is set on each bind, replacing any listener a
		    // recycled row may carry.
		    convertView.setOnClickListener(new onItemClick(position));
		}else{
		    holder.time.setText(itembean.createDate);
		    holder.name.setText("每日签到");
		    holder.arrow.setVisibility(View.GONE);//隐藏右箭头
		    holder.integral.setTextColor(mContext.getResources().getColor(R.color.oring));
		    // Cleared so a recycled row that was an exchange record does not stay clickable.
		    convertView.setOnClickListener(null);
		}
		holder.integral.setText(itembean.activityRecord);
		
		return convertView;
	}
	
	private static class ViewHolder {
        TextView name;
        TextView time; 
        TextView integral; 
        ImageView arrow;//右箭头
    }
	
	 // 进入详情页
    class onItemClick implements View.OnClickListener {
        /**
         * The list is read at click time, so the detail screen gets whatever bean sits at this
         * position when the row is tapped.
         */
        int position;
        onItemClick(int p) {
            this.position = p;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ConversionDetails2Activity.class);
            Bundle bundle = new Bundle();
            // The three beans are sent as Serializable extras under the keys "order", "product"
            // and "productImg", which the detail activity must read by the same keys.
            bundle.putSerializable("order",viewList.get(position).orderBean);//传递Serializable
            bundle.putSerializable("product",viewList.get(position).productBean);
            bundle.putSerializable("productImg",viewList.get(position).productImgBean);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
