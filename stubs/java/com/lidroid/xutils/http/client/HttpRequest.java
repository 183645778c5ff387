/* Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest), not served by Maven Central: the methods used. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
