/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central: the city and address an address-to-position search asks about. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
