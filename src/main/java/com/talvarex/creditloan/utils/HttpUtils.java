/*
 * Wraps the xUtils HTTP client in static helpers. Each helper builds a fresh client, sends one
 * asynchronous request and relays the client's start, progress, success and failure events to a
 * HttpUtilsCallBack. Three helpers POST a body (JSON built from a map, a raw string, or a form
 * entity) with the content type from Constant. One issues a GET with a selectable response
 * charset, and one posts caller-built RequestParams for uploads. An exception thrown while
 * building a request is only printed and reaches no callback.
 */
package com.talvarex.creditloan.utils;

import android.text.TextUtils;

import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;

/**
 * Http 请求处理
 *
 */
public class HttpUtils {

    /**
     * 封装请求：参数以JSON作为请求体，非空参数同时拼接到地址上，Post请求
     *
     * @param path 请求地址
     */
    public static void UniteHttp(final String path, Map<String, String> conMap, final HttpUtilsCallBack httpUtilsCallBack) {
        try {
            // A new client is created per call, so no settings carry over between requests; 60000
            // is the timeout in milliseconds.
            com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(60000);
            RequestParams params = new RequestParams();
            Gson gson = new Gson();
            // The whole map, including empty values, is serialized by Gson as the JSON body.
            params.setBodyEntity(new StringEntity(gson.toJson(conMap), "UTF-8"));
            params.setContentType(Constant.ContentType);
            CustomerLogUtils.d("查询参数：" + gson.toJson(conMap));
            Set<String> set = conMap.keySet();
            String query = "";
            // Only non-empty values go into the query, each URL-encoded as UTF-8, in the map's
            // iteration order. For example, {a="1", b="", c="x y"} gives "&a=1&c=x+y".
            for (String key : set) {
                if (!StringUtil.isNullOrEmpty(conMap.get(key)))
                    query += "&" + key + "=" + URLEncoder.encode(conMap.get(key), "UTF-8");
            }
            String url = path;
            // The leading & becomes ?, so the example yields path?a=1&c=x+y. When no value is
            // non-empty the query stays empty and the bare path is used.
            if (query.startsWith("&"))
                url = path + query.replaceFirst("&", "?");
            http.configResponseTextCharset("UTF-8");/*设置结果接收字符编码方式*/
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // Each event is forwarded only when a callback was supplied, so null is
                    // accepted for calls that need no result.
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.startCallBack();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.loadingCallBack(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.successCallBack(responseInfo);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.failCallBack(error, msg);

                }
            });


        } catch (Exception e) {
            // A null map or an encoding error ends here: the request is never sent and the
            // callback never learns of it.
            e.printStackTrace();

        }

    }
    /**
     * 字符串请求体 Post请求
     * @param path 请求地址
     * @param des3
     * @param httpUtilsCallBack
     */
    public static void HttpUtil(String path, String des3, final HttpUtilsCallBack httpUtilsCallBack) {
        // Posts the string unchanged as a UTF-8 body with no query string, using the same callback
        // relay as UniteHttp.
        try {
            com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(60000);
            RequestParams params = new RequestParams();
            params.setBodyEntity(new StringEntity(des3,"UTF-8"));
            params.setContentType(Constant.ContentType);
            /*设置结果接收字符编码方式*/
            http.configResponseTextCharset("UTF-8");
            http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.startCallBack();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.loadingCallBack(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.successCallBack(responseInfo);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.failCallBack(error, msg);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     *  表单请求体 Post请求
     * @param path 请求地址
     * @param des3
     * @param httpUtilsCallBack
     */
    public static void HttpUtil(String path, UrlEncodedFormEntity des3, final HttpUtilsCallBack httpUtilsCallBack) {
        // Posts a ready-made form entity as the body and still applies the content type from
        // Constant, like the string overload.
        try {
            com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(60000);
            RequestParams params = new RequestParams();
            params.setBodyEntity(des3);
            params.setContentType(Constant.ContentType);
            /*设置结果接收字符编码方式*/
            http.configResponseTextCharset("UTF-8");
            http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.startCallBack();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.loadingCallBack(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.successCallBack(responseInfo);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.failCallBack(error, msg);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 封装Get请求，字符编码为空时使用UTF-8
     *
     * @param path 请求地址
     */
    public static void HttpUtilGet(final String path, String charSet, final HttpUtilsCallBack httpUtilsCallBack) {
        try {
            com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(60000);

            // An empty or null charSet falls back to UTF-8: "GBK" is used as given, while ""
            // becomes UTF-8.
            http.configResponseTextCharset(TextUtils.isEmpty(charSet) ? "UTF-8" : charSet);/*设置结果接收字符编码方式*/
            // A GET here carries no params, so any query must already be part of path.
            http.send(HttpRequest.HttpMethod.GET, path, null, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.startCallBack();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.loadingCallBack(total, current, isUploading);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.successCallBack(responseInfo);

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (httpUtilsCallBack != null)
                        httpUtilsCallBack.failCallBack(error, msg);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 文件上传
     *
     * @param url
     * @param params
     * @param callBack
     */
    public static void UploadUniteHttp(String url, RequestParams params, final HttpUtilsCallBack callBack) {
        // Sends the caller's RequestParams as they are; no content type or response charset is set
        // here.
        try {
            com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(60000);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            // callBack is called without a null check, so unlike the other helpers
                            // this one requires a non-null callback.
                            callBack.startCallBack();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            callBack.loadingCallBack(total, current, isUploading);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            callBack.successCallBack(responseInfo);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.failCallBack(error, msg);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
