/*
 * Popup window with up to three linked wheels for choosing a province, a city and a district from
 * a nested ProvinceModel list. The constructor inflates the layout and fills the wheels from the
 * first province and its first city. A province or city change stores its index and rebuilds the
 * adapters of the wheels below it, moving them back to item 0. A district change only stores its
 * index. The confirm button passes the three stored indexes to the registered listener, and cancel
 * dismisses the window.
 */
package com.talvarex.creditloan.view.wheelView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.widget.wheel.WheelView;

import java.util.ArrayList;

/**
 * 省市区 弹出框
 */
public class DataPickWheelDialog extends PopupWindow {

	private final Context mContext;
	private ArrayList<ProvinceModel> provinces;
	private WheelView wv_province,wv_city,wv_area;
	/** 取消确定按钮  */
	private Button btn_sure,btn_cancel;
	/** 选择的 省市区角标 */
	private int provinceIndex,cityIndex,areaIndex = 0;
	/**
	 * When this is 2 the district wheel is hidden; any other value shows all three wheels.
	 */
	private int column = 0;
	private OnChangedListener listener;
	
	/**
	 * The provinces list needs at least one province with at least one city, because findView
	 * reads index 0 of each; initView runs here, so the window is ready once construction ends.
	 */
	public DataPickWheelDialog(Context context ,ArrayList<ProvinceModel> provinces,int column) {
		super(context);
		this.mContext = context;
		this.provinces = provinces;
		this.column = column;
		initView();
	}
	
