/* Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central: searches go to the platform's
   android.location.Geocoder (of the process's application; Baidu's SDK takes it from SDKInitializer) and are answered
   on the main thread. An address the platform does not find is placed at its city's centre from the region data of
   the lender stand-in (lenderserver.ApplicationDesk); RESULT_NOT_FOUND when neither finds it. */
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

	public boolean geocode(GeoCodeOption option) {
		if (option == null || option.address == null) {
			return false;
		}
		String name = option.city == null ? option.address : option.city + option.address;
		return platform(name, null, new Answer() {
			@Override
			void found(Address address) {
				GeoCodeResult result = new GeoCodeResult();
				double[] city = address == null ? lenderserver.ApplicationDesk.position(name) : null;
				if (city != null) {
					result.location = new LatLng(city[0], city[1]);
				} else if (address == null) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.location = new LatLng(address.getLatitude(), address.getLongitude());
				}
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		return platform(null, option.location, new Answer() {
			@Override
			void found(Address address) {
				ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				if (address == null || address.getMaxAddressLineIndex() < 0) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result.address = address.getAddressLine(0);
				}
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/** Asks the platform about the name, or about the position when the name is null. */
	private boolean platform(String name, LatLng position, Answer answer) {
		if (!Geocoder.isPresent() || ActivityThread.currentApplication() == null) {
			answer.onGeocode(null);
			return true;
		}
		Geocoder geocoder = new Geocoder(ActivityThread.currentApplication(), Locale.CHINA);
		if (name != null) {
			geocoder.getFromLocationName(name, 1, answer);
		} else {
			geocoder.getFromLocation(position.latitude, position.longitude, 1, answer);
		}
		return true;
	}

	/** The platform's answer, handed on to the main thread as the first address found or null. */
	private abstract class Answer implements Geocoder.GeocodeListener {

		abstract void found(Address address);

		@Override
		public void onGeocode(final List<Address> addresses) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					found(addresses == null || addresses.isEmpty() ? null : addresses.get(0));
				}
			});
		}

		@Override
		public void onError(String message) {
			onGeocode(null);
		}
	}
}
