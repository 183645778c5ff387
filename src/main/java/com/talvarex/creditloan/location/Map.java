/*
 * Gets the device position once through the Baidu location client, geocodes a city and address to
 * a point, and gives the distance between the two in kilometres. The constructor runs init(),
 * which builds the GeoCoder and LocationClient that the later calls use. The listener stores the
 * first fix in pt_location, uploads it through LocationController and stops the client.
 * SearchGeoCode() fills pt_addres later, in a callback.
 */
package com.talvarex.creditloan.location;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talvarex.creditloan.controller.LocationController;
import com.talvarex.creditloan.utils.Logger;

public class Map implements OnGetGeoCoderResultListener {

	/**
	 * Created in init(); each call to init() replaces it with a new GeoCoder whose results come
	 * back to this object's callbacks.
	 */
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private Activity mContext;
	private ReverseGeoCodeResult result;
	private LatLng pt_addres;// 存入的地址的位置
	private LatLng pt_location;// 自己当前的位置
	/**
	 * Only the first Activity passed to getInstans(Activity) is kept; later calls return the same
	 * object and ignore their argument.
	 */
	private static Map instans;
	private Double distances = 0.0; // 两点的距离

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	
	
	public Double getDistances() {
		distances = countDistans();
		return distances;
	}

	public LatLng getPt_addres() {
		return pt_addres;
	}

	public LatLng getPt_location() {
		return pt_location;
	}

	public static Map getInstans(Activity context) {
		if (instans == null) {
			instans = new Map(context);
		}
		return instans;
	}

	/**
	 * Returns null if getInstans(Activity) has not been called yet, so callers must handle null.
	 */
	public static Map getInstans() {
		if (instans != null) {
			return instans;
		}
		return null;
	}

	// 构造函数
	private Map(Activity context) {
		mContext = context;
		init();
	}

	public void locationInit() {
		// stopLocation() drops the client after a fix; a later login builds it again.
		if (mLocClient == null) {
			init();
		}
		mLocClient.start();
		Log.d("location", "开始定位");
	}

	public void init() {
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mLocClient = new LocationClient(mContext);
		mLocClient.registerLocationListener(myListener);

		// A scan span of 500 asks for a fix every 500 ms, though the listener stops the client
		// after the first one.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		mLocClient.setLocOption(option);
		Log.d("location", "map is init");
	}

	private void stopLocation() {
		
		if (null != mLocClient) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		mLocClient = null;
		Log.d("location", "Map is Stop");
	}

	/**
	 * 根据经纬度反查地址
	 */
	public void SearchDeGeo(Float lat, Float lon) {

		// The answer arrives in onGetReverseGeoCodeResult, where the address is only logged and
		// never stored.
		LatLng ptCenter = new LatLng(lat, lon);
		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
	}

	/**
	 * The result is asynchronous, so a countDistans() call made right after this still sees the
	 * previous address point, or returns 0.0 if there is none.
	 */
	public void SearchGeoCode(String editCity, String geoCodeKey) {
		mSearch.geocode(new GeoCodeOption().city(editCity).address(geoCodeKey));
	}

	/**
	 * DistanceUtil gives metres and the division gives kilometres, e.g. 2500 m becomes 2.5; if
	 * either point is still null the result is 0.0, the same as for two identical points.
	 */
	public Double countDistans() {
		if (pt_addres != null && pt_location != null) {
			return DistanceUtil.getDistance(pt_location,
					pt_addres) / 1000;
		}
		return 0.0;
	}

	// 异步返回 经纬度
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		// A failed or empty geocode leaves pt_addres and distances as an earlier search left them.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		pt_addres = result.getLocation();
		distances = countDistans();
		Log.d("location", "距离：" + distances);
	}

	// 经纬度 返回 地址
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		Log.d("location", result.getAddress());
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// The direction is fixed at 100 rather than read from the fix; only latitude and
			// longitude are kept afterwards.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
				Logger.d("location","定位：经度："+locData.latitude+"纬度："+locData.longitude);
				pt_location=new LatLng(locData.latitude, locData.longitude);
				new LocationController().upLoadLocationInfo(mContext);
				// Stops after the first non-null fix. mLocClient becomes null, and the next
				// locationInit() rebuilds it through init().
				stopLocation();
			
		}

		/**
		 * Left empty, so POI locations are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
