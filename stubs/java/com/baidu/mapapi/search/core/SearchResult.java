/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central: base of search answers, with their error code. */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
