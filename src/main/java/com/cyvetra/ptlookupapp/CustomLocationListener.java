/*
 * Stores the coordinates of each location update in two static fields, so other code can read the
 * latest fix without holding this listener. The provider and status callbacks do nothing.
 */
package com.cyvetra.ptlookupapp;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the last location fix where the preferences screen reads it.
 */
public class CustomLocationListener implements LocationListener {
	/**
	 * Both fields stay 0.0 until the first update arrives, and each later update overwrites them.
	 */
	public static double latitude;
	public static double longitude;

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
