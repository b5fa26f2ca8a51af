/*
 * One-shot location lookup shared through a lazily created singleton. startTracking registers this
 * object for GPS and network updates when a fine or coarse location permission is granted. The
 * first fix from either provider stops all updates and is passed to the waiting listener once.
 * Without permission the call does nothing and the listener is never called.
 */
package com.evlarix.calendarcommon.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class LocationTracker implements LocationListener {
	private LocationManager locationManager;
	private static LocationTracker instance;
	private LocationTrackerListener listener;

	public static interface LocationTrackerListener {
		void onLocationFound(Location location);
	}

	public static synchronized LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		return instance;
	}

	/**
	 * The LocationManager comes from the first context passed in and is kept. Updates are
	 * requested at a 5000 ms and 100 m interval; each provider is tried on its own so a failure in
	 * one does not stop the other.
	 */
	public void startTracking(Context context, LocationTrackerListener listener) {
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}

		if (ContextCompat.checkSelfPermission(context,	android.Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(context,	android.Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {

			this.listener = listener;
			boolean startedGPS = false;
			boolean startedNetwork = false;

			try {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 5000, 100, this);
				startedGPS = true;
			} catch (Exception e) {
			}

			try {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 5000, 100, this);
				startedNetwork = true;
			} catch (Exception e) {
			}

			// Nobody will deliver a location if neither provider started
			if (!startedGPS && !startedNetwork) {
				this.listener = null;
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Removing this listener ends updates from both providers, and clearing the listener makes
		// the callback fire only once per startTracking call.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		if (listener != null) {
			listener.onLocationFound(location);
			listener = null;
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
}
