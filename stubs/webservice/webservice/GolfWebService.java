// Stand-in for the golf web service (the replacement backend ClassWS talks to): answers the form POSTs to <base>Default.aspx by their func parameter.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain-Java HTTP server on 127.0.0.1 holding its data in memory: areas, courses and golfer
 * accounts seeded from the files in stubs/webservice/data, guests and sessions made on Guest and
 * Login. Replies are the JSON (or zip) shapes the app's parsers read. A func it does not serve
 * answers HTTP 500. Start it with main (port argument, 0 or none for a free one) or, in tests,
 * with shared(), which also points the app at it through the system property golf.ws.base.
 */
public class GolfWebService {

	/** The system property HandleHttpRequest.BASE_URL is read from. */
	public static final String BASE_PROPERTY = "golf.ws.base";

	private static GolfWebService shared;

	private final HttpServer server;
	private final String base;
	private final Map<String, String[]> areas = new LinkedHashMap<>();
	private final Map<String, String[]> courses = new LinkedHashMap<>();
	private final Map<String, String[]> accounts = new LinkedHashMap<>();
	/** session key -> user id */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger guests = new AtomicInteger(5000);
	private volatile int failNext;

	public static void main(String[] args) throws IOException {
		GolfWebService ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("-D" + BASE_PROPERTY + "=" + ws.baseUrl());
	}

	/** Starts one server for this class loader and sets golf.ws.base to it (before ClassWS loads). */
	public static synchronized GolfWebService shared() throws IOException {
		if (shared == null) {
			shared = start(0);
			System.setProperty(BASE_PROPERTY, shared.baseUrl());
		}
		return shared;
	}

	public static GolfWebService start(int port) throws IOException {
		return new GolfWebService(port, new File("stubs/webservice/data"));
	}

	private GolfWebService(int port, File data) throws IOException {
		load(new File(data, "areas.txt"), areas);
		load(new File(data, "courses.txt"), courses);
		load(new File(data, "users.txt"), accounts);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** The next request is answered with this HTTP status and no data (a failing server). */
	public void failNext(int status) {
		failNext = status;
	}

	/** The user id a session key belongs to, or null. */
	public String userOf(String sessionKey) {
		return sessionKey == null ? null : sessions.get(sessionKey);
	}

	private static void load(File f, Map<String, String[]> into) throws IOException {
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#")) {
				String[] v = line.split("\\|", -1);
				into.put(v[0], v);
			}
	}

	private void handle(HttpExchange x) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = x.getRequestURI().getPath();
			if (failNext != 0) {
				status = failNext;
				failNext = 0;
				body = new byte[0];
			} else if (path.startsWith("/Pic/")) {
				type = "image/png";
				body = Courses.png(320, 480, Courses.colour(path.hashCode()));
			} else {
				Map<String, String> q = form(x.getRequestBody());
				Object reply = answer(q.get("func"), q);
				if (reply instanceof byte[]) {
					type = "application/zip";
					body = (byte[]) reply;
				} else {
					body = ((String) reply).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> q = new HashMap<>();
		String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : s.split("&"))
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	/** The reply to one call: JSON text, or a zip as bytes. */
	private Object answer(String func, Map<String, String> q) throws IOException {
		switch (String.valueOf(func)) {
		case "Guest": {
			String userId = "G" + guests.incrementAndGet();
			return obj("Guest", obj("mobileid", q(userId), "SessionKey", q(session(userId))));
		}
		case "Login": {
			String[] a = accounts.get(q.get("account"));
			if (a == null || !a[1].equals(q.get("password")))
				return error("101", "account or password is wrong");
			return obj("sessionkey", q(session(a[2])), "Login", obj("UserId", q(a[2]),
					"Name", q(a[3]), "Email", q(a[4]), "RegisterCountry", q(a[5]),
					"CourseMemberId", q(a[6]), "CourseMemberName", q(a[7]), "ChangePassword", a[8]));
		}
		case "getNewHomePageData":
			return obj("APPLoadingPicture", "[" + obj("PicUrl", q(base + "Pic/1.png")) + ","
					+ obj("PicUrl", q(base + "Pic/2.png")) + "]");
		case "DLCos":
		case "DLPar":
		case "DLMap": {
			String[] c = courses.get(q.get("cosid"));
			if (c == null)
				return error("301", "no such course");
			if (func.equals("DLMap"))
				return Courses.holeMaps(c[5].split(",").length);
			return Courses.json(c, func.equals("DLCos"));
		}
		case "ShareRec":
			return Records.shareRec(userOf(q.get("sessionkey")), q);
		default:
			throw new IllegalArgumentException("no function " + func);
		}
	}

	private String session(String userId) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, userId);
		return key;
	}

	/** A JSON string literal, or null (left out by obj) for null or empty text. */
	static String q(String s) {
		if (s == null || s.isEmpty())
			return null;
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray())
			b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : ch);
		return b.append('"').toString();
	}

	/** A JSON object of key and raw JSON value pairs; null values are left out. */
	static String obj(String... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				b.append(b.length() > 1 ? "," : "").append('"').append(kv[i]).append("\":").append(kv[i + 1]);
		return b.append('}').toString();
	}

	private static String error(String code, String msg) {
		return obj("error", "[" + obj("ErrorCode", q(code), "ErrorMsg", q(msg)) + "]");
	}
}
