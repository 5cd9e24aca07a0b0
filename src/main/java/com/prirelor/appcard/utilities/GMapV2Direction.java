/*
 * Fetches a route between two points from the Directions XML service and turns it into a list of
 * LatLng points. getDocument returns the parsed document only on HTTP 200 with status OK, and null
 * otherwise. getDirection then walks every step, adding its start, its decoded polyline and its
 * end.
 */
package com.prirelor.appcard.utilities;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class GMapV2Direction {

	public Document getDocument(LatLng start, LatLng end, String mode) {
		String url = "http://maps.googleapis.com/maps/api/directions/xml?origin=" + start.latitude + ","
				+ start.longitude + "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(WFApplication.rewriteUrl(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// A reply that is not 200 gives null; the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				return "OK".equals(text(doc.getDocumentElement(), "status")) ? doc : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Network errors, parse errors and a missing status element all end as null, so
			// callers only need a null check.
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			points.add(location(step, "start_location"));
			// Each step's own polyline supplies the points between its start and end locations.
			points.addAll(decodePoly(text((Element) step.getElementsByTagName("polyline").item(0), "points")));
			points.add(location(step, "end_location"));
		}
		return points;
	}

	private LatLng location(Element step, String tag) {
		Element e = (Element) step.getElementsByTagName(tag).item(0);
		return new LatLng(Double.parseDouble(text(e, "lat")), Double.parseDouble(text(e, "lng")));
	}

	private String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	/**
	 * Decodes the encoded polyline format. Each character minus 63 gives five data bits plus 0x20
	 * as a continue flag. The gathered bits form a value whose low bit marks a negative, and that
	 * value is added to the running latitude or longitude. For example, "A" (65) gives b=2, result
	 * 2 and a delta of +1, which is 0.00001 degrees; "@" (64) gives result 1 and a delta of -1.
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int[] latLng = new int[2];
		while (index < len) {
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				latLng[k] += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			}
			// Coordinates stay integers in units of 1E-5 degrees and are divided only on output,
			// so rounding does not build up along the line.
			poly.add(new LatLng(latLng[0] / 1E5, latLng[1] / 1E5));
		}
		return poly;
	}
}
