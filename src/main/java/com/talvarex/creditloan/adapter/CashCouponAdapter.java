/*
 * Lists coupons, filling each reused row with the coupon's source name, amount and expiry text,
 * and styling the row by the bean's type code. Code 0 gets normal colors and a background chosen
 * by whether the coupon is checked. Codes 1 and 2 are greyed out through grey and get their own
 * used or expired backgrounds.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.CashCouponBean;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CashCouponAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CashCouponBean> viewList;
    /**
     * Overwritten by each getView call and read only inside it.
     */
    private CashCouponBean itembean;

    public CashCouponAdapter(Context mContext, List<CashCouponBean> viewList) {
        this.mContext = mContext;
        this.viewList = viewList;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<CashCouponBean> list) {
        this.viewList = list;
        // Stores the given list reference and invalidates the data so every row is rebuilt.
        notifyDataSetInvalidated();
    }

    public List<CashCouponBean> getList() {
        return this.viewList;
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
            convertView = inflater.inflate(R.layout.item_cash_coupon, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sign_money = (TextView) convertView.findViewById(R.id.sign_money);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        itembean = viewList.get(position);

        holder.name.setText(itembean.getVochersSource());//产品名
        holder.money.setText(itembean.getAmount());
        holder.deadline.setText("有效期至 " + itembean.getGrantEndDate());

        // Each branch sets all four text colors and the background, because a recycled row carries
        // over the previous coupon's styling; a type other than 0, 1 or 2 changes neither, so that
        // row keeps whatever the reused view had.
        if (itembean.getType() == 1) {// 已使用
            grey(holder);
            convertView.setBackgroundResource(R.drawable.coupon_used);
        } else if (itembean.getType() == 0) {// 未使用
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.sign_money.setTextColor(Color.parseColor("#FF6A3C"));
            holder.money.setTextColor(Color.parseColor("#FF6A3C"));
            holder.deadline.setTextColor(Color.parseColor("#666666"));
            // The checked flag only affects unused coupons; used and expired ones ignore it.
            if (itembean.isChecked()) {
                convertView.setBackgroundResource(R.drawable.coupon_checked);
            } else {
                convertView.setBackgroundResource(R.drawable.coupon_unused);
            }
        } else if (itembean.getType() == 2) {// 已过期
            grey(holder);
            convertView.setBackgroundResource(R.drawable.coupon_expired);
        }
        return convertView;
    }

    /*
     * 已使用或已过期的置灰
     */
    public void grey(ViewHolder holder) {

        // Resolves the gray color resource for each of the four text views; these colors stay
        // until a later bind to an unused coupon overwrites them.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
        holder.sign_money.setTextColor(mContext.getResources().getColor(R.color.gray));
        holder.money.setTextColor(mContext.getResources().getColor(R.color.gray));
        holder.deadline.setTextColor(mContext.getResources().getColor(R.color.gray));
    }

    private static class ViewHolder {
        TextView name;
        TextView money;
        TextView sign_money;
        TextView deadline;
    }

}
