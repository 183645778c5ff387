package com.talvarex.creditloan.inter;

/**
 * @ClassName: UpdateCallBack
 * @Description:更新数据通知
 */
public interface UpdateCallBack {

    /**
     * 通知
     */
    void callback();
}
