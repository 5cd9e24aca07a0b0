/*
 * Shows one programme's name, date, time and place, passed in as a serialized MapDetail, together
 * with a map route to it. After a GPS check it seeds the current location from the application's
 * tracker and registers this activity for my-location updates. Each update stores the new fix,
 * centres the camera the first time only, and calls drawPath. drawPath marks the destination
 * parsed from a "lat,lng" string and, while polyFlag is true, starts a DrawPoly task. That task
 * fetches driving directions off the main thread and draws them as a red line.
 */
package com.prirelor.appcard.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.prirelor.appcard.model.MapDetail;
import com.prirelor.appcard.utilities.GMapV2Direction;
import com.prirelor.appcard.utilities.Utility;
import com.prirelor.appcard.utilities.WFApplication;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class MapAndDetailActivity extends FragmentActivity implements GoogleMap.OnMyLocationChangeListener {
	private MapDetail mapDetail;
	private Context mContext;

	private TextView name, date, time, place;

	private GoogleMap map;
	private Location currentLocation;
	/**
	 * cameraFlag is true until the first location update has centred the camera; polyFlag gates
	 * whether drawPath starts a route task.
	 */
	private boolean cameraFlag = true;
	private boolean polyFlag = true;

	private LatLng fromPosition;
	private LatLng toPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_and_detail);
		mContext = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The key must match the "mapDetail" key that ProgramsActivity uses when it builds the
			// extras.
			mapDetail = (MapDetail) bundle.getSerializable("mapDetail");
		}

		name = (TextView) findViewById(R.id.txt_name);
		date = (TextView) findViewById(R.id.txt_date);
		time = (TextView) findViewById(R.id.txt_time);
		place = (TextView) findViewById(R.id.txt_place);

		name.setText(mapDetail.name);
		date.setText(mContext.getString(R.string.date) + mContext.getString(R.string.colon_sign) + " " + mapDetail.getDate());
		time.setText(mContext.getString(R.string.time) + mContext.getString(R.string.colon_sign) + " " + mapDetail.getTime());
		place.setText(mapDetail.getPlace());
		
		Log.d("me", " Map Dtat @@@@ "+ mapDetail.getDate() +" "+mapDetail.getLocation()+" "+mapDetail.getTime() );

		// Hide date and time when the program has no date
		if (mapDetail.date == null) {
			date.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
		}

		Utility.checkForGPS(this);
		// This seeds the start point; onMyLocationChange replaces it only with non-null fixes, so
		// drawPath uses the newest known position.
		currentLocation = WFApplication.getInstance().gpsTracker.getLocation();
		setUpMapIfNeeded();

	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The listener is attached only when the fragment returns a map, so onMyLocationChange and
	 * drawPath run only while map is set.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (map == null) {
			// Try to obtain the map from the SupportMapFragment.
			map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		}

		// Check if we were successful in obtaining the map.
		if (map != null) {
			map.setMyLocationEnabled(true);
			map.setOnMyLocationChangeListener(this);
		} 
	}

	@Override
	public void onMyLocationChange(Location location) {
		if (location != null) {
			currentLocation = location;
		}

		if (cameraFlag) {
			cameraFlag = false;
			// The camera is moved once, at zoom level 12; later fixes do not pull the view back if
			// the user pans.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12f));
		}
		drawPath();
	}

	public void drawPath() {
		
		fromPosition = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
		
		// The location text must hold latitude then longitude separated by a comma, for example
		// "10.5,20.25" gives lat 10.5 and lng 20.25.
		String[] latLng = mapDetail.getLocation().split(",");
		double lat = Double.parseDouble(latLng[0]);
		double lng = Double.parseDouble(latLng[1]);
		toPosition = new LatLng(lat, lng);
		// Each call adds another destination marker, because drawPath runs on every location
		// change.
		map.addMarker(new MarkerOptions().position(toPosition).title(""));

		if (polyFlag)
			new DrawPoly(fromPosition, toPosition).execute();
	}

	/**
	 * DrawPoly keeps its own copies of both endpoints, so a later drawPath call that reassigns the
	 * activity's fields does not change a request already in flight.
	 */
	private class DrawPoly extends AsyncTask<String, String, Document> {
		GMapV2Direction md;
		LatLng fromPosition;
		LatLng toPosition;

		public DrawPoly(LatLng fromPosition, LatLng toPosition) {
			this.fromPosition = fromPosition;
			this.toPosition = toPosition;

			md = new GMapV2Direction();
		}

		@Override
		protected Document doInBackground(String... params) {
			// This runs on a background thread and requests the route in "driving" mode.
			return md.getDocument(fromPosition, toPosition, "driving");
		}

		@Override
		protected void onPostExecute(Document doc) {
			// A null document means no directions were obtained, and nothing is drawn.
			if (doc != null) {
				ArrayList<LatLng> directionPoint = md.getDirection(doc);
				// The route is drawn as a 3-pixel red polyline through every point, in order.
				PolylineOptions rectLine = new PolylineOptions().width(3).color(Color.RED);

				for (int i = 0; i < directionPoint.size(); i++) {
					rectLine.add(directionPoint.get(i));
				}
				map.addPolyline(rectLine);
			}
		}
	}

}
