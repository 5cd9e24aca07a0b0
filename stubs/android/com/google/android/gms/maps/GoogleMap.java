// Plain stand-in for the Google Maps Android API (play-services-maps), written for this app.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn here: markers, polylines and camera moves are only recorded, and are read back
 * through getters that Google's GoogleMap does not have.
 */
public class GoogleMap {
	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private CameraUpdate cameraUpdate;
	private boolean myLocationEnabled;
	private OnMyLocationChangeListener listener;
	private LocationListener gpsListener;

	public GoogleMap(Context context) {
		this.context = context;
	}

	/**
	 * Without location permission this stub just stays silent, while Google Maps'
	 * setMyLocationEnabled throws a SecurityException.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationUpdates();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		this.listener = listener;
		updateLocationUpdates();
	}

	public void moveCamera(CameraUpdate update) {
		cameraUpdate = update;
	}

	/**
	 * Returns nothing here, while Google Maps returns the added Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public CameraUpdate getCameraUpdate() {
		return cameraUpdate;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	private void deliver(Location location) {
		OnMyLocationChangeListener l = listener;
		if (myLocationEnabled && l != null && location != null)
			l.onMyLocationChange(location);
	}

	private void updateLocationUpdates() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return;
		if (!myLocationEnabled || listener == null) {
			if (gpsListener != null)
				lm.removeUpdates(gpsListener);
			gpsListener = null;
			return;
		}
		if (gpsListener != null)
			return;
		gpsListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				deliver(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		final Location last = lastKnown(lm);
		if (last != null) {
			handler.post(new Runnable() {
				public void run() {
					deliver(last);
				}
			});
		}
		try {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener, Looper.getMainLooper());
		} catch (RuntimeException e) {
			// no permission or no GPS provider: the last known location is all there is
		}
	}

	private static Location lastKnown(LocationManager lm) {
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		for (String p : providers) {
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null)
					return l;
			} catch (RuntimeException e) {
			}
		}
		return null;
	}
}
