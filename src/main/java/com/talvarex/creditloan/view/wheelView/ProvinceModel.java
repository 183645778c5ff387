package com.talvarex.creditloan.view.wheelView;

import java.util.ArrayList;

/**
 * 省的实体类
 */
public class ProvinceModel {
    /**
     * 省名字
     */
    public String ProvinceName;
    /**
     * 省代码
     */
    public String ProvinceCode;
    /**
     * 下辖市的列表
     */
    public ArrayList<CityModel> CityList = new ArrayList<>();

}
