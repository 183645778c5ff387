/*
 * Callbacks for an xUtils HTTP request: start, transfer progress, success with the string
 * response, and failure with its exception and message.
 */
package com.talvarex.creditloan.inter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * @ClassName: HttpUtilsCallBack
 * @Description: 封装的httputil工具回调接口
 */
public interface HttpUtilsCallBack {

    void successCallBack(ResponseInfo<String> result);

    void failCallBack(HttpException error, String msg);

    void loadingCallBack(long total, long current, boolean isUploading);

    void startCallBack();

}
