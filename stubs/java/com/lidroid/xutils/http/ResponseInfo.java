/* Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo), not served by Maven Central: the answer's body. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
