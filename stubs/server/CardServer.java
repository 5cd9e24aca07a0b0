// Stand-in for the card's server and the directions service, for development and tests.
package com.prirelor.appcard;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class CardServer implements HttpHandler {
	public final List<Map<String, Object>> devices = new CopyOnWriteArrayList<Map<String, Object>>(),
			guests = new CopyOnWriteArrayList<Map<String, Object>>(), wishes = new CopyOnWriteArrayList<Map<String, Object>>(),
			rsvps = new CopyOnWriteArrayList<Map<String, Object>>(), albums = new CopyOnWriteArrayList<Map<String, Object>>();
	public final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();
	public final Set<String> tokens = ConcurrentHashMap.newKeySet();
	public Map<String, Object> card, admin;
	final SecureRandom rnd = new SecureRandom();
	HttpServer server;
	ExecutorService pool;
	File photoDir;
	int ids;

	public static CardServer start(int port) throws IOException { return start(port, "stubs/server/card.json"); }

	@SuppressWarnings("unchecked")
	public static CardServer start(int port, String cardPath) throws IOException {
		CardServer c = new CardServer();
		File f = new File(cardPath);
		c.photoDir = new File(f.getAbsoluteFile().getParentFile(), "photos");
		c.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		Map<String, Object> all = (Map<String, Object>) new JsonParser(new String(read(new FileInputStream(f)), StandardCharsets.UTF_8).replace("{base}", c.base())).val();
		c.card = (Map<String, Object>) all.get("card");
		c.admin = (Map<String, Object>) all.get("admin");
		for (Object a : (List<Object>) all.get("albums")) c.albums.add((Map<String, Object>) a);
		c.server.createContext("/", c);
		c.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) { Thread t = new Thread(r, "CardServer"); t.setDaemon(true); return t; }
		});
		c.server.setExecutor(c.pool);
		c.server.start();
		return c;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/card.json").base());
	}

	public int port() { return server.getAddress().getPort(); }
	public String base() { return "http://127.0.0.1:" + port(); }
	public void stop() { server.stop(0); pool.shutdownNow(); }

	public void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = read(ex.getRequestBody());
			String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
			String[] seg = path.split("/");
			String last = seg.length > 0 ? seg[seg.length - 1] : "";
			if (path.endsWith("/directions/xml")) { send(ex, 200, "text/xml; charset=utf-8", directions(form(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8)); return; }
			if (seg.length > 1 && seg[seg.length - 2].equals("photos")) {
				byte[] b = photos.get(last);
				File pf = new File(photoDir, last);
				if (b == null && !last.startsWith(".") && pf.isFile()) b = read(new FileInputStream(pf));
				if (b == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, last.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", b);
				return;
			}
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			byte[][] file = new byte[1][];
			if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, file);
			else p.putAll(form(new String(body, StandardCharsets.UTF_8)));
			synchronized (this) { route(ex, last, p, file[0]); }
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	void route(HttpExchange ex, String r, Map<String, String> p, byte[] file) throws IOException {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("status", true);
		if (r.matches("delete-complementary-message|approve-complementary-message|update-password|get-rsvp-list")
				&& !tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("auth")))) {
			o.put("status", false); o.put("message", "Unauthorized");
			json(ex, 401, o); return;
		}
		if (r.equals("get-app-card-data")) {
			double t;
			try { t = Double.parseDouble(p.get("timestamp")); } catch (Exception e) { t = 0; }
			if (Double.parseDouble(String.valueOf(card.get("app_last_update"))) > t) o.put("data", card);
			else o.put("status", false);
		} else if (r.equals("register-device")) {
			upsert(devices, rec(p, "device_id", "device_type"));
			o.put("message", "Device registered");
		} else if (r.equals("set-basic-user-data")) {
			upsert(guests, rec(p, "device_id", "guest_type", "guest_name", "guest_number"));
		} else if (r.equals("add-complementary-message")) {
			Map<String, Object> w = rec(p, "person_name", "message", "mobile_no", "device_id");
			w.put("_id", String.valueOf(++ids));
			w.put("is_active", "false");
			wishes.add(w);
			o.put("status", "true"); o.put("message", "Message sent");
		} else if (r.equals("get-complementary-messages")) {
			List<Object> d = new ArrayList<Object>();
			for (Map<String, Object> w : wishes)
				if ("yes".equals(p.get("is_admin")) || "true".equals(w.get("is_active")))
					d.add(pick(w, "_id", "person_name", "message", "mobile_no", "is_active"));
			o.put("data", d);
		} else if (r.equals("delete-complementary-message") || r.equals("approve-complementary-message")) {
			boolean del = r.startsWith("delete");
			for (Map<String, Object> w : wishes)
				if (w.get("_id").equals(p.get("message_id"))) { if (del) wishes.remove(w); else w.put("is_active", "true"); }
			o.put("message", del ? "Message deleted" : "Message approved");
		} else if (r.equals("app-admin-login")) {
			o.clear();
			boolean ok = admin.get("user_name").equals(p.get("user_name")) && admin.get("password").equals(p.get("password"));
			String tok = ok ? new BigInteger(130, rnd).toString(32) : "";
			if (ok) { tokens.add(tok); ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + new BigInteger(130, rnd).toString(32) + "; Path=/"); }
			o.put("token", tok);
		} else if (r.equals("update-password")) {
			if (!admin.get("password").equals(p.get("old_password")) || p.get("new_password") == null) {
				o.put("status", false);
				json(ex, 400, o); return;
			}
			admin.put("password", p.get("new_password"));
			o.put("message", "Password changed");
		} else if (r.equals("add-rsvp")) {
			Map<String, Object> v = rec(p, "device_id", "person_name", "mobile_no", "rsvp", "adult_count", "kids_count", "arrival_date", "arrival_time", "host_message");
			v.put("arrival_time", time(p.get("arrival_time")));
			rsvps.add(v);
			o.put("message", "RSVP saved");
		} else if (r.equals("get-rsvp-list")) {
			List<Object> d = new ArrayList<Object>();
			for (Map<String, Object> v : rsvps)
				d.add(pick(v, "person_name", "mobile_no", "rsvp", "adult_count", "kids_count", "arrival_date", "arrival_time", "host_message"));
			o.put("data", d);
		} else if (r.equals("get_album_name_list")) {
			List<Object> d = new ArrayList<Object>();
			for (Map<String, Object> a : albums) d.add(a.get("eventName"));
			o.put("data", d);
		} else if (r.equals("get-gallery")) {
			o.put("data", albums);
		} else if (r.equals("upload-image")) {
			String name = p.get("album_name");
			if (file == null || file.length == 0 || name == null || name.trim().isEmpty()) {
				o.put("status", false); o.put("message", "Image and album_name required");
				json(ex, 400, o); return;
			}
			String fn = "upload" + (++ids) + (file.length > 1 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8 ? ".jpg" : ".png");
			photos.put(fn, file);
			Map<String, Object> album = null;
			for (Map<String, Object> a : albums) if (name.trim().equals(a.get("eventName"))) album = a;
			if (album == null) {
				album = new LinkedHashMap<String, Object>();
				album.put("eventName", name.trim());
				album.put("eventItems", new ArrayList<Object>());
				albums.add(album);
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("thumbURL", base() + "/photos/" + fn);
			item.put("imageURL", base() + "/photos/" + fn);
			@SuppressWarnings("unchecked") List<Object> items = (List<Object>) album.get("eventItems");
			items.add(item);
			o.put("message", "Image uploaded");
		} else {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); return;
		}
		json(ex, 200, o);
	}

	static Map<String, Object> rec(Map<String, String> p, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) m.put(k, p.get(k));
		return m;
	}

	static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) m.put(k, src.get(k));
		return m;
	}

	static void upsert(List<Map<String, Object>> list, Map<String, Object> m) {
		for (Map<String, Object> x : list) if (x.get("device_id") != null && x.get("device_id").equals(m.get("device_id"))) list.remove(x);
		list.add(m);
	}

	static String time(String t) {
		try {
			String[] s = t.trim().split(":");
			return String.format(Locale.ROOT, "%02d:%02d:%02d", Integer.parseInt(s[0]), s.length > 1 ? Integer.parseInt(s[1]) : 0, s.length > 2 ? Integer.parseInt(s[2]) : 0);
		} catch (Exception e) {
			return t;
		}
	}

	/**
	 * Draws no real route. Any two points give one leg of two straight steps that turn at the
	 * origin's latitude and the destination's longitude, so origin 10,20 and destination 30,40
	 * turn at 10,40. The Directions API follows roads instead. Parameters other than origin and
	 * destination, such as mode, are ignored.
	 */
	static String directions(Map<String, String> p) {
		double[] a, b;
		// Only plain lat,lng pairs are read, and anything else gives INVALID_REQUEST, though the
		// Directions API also accepts place names and addresses.
		try { a = latLng(p.get("origin")); b = latLng(p.get("destination")); }
		catch (Exception e) { return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>"; }
		double[] c = {a[0], b[1]};
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg>" + step(a, c) + step(c, b) + "</leg></route></DirectionsResponse>";
	}

	static double[] latLng(String s) {
		String[] x = s.split(",");
		double[] d = {Double.parseDouble(x[0].trim()), Double.parseDouble(x[1].trim())};
		if (x.length != 2 || !(Math.abs(d[0]) <= 90 && Math.abs(d[1]) <= 180)) throw new IllegalArgumentException(s);
		return d;
	}

	/**
	 * Steps carry no distance, duration or instructions, and the route has no overview polyline,
	 * although the Directions API sends all of these.
	 */
	static String step(double[] a, double[] b) {
		StringBuilder sb = new StringBuilder();
		long la = Math.round(a[0] * 1e5), ln = Math.round(a[1] * 1e5);
		enc(sb, la); enc(sb, ln); enc(sb, Math.round(b[0] * 1e5) - la); enc(sb, Math.round(b[1] * 1e5) - ln);
		return "<step>" + loc("start_location", a) + "<polyline><points>" + sb + "</points></polyline>" + loc("end_location", b) + "</step>";
	}

	static String loc(String tag, double[] d) {
		return "<" + tag + "><lat>" + BigDecimal.valueOf(d[0]).toPlainString() + "</lat><lng>" + BigDecimal.valueOf(d[1]).toPlainString() + "</lng></" + tag + ">";
	}

	static void enc(StringBuilder sb, long v) {
		v = v < 0 ? ~(v << 1) : v << 1;
		for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
		sb.append((char) (v + 63));
	}

	static Map<String, String> form(String s) throws UnsupportedEncodingException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s != null) for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static void multipart(byte[] body, String ct, Map<String, String> p, byte[][] file) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find()) return;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			Matcher n = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
			if (!n.find()) continue;
			if (head.toLowerCase(Locale.ROOT).contains("filename=")) { if (n.group(1).equals("image")) file[0] = data.getBytes(StandardCharsets.ISO_8859_1); }
			else p.put(n.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	static void json(HttpExchange ex, int code, Object o) throws IOException {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		send(ex, code, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void write(StringBuilder sb, Object o) {
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			for (Object x : (List<?>) o) {
				if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
				write(sb, x);
			}
			sb.append(']');
		} else if (o instanceof String) {
			sb.append('"');
			for (char c : ((String) o).toCharArray()) {
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		} else if (o instanceof Double && (Double) o == Math.rint((Double) o) && !((Double) o).isInfinite()) {
			sb.append(((Double) o).longValue());
		} else {
			sb.append(o);
		}
	}

	static class JsonParser {
		final String s;
		int i;

		JsonParser(String s) { this.s = s; }

		char ws() {
			while (Character.isWhitespace(s.charAt(i))) i++;
			return s.charAt(i);
		}

		Object val() {
			char c = ws();
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				if (ws() == '}') { i++; return m; }
				do {
					String k = (String) val();
					ws(); i++;
					m.put(k, val());
				} while (ws() == ',' && ++i > 0);
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				if (ws() == ']') { i++; return l; }
				do l.add(val()); while (ws() == ',' && ++i > 0);
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (i++; (c = s.charAt(i++)) != '"'; ) {
					if (c != '\\') { sb.append(c); continue; }
					c = s.charAt(i++);
					if (c == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
					else sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
				}
				return sb.toString();
			}
			for (String w : new String[] {"true", "false", "null"})
				if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w.equals("true")); }
			int st = i;
			while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
			return Double.valueOf(s.substring(st, i));
		}
	}
}
