// Stand-in for the app's server: a small HTTP server on 127.0.0.1 that computes its replies from an
// in-memory Store seeded from stubs/server/data.json, and serves the files in stubs/server/files.
// Area classes (AccountApi, ...) register one handler per first path segment.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** Folder holding data.json and files/, relative to the working directory (the project). */
	public static final Path HOME = Paths.get("stubs/server");
	public static final Path FILES = HOME.resolve("files");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** Computes a reply from the decoded path segments that follow the route name. */
	public interface Handler {
		Reply handle(List<String> args);
	}

	/** A reply: text (JSON or HTML) or a file from FILES. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Path file;

		Reply(int status, String type, byte[] body, Path file) {
			this.status = status;
			this.type = type;
			this.body = body;
			this.file = file;
		}
	}

	private final Map<String, Handler> routes = new HashMap<>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final Store store;
	private final HttpServer http;
	private final ExecutorService pool;
	private final int port;

	private StandInServer() throws IOException {
		store = Store.load(HOME.resolve("data.json"));
		// One line per area.
		AccountApi.register(this);
		CourseApi.register(this);
		OrderApi.register(this);
		PracticeApi.register(this);
		ExamApi.register(this);
		VideoApi.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		port = http.getAddress().getPort();
		http.createContext("/", this::serve);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
	}

	/** Starts a server with a fresh store and points the app at it (system property examprep.server). */
	public static StandInServer start() {
		try {
			StandInServer s = new StandInServer();
			s.http.start();
			System.setProperty("examprep.server", s.address());
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String address() {
		return "http://127.0.0.1:" + port;
	}

	public Store store() {
		return store;
	}

	/** Paths requested so far, decoded and without empty segments, e.g. "/getNoPoss/13800000001/1234". */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		System.clearProperty("examprep.server");
	}

	/** Registers the handler for paths whose first segment is name. */
	public void route(String name, Handler handler) {
		routes.put(name, handler);
	}

	// ---- replies, for the area classes ----

	/** Bare JSON object reply (OBJ): the parser reads the body as one JSON object. */
	public static Reply obj(Object value) {
		return text(200, "application/json", GSON.toJson(value));
	}

	/** One-element array reply (ARR1): the parser strips "[" and the last character. */
	public static Reply arr1(Object value) {
		return text(200, "application/json", "[" + GSON.toJson(value) + "]");
	}

	public static Reply html(String page) {
		return text(200, "text/html", page);
	}

	/** A file from FILES, or 404 when there is none by that name. */
	public static Reply file(String name) {
		Path p = FILES.resolve(name).normalize();
		if (name.isEmpty() || !p.startsWith(FILES.normalize()) || !Files.isRegularFile(p)) {
			return notFound();
		}
		return new Reply(200, contentType(name), null, p);
	}

	public static Reply notFound() {
		return text(404, "text/plain", "not found");
	}

	/** An ordered JSON object from key, value pairs: fields("flag", "1", "id", id). */
	public static Map<String, Object> fields(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The i-th argument, or "" when the path has fewer segments. */
	public static String arg(List<String> args, int i) {
		return i < args.size() ? args.get(i) : "";
	}

	/** The first item that passes the test, or null. */
	public static <T> T find(List<T> list, Predicate<T> test) {
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	private static Reply text(int status, String type, String body) {
		return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), null);
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
		if (n.endsWith(".mp4")) return "video/mp4";
		if (n.endsWith(".mp3")) return "audio/mpeg";
		if (n.endsWith(".zip")) return "application/zip";
		return "application/octet-stream";
	}

	// ---- request handling ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			// The request target as sent: getRawPath() would take "//imageshow/x" for a host.
			String raw = ex.getRequestURI().toString().split("[?#]", 2)[0];
			List<String> segs = new ArrayList<>();
			for (String s : raw.split("/")) {
				if (!s.isEmpty()) {
					segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8)); // "+" stays "+"
				}
			}
			requests.add("/" + String.join("/", segs));
			Handler h = segs.isEmpty() ? null : routes.get(segs.get(0));
			Reply r;
			if (h == null) {
				r = notFound();
			} else {
				try {
					synchronized (store) {
						r = h.handle(segs.subList(1, segs.size()));
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					r = text(500, "text/plain", "error: " + e);
				}
			}
			send(ex, r);
		} finally {
			ex.close();
		}
	}

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private static void send(HttpExchange ex, Reply r) throws IOException {
		ex.getResponseHeaders().set("Content-Type", r.type);
		if (r.file == null) {
			ex.sendResponseHeaders(r.status, r.body.length);
			ex.getResponseBody().write(r.body);
			return;
		}
		long total = Files.size(r.file);
		long from = 0, to = total - 1;
		int status = 200;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches()) {
			from = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				to = Math.min(to, Long.parseLong(m.group(2)));
			}
			if (from >= total || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		}
		long length = to - from + 1;
		ex.sendResponseHeaders(status, length);
		try (RandomAccessFile in = new RandomAccessFile(r.file.toFile(), "r")) {
			in.seek(from);
			OutputStream out = ex.getResponseBody();
			byte[] buf = new byte[8192];
			while (length > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, length));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				length -= n;
			}
		}
	}
}
