/* Stand-in for the Baidu location SDK (com.baidu.location), not served by Maven Central: the client takes its fix from
   the platform's LocationManager. On start it hands the last known location (the most recent of the providers') to its
   listeners on the main thread; without one it waits for the platform's next fix and hands that on. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private Context context;
	private LocationClientOption option;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Waits for the platform's next fix while no location was known at start. */
	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			locationManager().removeUpdates(this);
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * This stub delivers at most one fix per start. The Baidu client instead keeps sending fixes
	 * every scanSpan milliseconds when the option sets a span of 1000 or more.
	 */
	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Location last = lastKnownLocation();
				if (last != null) {
					deliver(last);
				} else if (started) {
					for (String provider : locationManager().getProviders(true)) {
						locationManager().requestLocationUpdates(provider, 0, 0, platformListener, Looper.getMainLooper());
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
		locationManager().removeUpdates(platformListener);
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The most recent last known location of all providers, or null. */
	private Location lastKnownLocation() {
		Location best = null;
		for (String provider : locationManager().getProviders(true)) {
			Location location = locationManager().getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	private void deliver(Location location) {
		if (!started) {
			return;
		}
		// The platform's coordinates are passed on unchanged, whatever coordinate type the option
		// asks for. The Baidu SDK converts fixes to the requested type, such as bd09ll.
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
