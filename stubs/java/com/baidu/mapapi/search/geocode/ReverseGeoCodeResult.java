/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central: answer of a position-to-address search. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	String address;

	public String getAddress() {
		return address;
	}
}
