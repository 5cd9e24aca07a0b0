// Plain stand-in for the Google Maps Android API (play-services-maps), written for this app.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (map == null)
			map = new GoogleMap(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An empty FrameLayout; no map is drawn, unlike the real fragment.
		return new FrameLayout(inflater.getContext());
	}

	@Override
	public void onDestroy() {
		if (map != null)
			map.setMyLocationEnabled(false);
		super.onDestroy();
	}

	public GoogleMap getMap() {
		return map;
	}
}
