package standin;

import com.android.okhttp.HttpHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));

		File file = find(path);
		byte[] answer = file == null ? null : Files.readAllBytes(file.toPath());
		if (answer == null && !"GET".equals(exchange.getRequestMethod())) {
			answer = new byte[0];
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			String name = file == null ? "" : file.getName();
			exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
					: name.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			if (answer.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			}
		}
		exchange.close();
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

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
