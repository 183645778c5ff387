/*
 * Shows bank cards in a list where each bean supplies two rows: an even row for its debit side and
 * an odd row for its credit side. getView maps a position to its bean by halving it and clears the
 * reused row. It fills the row only when a logo resource exists for the bank name, and prints the
 * card number in groups of four, masked down to its first and last four digits.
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
import com.talvarex.creditloan.bean.BankCardNewBean;
import com.talvarex.creditloan.commons.Codes;

import java.util.List;

public class BankCardNewAdapter extends BaseAdapter{
	private List<BankCardNewBean> viewList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Overwritten by each getView call and read only inside it.
	 */
	private BankCardNewBean itembean;
	
	public BankCardNewAdapter(Context context,List<BankCardNewBean> viewList){
		this.mContext=context;
		this.viewList=viewList;
		inflater = LayoutInflater.from(mContext);
	}
	public void refresh(List<BankCardNewBean> list) {
		this.viewList = list;
		// Keeps the caller's list reference itself and invalidates the data so the list rebuilds
		// its rows.
		notifyDataSetInvalidated();
	}
	public List<BankCardNewBean> getList() {
		return this.viewList;
	}
	@Override
	public int getCount() {
		// Two rows per bean: 3 beans give 6 rows, and position 5 maps to bean 5 / 2 = 2 on its odd
		// (credit) side.
		return viewList == null ? 0 : viewList.size()*2;
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position / 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_card, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.bank_type = (TextView) convertView.findViewById(R.id.bank_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		itembean = viewList.get(position / 2);
		String strNum = null;
		// Cleared first because a recycled row still holds the previous bank's logo and text; the
		// number view is reset further down when strNum stays null.
		holder.img.setImageDrawable(null);
		holder.name.setText(null);
		holder.bank_type.setText(null);
		// A row is filled only when the bank name is non-null and a logo resource is found
		// (non-zero); otherwise it stays empty.
		if (position % 2 == 0) { // 偶数
			if (itembean.getDebitBankName() != null
					&& Codes.BankCode.secletBankImgResource(Codes.BankCode.analysisBankName(itembean.getDebitBankName())) != 0) { // 当前位置下没有银行卡信息或者没有银行卡LOGO的不显示
				holder.bank_type.setText("储蓄卡");
				holder.img.setImageDrawable(mContext.getResources().getDrawable(Codes.BankCode.secletBankImgResource
						(Codes.BankCode.analysisBankName(itembean.getDebitBankName()))));
				strNum = itembean.getBankNo();
				holder.name.setText(itembean.getDebitBankName());
			}
		} else { // 奇数
			if (itembean.getCreditBankName() != null
					&& Codes.BankCode.secletBankImgResource(Codes.BankCode.analysisBankName(itembean.getCreditBankName())) != 0) {
				holder.bank_type.setText("信用卡");
				holder.img.setImageDrawable(mContext.getResources().getDrawable(Codes.BankCode.secletBankImgResource(
						Codes.BankCode.analysisBankName(itembean.getCreditBankName()))));
				strNum = itembean.getCreditCardNo();
				holder.name.setText(itembean.getCreditBankName());
			}
		}
		
        if (strNum != null) {
			StringBuffer buffer = new StringBuffer();  
			buffer.append(strNum);  
			 // Each inserted space lengthens the buffer, so indexes 4, 9, 14 and 19 fall after
			 // every four digits: "1234567812345678" becomes "1234 5678 1234 5678", and the loop
			 // ends at length 19 before reaching index 19.
			 for(int i = 0; i < buffer.length(); i++){    
			       if(i == 4 ||i == 9 ||i == 14 ||i == 19){  
			    	   buffer.insert(i,' ');  
			        }  
			    }
			 strNum = buffer.toString();
			 // Keeps the first character and the last four and turns every digit between them into
			 // '*', so "1234 5678 1234 5678" becomes "1*** **** **** 5678"; the string needs at
			 // least five characters.
			 strNum = strNum.substring(0, 1)
						+ strNum.substring(1, strNum.length() - 4).replaceAll("\\d", "*")
						+ strNum.substring(strNum.length() -4, strNum.length());
		}
        holder.num.setText(strNum);
        
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView img;
		TextView name;
		TextView num;
		TextView bank_type;//银行卡类型  储蓄卡  信用卡
	}
}
