// Stands in for the app's backend (NetConstants.HOST, home_interface/user/service/<name>), which can't
// be had here: a loopback HTTP server on the JDK's com.sun.net.httpserver that hands each request to
// Store and serves the files (images, uploads, life pages) the replies name.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	static final String BASE = "/home_interface/user/service/";
	static Store store;

	/** Starts the server at the pelrivio.host address once per JVM (class loader) and returns its store. */
	public static synchronized Store start() {
		if (store != null) return store;
		String host = System.getProperty("pelrivio.host", "http://127.0.0.1:18080/");
		URI uri = URI.create(host);
		try {
			store = new Store(host, Paths.get("stubs/backend/seed.json"));
			HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			server.createContext("/", BackendServer::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread, so the server's dispatcher is a daemon and lets the JVM end
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} catch (BindException e) {
			// the port is already served: started before in this JVM
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return store;
	}

	static void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
			byte[] out;
			int code = 200;
			try {
				if (path.startsWith(BASE)) {
					JsonObject q = new JsonObject();
					Map<String, byte[]> files = new HashMap<>();
					byte[] body = x.getRequestBody().readAllBytes();
					String ct = x.getRequestHeaders().getFirst("Content-Type");
					if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, q, files);
					else if (body.length > 0) {
						Matcher m = Pattern.compile("charset=([^;\\s]+)").matcher(ct == null ? "" : ct);
						String text = new String(body, m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8);
						for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) q.add(e.getKey(), e.getValue());
					}
					String name = path.substring(BASE.length());
					JsonObject r = name.equals("fileUpload") ? store.upload(Store.s(q, "business_type"), files.get("1")) : store.handle(name, q);
					out = r == null ? null : r.toString().getBytes(StandardCharsets.UTF_8);
				} else {
					out = store.file(path.substring(1));
					type = path.endsWith(".html") ? "text/html; charset=UTF-8" : path.endsWith(".png") ? "image/png" : "image/jpeg";
				}
				if (out == null) {
					code = 404;
					out = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
					type = "text/plain; charset=UTF-8";
				}
			} catch (RuntimeException e) {
				code = 500;
				out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(code, out.length);
			x.getResponseBody().write(out);
		} finally {
			x.close();
		}
	}

	/** Splits a multipart/form-data body: text fields into q, file parts into files. */
	static void multipart(byte[] body, String ct, JsonObject q, Map<String, byte[]> files) {
		String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) continue;
			byte[] v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) files.put(m.group(1), v);
			else q.addProperty(m.group(1), new String(v, StandardCharsets.UTF_8));
		}
	}
}