	/**
	 *	初始化元素 
	 */
	protected void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.public_picker_layout, null);
		this.setContentView(popupView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);				
		this.setAnimationStyle(R.style.home_popupmenu_animation);
		this.setFocusable(true);
		// Sets a non-null background for the popup, alongside setOutsideTouchable below.
		this.setBackgroundDrawable(new PaintDrawable());
		this.setOutsideTouchable(true);
		// findView must come first, since adjustView writes to the wheel fields that findView
		// assigns.
		findView(popupView);
		adjustView();
	}

	/** 
	 *  屏幕适配
	 */
	private void adjustView() {
		// Converts 15 dp to pixels, e.g. density 2.0 gives 30.
		int size = dipToPixels(mContext.getResources(), 15);
		wv_area.TEXT_SIZE = size;
		wv_city.TEXT_SIZE = size;
		wv_province.TEXT_SIZE = size;
	}

	/**
	 * dp  转  pixes   
	 */
	public static int dipToPixels(Resources res, int dip) { 
        DisplayMetrics dm = res.getDisplayMetrics(); 
        // Adding 0.5 before the int cast rounds to nearest, for example 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (dip * dm.density + 0.5f); //四舍五入
    }
	
	private void findView(View mMenuView) {
		// The first display shows the cities of province 0 and the districts of its first city.
		ArrayList<CityModel> citys = provinces.get(0).CityList;
		ArrayList<AreaModel> areas = citys.get(0).AreaList;
		String items1[]= new String[provinces.size()];
		String items2[]= new String[citys.size()];
		String items3[]= new String[areas.size()];
		for (int i = 0; i < provinces.size(); i++) {
			String province = provinces.get(i).ProvinceName;
			// These two names keep 3 characters and all others keep 2, so each province name needs
			// at least that many characters, for example "黑龙江省" becomes "黑龙江".
			if (province.contains("黑龙江") || province.contains("内蒙古")) {
				province = province.substring(0, 3);
			}else {
				province = province.substring(0, 2);	
			}
			items1[i] = province;
		}
		
		for (int i = 0; i < citys.size(); i++) {
			String city = citys.get(i).CityName;
			// Names of 5 characters or fewer are kept; a 6-character name becomes its first 4
			// characters plus "..".
			if (city.length()>5) {
				city = city.substring(0, 4)+"..";
			}
			items2[i] = city;
		}
		
		for (int i = 0; i < areas.size(); i++) {
			String area = areas.get(i).AreaName;
			if (area.length()>5) {
				area = area.substring(0, 4)+"..";
			}
			items3[i] = area;
		}
		
		wv_province = (WheelView) mMenuView.findViewById(R.id.year);
		wv_province.setAdapter(new ArrayWheelAdapter<String>(items1));
		
		wv_city = (WheelView) mMenuView.findViewById(R.id.month);
		wv_city.setAdapter(new ArrayWheelAdapter<String>(items2));
		
		wv_area = (WheelView) mMenuView.findViewById(R.id.day);
		wv_area.setAdapter(new ArrayWheelAdapter<String>(items3));
		
		// The hidden district wheel still has its listener, and areaIndex is still reported on
		// confirm.
		if (column == 2) {
			wv_area.setVisibility(View.GONE);
		}		
		btn_sure = (Button) mMenuView.findViewById(R.id.btn_datetime_sure);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_datetime_cancel);
			
		// These listener fields are initialised before the constructor body runs, so they are
		// already non-null here.
		wv_province.addChangingListener(wheelListener_province);
		wv_city.addChangingListener(wheelListener_city);
		wv_area.addChangingListener(wheelListener_area);
		

		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports indexes into the provinces list and its nested lists, not names; the
				// window stays open.
				if(listener != null){
					listener.onChanged(provinceIndex,cityIndex,areaIndex);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	
	private final OnWheelChangedListener wheelListener_province = new OnWheelChangedListener()  {
		 public void onChanged(WheelView wheel, int oldValue, int newValue) {
			 // Cities are rebuilt from the chosen province and districts from that province's
			 // first city.
			 provinceIndex = newValue;
			 ArrayList<CityModel> citys = provinces.get(provinceIndex).CityList;
			 ArrayList<AreaModel> areas = citys.get(0).AreaList;
				String items1[]= new String[citys.size()];
				String items2[]= new String[areas.size()];
				for (int i = 0; i < citys.size(); i++) {
					String city = citys.get(i).CityName;
					if (city.length()>5) {
						city = city.substring(0, 4)+"..";
					}
					items1[i] = city;
				}
				for (int i = 0; i < areas.size(); i++) {
					String area = areas.get(i).AreaName;
					if (area.length()>5) {
						area = area.substring(0, 4)+"..";
					}
					items2[i] = area;
				}
				
				wv_city.setAdapter(new ArrayWheelAdapter<String>(items1));
				wv_city.setCurrentItem(0, true);			
				wv_area.setAdapter(new ArrayWheelAdapter<String>(items2));
				wv_area.setCurrentItem(0, true);
		  }
	};
	
	private final OnWheelChangedListener wheelListener_city = new OnWheelChangedListener()  {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			cityIndex = newValue;
			// Uses the provinceIndex stored by the province listener, so cityIndex is read against
			// the currently chosen province.
			ArrayList<AreaModel> areas = provinces.get(provinceIndex).CityList.get(cityIndex).AreaList;
			String items1[]= new String[areas.size()];
			
			for (int i = 0; i < areas.size(); i++) {
				String area = areas.get(i).AreaName;
				if (area.length()>5) {
					area = area.substring(0, 4)+"..";
				}
				items1[i] = area;
			}
			wv_area.setAdapter(new ArrayWheelAdapter<String>(items1));
			wv_area.setCurrentItem(0, true);
		}
	};
	
	private final OnWheelChangedListener wheelListener_area = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			areaIndex = newValue;
		}
	};
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * 按钮点击 事件监听
	 * @param listener
	 */
	public void setOnChangedListener(OnChangedListener listener){
		// Only the first non-null listener is kept; later calls are ignored once one is set.
		if (this.listener == null) {
			this.listener = listener;
		}
	}
	
	public static interface OnChangedListener{
		public void onChanged(int provinceIndex ,int cityIndex ,int areaIndex);
	}
}
