package com.talvarex.creditloan.view.wheelView;

import java.util.ArrayList;

/**
 * 市的实体类
 */
public class CityModel {
    /**
     * 城市名字
     */
    public String CityName;
    /**
     * 城市代码
     */
    public String CityCode;
    /**
     * 下辖区县的列表
     */
    public ArrayList<AreaModel> AreaList = new ArrayList<>();
}
