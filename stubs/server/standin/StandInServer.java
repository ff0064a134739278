package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN SERVER (not the product's): the app's backend, written for running the app here. It
 * answers every endpoint the app calls on its API hosts (HTTPS, port 443, certificate from
 * stubs/tls), keeps users, profiles, galleries, trips, bookings, likes, matches and reviews in
 * memory, and serves as the object store for images (HTTP, port 80, GET/PUT by key), as Google
 * Places autocomplete over its own cities and as the Facebook profile picture URL.
 * Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
 */
public class StandInServer {
	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static Backend backend;

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/**
	 * Starts both ports, unless a server already answers there; returns this JVM's backend, or null
	 * when another one runs.
	 */
	public static synchronized Backend start() throws Exception {
		if (backend != null || isUp()) {
			return backend;
		}
		backend = new Backend();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.tls", "stubs/tls/server.p12"))) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", StandInServer::api);
		https.start();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", StandInServer::objectStore);
		http.start();
		return backend;
	}

	private static boolean isUp() {
		try (Socket socket = new Socket("127.0.0.1", 443)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** What a handler answers: a status, a body, and the time its data last changed. */
	static class Reply {
		int status;
		byte[] body;
		String type = "application/json";
		Map<String, String> headers = new HashMap<>();

		Reply(int status, Object body) {
			this.status = status;
			this.body = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
		}

		Reply modified(long time) {
			headers.put("Last-Modified", gmt(time));
			return this;
		}
	}

	static String gmt(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	static long fromGmt(String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			return format.parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> form(String text) {
		Map<String, String> form = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			try {
				form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type, Map<String, String> headers) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static void api(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Map<String, String> form = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
			form.putAll(form(exchange.getRequestURI().getRawQuery()));
			String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
			reply = backend.handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), form,
					exchange.getRequestHeaders().getFirst("Authorization"), since == null ? 0 : fromGmt(since));
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			reply = new Reply(400, "bad request: " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, String.valueOf(e));
		}
		send(exchange, reply.status, reply.body, reply.type, reply.headers);
	}

	/**
	 * The object store: PUT keeps the bytes under the path, GET gives them back. City images that
	 * nobody stored are made on the fly, one plain colour a city.
	 */
	private static void objectStore(HttpExchange exchange) throws IOException {
		String key = exchange.getRequestURI().getPath().substring(1);
		if ("PUT".equals(exchange.getRequestMethod())) {
			backend.objects.put(key, read(exchange.getRequestBody()));
			send(exchange, 200, new byte[0], "text/plain", new HashMap<String, String>());
			return;
		}
		byte[] data = backend.objects.get(key);
		if (data == null && key.matches("cityImage/\\d+\\.jpg")) {
			data = Backend.placeholderImage(Integer.parseInt(key.replaceAll("\\D", "")), "jpg");
		}
		if (data == null) {
			send(exchange, 404, new byte[0], "text/plain", new HashMap<String, String>());
		} else {
			send(exchange, 200, data, "image/jpeg", new HashMap<String, String>());
		}
	}

	static {
		System.setProperty("java.awt.headless", "true");
		ImageIO.setUseCache(false);
	}

	static List<Object> list(Object... items) {
		List<Object> list = new ArrayList<>();
		for (Object item : items) {
			list.add(item);
		}
		return list;
	}

	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	static <K, V> Map<K, V> table() {
		return new ConcurrentHashMap<>();
	}
}
