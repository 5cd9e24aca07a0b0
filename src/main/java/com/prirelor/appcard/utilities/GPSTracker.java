/*
 * Returns the device's last known location, preferring GPS and falling back to the network
 * provider. It never asks for a new fix, so it gives null when neither provider has one cached.
 */
package com.prirelor.appcard.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {
	// May be an Application still in its constructor: only used once getLocation is called.
	private final Context mContext;

	public GPSTracker(Context context) {
		mContext = context;
	}

	public Location getLocation() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null)
				return null;
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			return location;
		} catch (SecurityException e) {
			// Without location permission the lookup throws SecurityException, which is reported
			// as null like a missing fix.
			return null;
		}
	}
}
