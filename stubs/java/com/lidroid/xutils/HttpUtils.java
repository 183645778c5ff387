/* Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), not served by Maven Central: only the members the app calls.
 * It sends the request with Apache HttpClient on a worker thread and calls the callback back on the main thread;
 * https trusts the JVM's trust store (javax.net.ssl.trustStore) and checks the host name. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final int timeout;
	private String charset = "UTF-8";

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpRequestBase request;
		if (method == HttpRequest.HttpMethod.POST) {
			HttpPost post = new HttpPost(url);
			if (params != null && params.getEntity() != null) {
				post.setEntity(params.getEntity());
			}
			request = post;
		} else {
			request = new HttpGet(url);
		}
		if (params != null && params.getContentType() != null) {
			request.setHeader("Content-Type", params.getContentType());
		}
		request.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try (CloseableHttpClient client = HttpClients.custom().disableAutomaticRetries().build()) {
					HttpResponse response = client.execute(request);
					HttpEntity entity = response.getEntity();
					final String text = entity == null ? "" : EntityUtils.toString(entity, charset);
					final int code = response.getStatusLine().getStatusCode();
					MAIN.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (code >= 300) {
								callBack.onFailure(new HttpException(code, text), text);
							} else {
								callBack.onSuccess(new ResponseInfo<T>((T) text));
							}
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		});
	}
}
