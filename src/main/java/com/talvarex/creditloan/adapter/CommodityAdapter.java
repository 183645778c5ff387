/*
 * Lists redeemable products, each row showing a rounded image, the product name, the required
 * points and a struck-through price. The constructor sets up the shared image loader with its
 * default configuration. getView builds display options and hands the image load to that loader,
 * while the text is set directly from the bean.
 */
package com.talvarex.creditloan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.bean.CommodityBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CommodityBean> viewList;
    private CommodityBean itembean;

    public CommodityAdapter(Context mContext, List<CommodityBean> viewList) {
        this.mContext = mContext;
        this.viewList = viewList;
        inflater = LayoutInflater.from(mContext);
        // Initializes the ImageLoader singleton with default settings; the displayImage calls in
        // getView rely on this having run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
    }

    public void refresh(List<CommodityBean> list) {
        this.viewList = list;
        notifyDataSetInvalidated();
    }

    public List<CommodityBean> getList() {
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
            convertView = inflater.inflate(R.layout.item_commodity, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.integral = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            // Set once at inflation because the flag lives on the view's paint and stays with the
            // recycled row; setFlags replaces the paint's whole flag set with the strike-through
            // flag alone.
            holder.money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        itembean = viewList.get(position);

        /* 图片缓存 */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.commodity_banner_fail)// 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.commodity_banner_fail)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.commodity_banner)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(10))//是否设置成圆角图片
                .build();// 构建完成
        // The options are rebuilt on every bind: a stub image shows while loading or for an empty
        // URI, another drawable shows on failure, results are cached in memory and on disk, and
        // corners are rounded with radius 10. Every row loads this same fixed path.
        String path = "http://img.example/index_files/get_apple-iphone.png" ;
        //加载网络图片
        ImageLoader.getInstance().displayImage(path, holder.img, options);

        holder.name.setText(itembean.getProductName());
        // Appending "" turns the points value into text, since a bare int passed to setText would
        // be read as a string resource id.
        holder.integral.setText(itembean.getRequiredIntegral()+"");
        // Prefixed with a full-width yuan sign and drawn with the strike-through set at inflation.
        holder.money.setText("￥"+itembean.getPrice());


        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView integral;
        TextView money;
    }

}
