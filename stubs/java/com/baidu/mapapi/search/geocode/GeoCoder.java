/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central: searches go to the platform's
   android.location.Geocoder (of the process's application; Baidu's SDK takes it from SDKInitializer) on a worker thread,
   and are answered on the main thread; RESULT_NOT_FOUND when the platform has no geocoder or finds nothing. */
package com.baidu.mapapi.search.geocode;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		if (option == null || option.address == null) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address found = first(platform(option.city == null ? option.address : option.city + option.address, 0, 0));
				final GeoCodeResult result = new GeoCodeResult();
				if (found == null) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.location = new LatLng(found.getLatitude(), found.getLongitude());
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
		return true;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address found = first(platform(null, option.location.latitude, option.location.longitude));
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				if (found == null || found.getMaxAddressLineIndex() < 0) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.address = found.getAddressLine(0);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
		return true;
	}

	/** The platform's answers for the name, or for the position when the name is null; null when it cannot answer. */
	private static List<Address> platform(String name, double latitude, double longitude) {
		if (!Geocoder.isPresent() || ActivityThread.currentApplication() == null) {
			return null;
		}
		try {
			Geocoder geocoder = new Geocoder(ActivityThread.currentApplication(), Locale.CHINA);
			return name != null ? geocoder.getFromLocationName(name, 1) : geocoder.getFromLocation(latitude, longitude, 1);
		} catch (Exception e) {
			return null;
		}
	}

	private static Address first(List<Address> addresses) {
		return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
	}
}
