package standin;

import com.android.okhttp.HttpHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the venue's feed server, which can't be had here (not part of the app).
 * It serves the feed documents under stubs/feeds by the path the app asks for: a path ending in "/"
 * is served from its "index" file, an id appended to a path from the file of that name, with or
 * without an .xml or .json extension. The query (the app's default parameters) is not looked at.
 * What it lacks answers 404; it never redirects. Every request is kept, with the body that was
 * sent (feedback, push registration, analytics, keepsake, check-in, tweets), so it can be read back.
 */
public class FeedServer {

	public static final int PORT = 18080;

	public static class Request {
		public final String method, path, query, body;

		Request(String method, String path, String query, String body) {
			this.method = method;
			this.path = path;
			this.query = query == null ? "" : query;
			this.body = body;
		}

		public String toString() {
			return method + " " + path + (query.length() > 0 ? "?" + query : "");
		}
	}

	private static FeedServer instance;

	private final File root;
	private final HttpServer server;
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	private FeedServer(File root) throws IOException, InterruptedException {
		this.root = root;
		HttpServer bound = null;
		// Another run on this machine may hold the port for a while: wait for it.
		for (int tries = 0; bound == null; tries++) {
			try {
				bound = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (BindException e) {
				if (tries >= 240) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		server = bound;
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the stand-in once for this JVM (data from the stubs.dir property, else ./stubs). The
	 * app's http: URLs are opened by the phone's own HTTP stack (Android's, from android-all), as on
	 * a device: the JDK's refuses a GET that declares a zero-length body.
	 */
	public static synchronized FeedServer start() {
		if (instance == null) {
			// No pooled connections: a request with a fixed-length body (the app's GETs) is not sent
			// again when a kept-alive connection turns out closed, so each request gets its own.
			System.setProperty("http.keepAlive", "false");
			URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new HttpHandler() : null);
			try {
				instance = new FeedServer(new File(System.getProperty("stubs.dir", "stubs"), "feeds"));
			} catch (Exception e) {
				throw new IllegalStateException("feed stand-in could not start on port " + PORT, e);
			}
		}
		return instance;
	}

	/** The requests received so far whose path starts with the given prefix, oldest first. */
	public List<Request> requests(String pathPrefix) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path.startsWith(pathPrefix)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	public void clear() {
		requests.clear();
	}

	/** How many requests the stand-in has had in this JVM so far (0 when it is not up). */
	public static synchronized int requestCount() {
		return instance == null ? 0 : instance.requests.size();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));

		String computed = path.startsWith("/twitter/oauth/") || path.startsWith("/twitter/1.1/") ? twitter(exchange, path, body)
				: path.equals("/graph/search") ? places(exchange.getRequestURI().getRawQuery())
				: path.equals("/Home/YinzNode") ? yinzNode(exchange.getRequestURI().getRawQuery()) : null;
		if (computed != null) {
			send(exchange, computed.isEmpty() ? 401 : 200, null, computed.getBytes("UTF-8"));
			return;
		}

		File file = find(path);
		byte[] answer = file == null ? null : Files.readAllBytes(file.toPath());
		if (file != null && file.getName().endsWith(".xml")) {
			answer = dated(answer);
		}
		if (answer == null && !"GET".equals(exchange.getRequestMethod())) {
			answer = new byte[0];
		}
		if (answer == null) {
			send(exchange, 404, null, new byte[0]);
		} else {
			String name = file == null ? "" : file.getName();
			send(exchange, 200, name.endsWith(".json") ? "application/json"
					: name.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8", answer);
		}
	}

	/** Answers with the status and the bytes (an empty body sent as none), with the content type when not null. */
	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	/** A status posted to the Twitter stand-in: its text, and whether a picture came with it. */
	public static class Status {
		public final long id;
		public final String text;
		public final boolean withPicture;

		Status(long id, String text, boolean withPicture) {
			this.id = id;
			this.text = text;
			this.withPicture = withPicture;
		}
	}

	private final List<Status> statuses = Collections.synchronizedList(new ArrayList<Status>());

	/** The statuses posted so far, oldest first. */
	public List<Status> statuses() {
		synchronized (statuses) {
			return new ArrayList<Status>(statuses);
		}
	}

	/**
	 * Twitter's API under /twitter/ (the app's twitter_base_url), as twitter4j calls it: the PIN
	 * OAuth flow (request token, the authorization page showing the PIN of twitter/oauth/pin, the
	 * access token of twitter/oauth/access_token for that PIN) and status updates, with or without
	 * a picture, which are kept. Returns "" for a refusal (401), null for paths served from files.
	 */
	private String twitter(HttpExchange exchange, String path, String body) throws IOException {
		String pin = text("twitter/oauth/pin").trim();
		if (path.equals("/twitter/oauth/authorize")) {
			return "<html><body><p>Authorize the app to use your account?</p><p>PIN: " + pin + "</p></body></html>";
		}
		if (path.equals("/twitter/oauth/access_token")) {
			// twitter4j sends the PIN as the oauth_verifier form parameter
			return ("&" + body + "&").contains("&oauth_verifier=" + pin + "&") ? null : "";
		}
		if (path.startsWith("/twitter/1.1/statuses/update")) {
			if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
				return "";
			}
			String text;
			boolean picture = false;
			if (body.contains("name=\"status\"")) {
				// multipart/form-data (update_with_media): the status part and the picture's part
				text = part(body, "name=\"status\"");
				picture = part(body, "name=\"media[]\"") != null;
			} else {
				text = "";
				for (String pair : body.split("&")) {
					if (pair.startsWith("status=")) {
						text = java.net.URLDecoder.decode(pair.substring(7), "UTF-8");
					}
				}
			}
			Status status = new Status(statuses.size() + 1, text, picture);
			statuses.add(status);
			return "{\"id\":" + status.id + ",\"id_str\":\"" + status.id + "\",\"text\":" + org.json.JSONObject.quote(status.text) + "}";
		}
		return null;
	}

	/** The content of the multipart part whose headers contain the given text, or null. */
	private static String part(String body, String header) {
		int at = body.indexOf(header);
		if (at < 0) {
			return null;
		}
		int start = body.indexOf("\r\n\r\n", at) + 4;
		return body.substring(start, body.indexOf("\r\n--", start));
	}

	/**
	 * Facebook's Graph place search: the places of graph/places.json within "distance" metres of
	 * "center" (latitude,longitude), as {"data":[...]}.
	 */
	private String places(String query) throws IOException {
		String[] center = param(query, "center", "0,0").split(",");
		double lat = Double.parseDouble(center[0]), lng = Double.parseDouble(center[1]);
		double distance = Double.parseDouble(param(query, "distance", "0"));
		try {
			org.json.JSONArray all = new org.json.JSONObject(text("graph/places.json")).getJSONArray("data");
			org.json.JSONArray near = new org.json.JSONArray();
			for (int i = 0; i < all.length(); i++) {
				org.json.JSONObject at = all.getJSONObject(i).getJSONObject("location");
				if (metres(lat, lng, at.getDouble("latitude"), at.getDouble("longitude")) <= distance) {
					near.put(all.getJSONObject(i));
				}
			}
			return new org.json.JSONObject().put("data", near).toString();
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
	}

	/**
	 * The location check: the app sends a = lat - lon and b = lat + lon; the answer says whether that
	 * point lies within Radius metres of the venue of Home/venue.xml (Latitude, Longitude, Radius).
	 */
	private String yinzNode(String query) throws IOException {
		double a = Double.parseDouble(param(query, "a", "NaN")), b = Double.parseDouble(param(query, "b", "NaN"));
		String venue = text("Home/venue.xml");
		double lat = (a + b) / 2, lng = (b - a) / 2;
		double vLat = Double.parseDouble(attribute(venue, "Latitude")), vLng = Double.parseDouble(attribute(venue, "Longitude"));
		boolean in = metres(lat, lng, vLat, vLng) <= Double.parseDouble(attribute(venue, "Radius"));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<YinzNode InVenue=\"" + in + "\" />";
	}

	/** The decoded value of the last "name=" parameter of the query, or the fallback when there is none. */
	private static String param(String query, String name, String fallback) throws IOException {
		String found = fallback;
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith(name + "=")) {
				found = java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return found;
	}

	/** The great-circle (haversine) distance in metres between two points given in degrees. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The feed with each {{month+N}} written as the month N months after this one (yyyy-MM), so that upcoming events stay upcoming. */
	private static byte[] dated(byte[] feed) throws IOException {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{\\{month\\+(\\d+)\\}\\}").matcher(new String(feed, "UTF-8"));
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(out, java.time.YearMonth.now().plusMonths(Integer.parseInt(m.group(1))).toString());
		}
		return m.appendTail(out).toString().getBytes("UTF-8");
	}

	private static String attribute(String xml, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private File find(String path) throws IOException {
		String relative = path.replaceAll("^/+", "");
		if (relative.isEmpty() || relative.endsWith("/")) {
			relative += "index";
		}
		for (String candidate : new String[] { relative, relative + ".xml", relative + ".json" }) {
			File file = new File(root, candidate);
			if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
				return file;
			}
		}
		return null;
	}

	/** The UTF-8 text of the file at the given path under the feeds. */
	private String text(String relativePath) throws IOException {
		return new String(Files.readAllBytes(new File(root, relativePath).toPath()), "UTF-8");
	}
}
