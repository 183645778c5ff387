package com.talvarex.creditloan.view.wheelView;

/**
 * 区县的实体类
 */
public class AreaModel {
    /**
     * 区县名字
     */
    public String AreaName;
    /**
     * 区县代码
     */
    public String AreaCode;
}
