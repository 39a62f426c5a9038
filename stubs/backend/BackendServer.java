// Stands in for the app's backend HTTP server (the real one can't be had): serves /bufuservers/ on loopback.
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {
	static final String ROOT = "/bufuservers/";
	public final Store store = new Store();
	/** Calls ("area/method") answered with this body instead of the store's reply: a failed or garbled reply. */
	public final Map<String, String> replies = new java.util.concurrent.ConcurrentHashMap<>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String m = path.startsWith(ROOT) ? path.substring(ROOT.length()) : "";
			byte[] body = ex.getRequestBody().readAllBytes();
			if (m.startsWith("users/upload/")) {
				String name = m.substring(13);
				Path f = store.dir.resolve(name);
				if (!name.matches("[\\w-]+\\.\\w+") || !Files.isRegularFile(f)) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				send(ex, name.matches(".*\\.jpe?g") ? "image/jpeg" : "image/png", Files.readAllBytes(f));
				return;
			}
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String fileName = null;
			byte[] file = null;
			if (type.startsWith("multipart/form-data")) {
				Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				String s = new String(body, StandardCharsets.ISO_8859_1), sep = b.find() ? "--" + b.group(1) : "\0";
				for (int i = s.indexOf(sep); i >= 0 && !s.startsWith("--", i + sep.length());) {
					int head = s.indexOf("\r\n\r\n", i), next = s.indexOf("\r\n" + sep, head);
					if (head < 0 || next < 0)
						break;
					Matcher fn = Pattern.compile("filename=\"([^\"]+)\"").matcher(s.substring(i, head));
					if (fn.find()) {
						fileName = fn.group(1);
						file = Arrays.copyOfRange(body, head + 4, next);
						break;
					}
					i = next + 2;
				}
			} else if (type.contains("json") || m.equals("pings/createCharge")) {
				JsonElement j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
				if (j.isJsonObject())
					j.getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : ""));
			} else
				form(new String(body, StandardCharsets.UTF_8), p);
			if (replies.containsKey(m)) {
				send(ex, "text/plain; charset=UTF-8", replies.get(m).getBytes(StandardCharsets.UTF_8));
				return;
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + http.getAddress().getPort() : host) + ROOT;
			JsonObject reply = store.handle(m, p, base, fileName, file);
			if (reply == null)
				ex.sendResponseHeaders(404, -1);
			else
				send(ex, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
	}

	private static void form(String text, Map<String, String> p) {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			if (!k.isEmpty())
				p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}
}
