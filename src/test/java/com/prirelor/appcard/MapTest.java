/*
 * Checks the map and detail screen and the directions parser. A helper opens MapAndDetailActivity
 * with a MapDetail for a fixed program as the "mapDetail" extra. The tests check the text fields,
 * the hiding of date and time when there is no date, the venue marker, and the route polyline
 * drawn from a preset last known GPS location. A separate test passes hand-built directions XML to
 * GMapV2Direction.getDirection.
 */
package com.prirelor.appcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.prirelor.appcard.activity.MapAndDetailActivity;
import com.prirelor.appcard.model.MapDetail;
import com.prirelor.appcard.utilities.GMapV2Direction;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class MapTest extends AppTestSupport {
    /**
     * Matches the "lat,lng" string the helper stores in MapDetail.location.
     */
    static final LatLng VENUE = new LatLng(26.9124, 75.7873);

    // Map and detail: details shown, marker at the venue, route from the device's location built from the service's answer
    @Test
    public void programShowsDetailsMarkerAndRoute() throws Exception {
        // Enables GPS and sets its last known location, which becomes the start of the route.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(26.95);
        l.setLongitude(75.7);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        MapAndDetailActivity a = open("2026-12-18");
        assertEquals("Sangeet", text(a, R.id.txt_name));
        assertEquals("Date: 2026-12-18", text(a, R.id.txt_date));
        assertEquals("Time: 18:30", text(a, R.id.txt_time));
        assertEquals("Hotel Grand Lawns", text(a, R.id.txt_place));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        GoogleMap m = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The route arrives asynchronously, so the test waits until a polyline is drawn.
        waitFor(() -> !m.getPolylines().isEmpty());
        assertEquals(VENUE, m.getMarkers().get(0).getPosition());
        List<LatLng> p = m.getPolylines().get(0).getPoints();
        // The route starts at the device location, passes the corner point at the start's latitude
        // and the venue's longitude, and ends at the venue.
        assertEquals(new LatLng(26.95, 75.7), p.get(0));
        assertTrue(p.contains(new LatLng(26.95, 75.7873)));
        assertEquals(VENUE, p.get(p.size() - 1));
    }

    // A venue has no date: date and time are hidden
    @Test
    public void venueHidesDateAndTime() {
        MapAndDetailActivity a = open(null);
        assertEquals(View.GONE, a.findViewById(R.id.txt_date).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_time).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_place).getVisibility());
    }

    // getDirection: each step's start, decoded polyline points, end
    @Test
    public void directionDecodesSteps() throws Exception {
        // One step holding a start location, an encoded point string and an end location. The
        // expected list is the start, then the three decoded points in order, then the end.
        String xml = "<r><step><start_location><lat>1</lat><lng>2</lng></start_location><polyline><points>"
                + "_p~iF~ps|U_ulLnnqC_mqNvxq`@</points></polyline><end_location><lat>3</lat><lng>4</lng></end_location></step></r>";
        assertEquals(Arrays.asList(new LatLng(1, 2), new LatLng(38.5, -120.2), new LatLng(40.7, -120.95),
                        new LatLng(43.252, -126.453), new LatLng(3, 4)),
                new GMapV2Direction().getDirection(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes()))));
    }

    /**
     * Builds the detail for one program; a null date stands for a venue, which has no date.
     */
    private MapAndDetailActivity open(String date) {
        MapDetail d = new MapDetail();
        d.name = "Sangeet";
        d.date = date;
        d.time = "18:30";
        d.place = "Hotel Grand Lawns";
        // The location is a single "lat,lng" string, parsed into the VENUE marker position.
        d.location = "26.9124,75.7873";
        Intent i = new Intent(context, MapAndDetailActivity.class).putExtra("mapDetail", d);
        return Robolectric.buildActivity(MapAndDetailActivity.class, i).setup().get();
    }

    private static String text(MapAndDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
