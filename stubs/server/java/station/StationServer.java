/*
 * Stand-in for the TV station's servers, which can't be had here. One small HTTP server answers
 * every host the app calls (the test JVM reaches it as its HTTP proxy, so the host is ignored):
 * published files come from the data folder by path, a path it doesn't hold gets 404, and the
 * station's services (search, comments, accounts, uploads...) are endpoints registered by path.
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StationServer implements HttpHandler {
	/** A service of the station, answering one path (or one function of a servlet path). */
	public interface Endpoint {
		void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
	}

	/** The mobile server's servlet; its services are told apart by the function parameter. */
	public static final String SERVLET = "/mobileServer/cms/service/cms.Interface.MobileServlet";

	private static StationServer running;
	final File data;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	StationServer(File data) {
		this.data = data;
	}

	/** Starts the server on the port the JVM uses as its HTTP proxy, once per JVM. */
	public static synchronized void startFromProperties() {
		start(Integer.parseInt(System.getProperty("http.proxyPort")),
				new File(System.getProperty("station.data")));
	}

	public static synchronized void start(int port, File data) {
		if (running != null) {
			return;
		}
		StationServer station = new StationServer(data);
		ProgramList.register(station);
		Search.register(station);
		Comments.register(station);
		Feedback.register(station);
		Accounts.register(station);
		Uploads.register(station);
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.createContext("/", station);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (BindException e) {
			// Already serving in this JVM (started from another class loader).
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		running = station;
	}

	/** Registers a service under a path, or under "path?function=name" for one servlet function. */
	public void register(String key, Endpoint endpoint) {
		endpoints.put(key, endpoint);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			Endpoint endpoint = endpoints.get(path + "?function=" + query.get("function"));
			if (endpoint == null) {
				endpoint = endpoints.get(path);
			}
			if (endpoint != null) {
				endpoint.handle(exchange, query);
			} else {
				serveFile(exchange, new File(data, path));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
			reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".xml") ? "text/xml; charset=UTF-8"
				: name.endsWith(".png") ? "image/png" : "application/octet-stream";
		reply(exchange, 200, type, readAll(new FileInputStream(file)));
	}

	public static void reply(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void replyXml(HttpExchange exchange, String xml) throws IOException {
		reply(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
	}

	public static byte[] readAll(InputStream in) throws IOException {
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) {
			return query;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} else if (pair.length() > 0) {
				query.put(URLDecoder.decode(pair, "UTF-8"), "");
			}
		}
		return query;
	}
}
