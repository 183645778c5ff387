/*
 * A popup with three wheels driven by a cascade: updateCities picks the current province's cities
 * and calls updateDistricts, which picks the current city's districts. onChanged starts that
 * cascade from whichever wheel moved, and onClick reads the three current items and always
 * dismisses. Lookups go through valueOf and itemAt, which turn missing maps, missing keys and
 * out-of-range positions into empty arrays or null instead of throwing.
 */
package com.talvarex.creditloan.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.widget.wheel.OnWheelChangedListener;
import com.talvarex.creditloan.widget.wheel.WheelView;
import com.talvarex.creditloan.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.Map;

/**
 * 省市区三级联动选择弹窗
 * <p>
 * Changing the province reloads the cities (back to the first one), and changing the city reloads
 * the districts. OK reports the three names through OnCityPopupWindow; a city without districts
 * reports an empty district.
 */
public class CityPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private static final int TEXT_SIZE = 16;

    private Activity context;
    private View mMenuView;
    private Button buttonOK, buttonCancel;
    private WheelView mProvince, mCity, mDistrict;

    /** 所有省 */
    private String[] mProvinceDatas;
    /** key - 省 value - 市 */
    private Map<String, String[]> mCitisDatasMap;
    /** key - 市 value - 区 */
    private Map<String, String[]> mDistrictDatasMap;

    /**
     * Start empty so itemAt is safe before the first update; afterwards they always match the
     * adapters of the city and district wheels.
     */
    private String[] mCurrentCities = new String[0];
    private String[] mCurrentDistricts = new String[0];

    private OnCityPopupWindow mCityPopupWindow = null;

    public CityPopupWindow(Activity context, String[] provinceDatas, Map<String, String[]> citisDatasMap,
                           Map<String, String[]> districtDatasMap) {
        super(context);
        this.context = context;
        // A null province list becomes empty; the two maps may stay null because valueOf handles
        // that.
        this.mProvinceDatas = provinceDatas == null ? new String[0] : provinceDatas;
        this.mCitisDatasMap = citisDatasMap;
        this.mDistrictDatasMap = districtDatasMap;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.city_popupmenu, null);
        buttonOK = (Button) mMenuView.findViewById(R.id.btn_ok);
        buttonCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        buttonOK.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        setContentView(mMenuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        setFocusable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 拦截内容视图上的全部触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        // Must run after the content view is inflated, since the wheels are found inside
        // mMenuView.
        initWheel();
    }

    public interface OnCityPopupWindow {
        public void onCityClick(String province, String city, String district);
    }

    public void setOnCityPopupWindow(OnCityPopupWindow listener) {
        mCityPopupWindow = listener;
    }

    private void initWheel() {
        mProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
        mCity = (WheelView) mMenuView.findViewById(R.id.id_city);
        mDistrict = (WheelView) mMenuView.findViewById(R.id.id_district);
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        mDistrict.setVisibleItems(5);

        // The province adapter is set before updateCities, which reads the province wheel's
        // current item.
        mProvince.setViewAdapter(createAdapter(mProvinceDatas));
        mProvince.addChangingListener(this);
        // No listener on the district wheel, since nothing depends on its position until OK is
        // pressed.
        mCity.addChangingListener(this);
        updateCities();
    }

    private ArrayWheelAdapter<String> createAdapter(String[] datas) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, datas);
        adapter.setTextSize(TEXT_SIZE);
        return adapter;
    }

    /**
     * Returns an empty array for a null map, a null key or a key with no entry, so callers never
     * see null.
     */
    private static String[] valueOf(Map<String, String[]> map, String key) {
        if (map == null || key == null) {
            return new String[0];
        }
        String[] values = map.get(key);
        return values == null ? new String[0] : values;
    }

    /**
     * Returns null for any index outside the array; for example, index 0 of an empty city list
     * gives null.
     */
    private static String itemAt(String[] datas, int index) {
        return index >= 0 && index < datas.length ? datas[index] : null;
    }

    /**
     * 根据当前的省，更新市的数据
     */
    private void updateCities() {
        String province = itemAt(mProvinceDatas, mProvince.getCurrentItem());
        mCurrentCities = valueOf(mCitisDatasMap, province);
        mCity.setViewAdapter(createAdapter(mCurrentCities));
        // Resets to the first city before loading districts, so after a province change the
        // districts follow the city now shown.
        mCity.setCurrentItem(0);
        updateDistricts();
    }

    /**
     * 根据当前的市，更新区的数据
     */
    private void updateDistricts() {
        String city = itemAt(mCurrentCities, mCity.getCurrentItem());
        mCurrentDistricts = valueOf(mDistrictDatasMap, city);
        mDistrict.setViewAdapter(createAdapter(mCurrentDistricts));
        mDistrict.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Compared by identity with the two wheels this object listens to.
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateDistricts();
        }
    }

    @Override
    public void onClick(View view) {
        if (buttonOK == view) {
            String province = itemAt(mProvinceDatas, mProvince.getCurrentItem());
            String city = itemAt(mCurrentCities, mCity.getCurrentItem());
            String district = itemAt(mCurrentDistricts, mDistrict.getCurrentItem());
            // With no province (an empty province list) or no listener, nothing is reported,
            // though the window still closes; a missing city or district is reported as "".
            if (province != null && mCityPopupWindow != null) {
                mCityPopupWindow.onCityClick(province, city == null ? "" : city,
                        district == null ? "" : district);
            }
        }
        // Runs for both buttons, so Cancel just closes the window.
        this.dismiss();
    }
}
