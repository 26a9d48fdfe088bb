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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain-Java HTTP server on 127.0.0.1 holding its data in memory: places, areas, courses, golfer
 * accounts, home page banners and tee-time offers seeded from the files in stubs/webservice/data, guests and
 * sessions made on Guest and Login. Replies are the JSON (or zip) shapes the app's parsers read. A func it does not serve
 * answers HTTP 500. Start it with main (port argument, 0 or none for a free one) or, in tests,
 * with shared(), which also points the app at it through the system property golf.ws.base.
 */
public class GolfWebService {

	/** The system property HandleHttpRequest.BASE_URL is read from. */
	public static final String BASE_PROPERTY = "golf.ws.base";

	private static GolfWebService shared;

	private final HttpServer server;
	private final String base;
	private final Map<String, String[]> places = new LinkedHashMap<>();
	private final Map<String, String[]> areas = new LinkedHashMap<>();
	private final Map<String, String[]> courses = new LinkedHashMap<>();
	private final Map<String, String[]> accounts = new LinkedHashMap<>();
	private final Map<String, String[]> banners = new LinkedHashMap<>();
	private final Map<String, String[]> offers = new LinkedHashMap<>();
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
		load(new File(data, "places.txt"), places);
		load(new File(data, "areas.txt"), areas);
		load(new File(data, "courses.txt"), courses);
		load(new File(data, "users.txt"), accounts);
		load(new File(data, "banners.txt"), banners);
		load(new File(data, "orders.txt"), offers);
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
		case "Register": return Accounts.register(q, accounts, this::session);
		case "ChangePassword": return Accounts.changePassword(q, accounts, userOf(q.get("sessionkey")));
		case "ForgotPassword": return Accounts.forgotPassword(q, accounts);
		case "EditProfile": return Accounts.editProfile(q, accounts, userOf(q.get("sessionkey")));
		case "IsMember": return Accounts.isMember(q, accounts, userOf(q.get("sessionkey")), areas);
		case "getNewHomePageData":
			return obj("APPLoadingPicture", "[" + obj("PicUrl", q(base + "Pic/1.png")) + ","
					+ obj("PicUrl", q(base + "Pic/2.png")) + "]");
		case "getBanner": { // the banners shown today, in Sort order
			String today = LocalDate.now().toString();
			List<String[]> shown = new ArrayList<>();
			for (String[] b : banners.values())
				if (b[3].compareTo(today) <= 0 && today.compareTo(b[4]) <= 0)
					shown.add(b);
			shown.sort(Comparator.comparingInt(b -> Integer.parseInt(b[5])));
			List<String> rows = new ArrayList<>();
			for (String[] b : shown)
				rows.add(obj("Title", q(b[1]), "Content", q(b[2]), "Start", q(b[3]), "Expire", q(b[4]), "Sort",
						q(b[5]), "PicUrl", q(base + b[6]), "ActUrl", q(base + b[7])));
			return obj("IndexBanner", "[" + String.join(",", rows) + "]");
		}
		case "getCT":
			return places("", "Country");
		case "getSA":
			return places(q.get("ct") + ".", "State");
		case "getCY":
			return places(q.get("ct") + "." + q.get("sa") + ".", "City");
		case "getAR":
		case "getKeyWordAR":
		case "getAR_FromDis":
		case "getBeaconCourse": {
			String key = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
			List<String[]> found = new ArrayList<>();
			for (String[] a : areas.values())
				if (func.equals("getBeaconCourse") ? !a[10].isEmpty() && a[10].equals(q.get("major"))
						: func.equals("getAR_FromDis") || is(a[2], q.get("ct")) && (func.equals("getAR")
								? is(a[3], q.get("sa")) && is(a[4], q.get("cy")) : named(a, key)))
					found.add(a);
			double[] at = null;
			if (func.equals("getAR_FromDis")) {
				double[] p = at = new double[] { Double.parseDouble(q.get("longitude")),
						Double.parseDouble(q.get("latitude")) };
				found.sort(Comparator.comparingDouble(a -> km(p, a[5], a[6])));
			}
			return obj("NewDataSet", courseRows(found, at));
		}
		case "getCoursePrice": {
			List<String> rows = new ArrayList<>();
			for (String id : String.valueOf(q.get("areaids")).split("[\\[\\], \"]+"))
				if (areas.containsKey(id))
					rows.add(obj("CourseAreaid", q(id), "Price", q(areas.get(id)[7]), "ReturnPrice",
							q(areas.get(id)[8])));
			return obj("NewDataSet", rows.isEmpty() ? "null" : dataSet(rows));
		}
		case "getCourseInfomation":
		case "CheckDL":
		case "addMyFavCos":
		case "sendRepeat": {
			String[] a = areas.get(q.get("areaid"));
			if (a == null)
				return error("302", "no such area");
			if (func.equals("CheckDL")) // every course here has its maps: the full download
				return obj("Download", q("1"));
			if (!func.equals("getCourseInfomation"))
				return obj("AreaId", q(a[0]), "Repeat", q(q.get("days")));
			List<String> cos = new ArrayList<>();
			for (String[] c : courses.values())
				if (c[1].equals(a[0]))
					cos.add(obj("Courseid", q(c[0]), "HoleCount", q("" + c[5].split(",").length)));
			return obj("Address", q(a[11]), "Phone", q(a[12]), "WebSite", q(a[13]), "Course",
					"[" + String.join(",", cos) + "]");
		}
		case "sendTotalScore":
			return Beacons.sendTotalScore(q, areas, userOf(q.get("sessionkey")));
		case "GetTestDLCourse": {
			long size = 0;
			for (String id : q.get("cosids").split(","))
				for (String f : new String[] { "DLPar", "DLCos", "DLMap", "DLPolygon", "DLSatMap" }) {
					Object r = answer(f, Map.of("cosid", id));
					if (r instanceof String && ((String) r).startsWith("{\"error\""))
						return r;
					size += r instanceof byte[] ? ((byte[]) r).length : ((String) r).getBytes(StandardCharsets.UTF_8).length;
				}
			return obj("CourseZipSize", q((size + 1023) / 1024 + "KB"));
		}
		case "getALLPushMsg":
			return Push.getALLPushMsg(userOf(q.get("sessionkey")), q);
		case "sendTransfer":
			return Push.sendTransfer(userOf(q.get("sessionkey")), q);
		case "DLCos":
		case "DLPar":
		case "DLMap":
		case "DLPolygon":
		case "DLSatMap": {
			String[] c = courses.get(q.get("cosid"));
			if (c == null)
				return error("301", "no such course");
			int holes = c[5].split(",").length;
			if (func.equals("DLMap") || func.equals("DLSatMap"))
				return Courses.holeMaps(holes, func.equals("DLMap") ? 0 : 4);
			if (func.equals("DLPolygon"))
				return Courses.polygons(c);
			return Courses.json(c, func.equals("DLCos"));
		}
		case "getOrderInfo": return Orders.getOrderInfo(q, offers);
		case "sendGolferOrder": return Orders.sendGolferOrder(this, q, offers);
		case "cancelGolferOrder": return Orders.cancelGolferOrder(this, q);
		case "sendRemitConfirm": return Orders.sendRemitConfirm(this, q);
		case "SendWechatOrder": return Orders.SendWechatOrder(this, q);
		case "sendCourseRecipe":
			return Recipes.sendCourseRecipe(q, userOf(q.get("sessionkey")));
		case "ShareRec":
			return Records.shareRec(userOf(q.get("sessionkey")), q);
		default:
			throw new IllegalArgumentException("no function " + func);
		}
	}

	/** {"dt":[..]} of the countries, states or cities whose code is prefix and one more part. */
	private String places(String prefix, String kind) throws IOException {
		List<String> rows = new ArrayList<>();
		for (String[] p : places.values())
			if (p[0].startsWith(prefix) && p[0].indexOf('.', prefix.length()) < 0)
				rows.add(obj(kind + "id", q(p[0].substring(prefix.length())), kind + "Name", Courses.url(p[1])));
		return obj("NewDataSet", dataSet(rows));
	}

	/** An area field matches a search value that is empty or 0 (any) or equal. */
	private static boolean is(String field, String value) {
		return value == null || value.isEmpty() || value.equals("0") || value.equals(field);
	}

	/** The keyword (empty: any) is in the area's name or one of its courses' names. */
	private boolean named(String[] a, String key) {
		StringBuilder names = new StringBuilder(a[1]);
		for (String[] c : courses.values())
			if (c[1].equals(a[0]))
				names.append('|').append(c[2]).append('|').append(c[3]).append('|').append(c[4]);
		return names.toString().toLowerCase(Locale.ROOT).contains(key);
	}

	/**
	 * The course rows of these areas in their order, as ClassHandleGPSAR reads them, with each
	 * course's Distance (km) from the point at, if given; JSON null for none. Every course has its
	 * scorecard and maps here.
	 */
	private String courseRows(List<String[]> found, double[] at) throws IOException {
		List<String> rows = new ArrayList<>();
		for (String[] a : found)
			for (String[] c : courses.values())
				if (c[1].equals(a[0]))
					rows.add(obj("Courseid", q(c[0]), "CourseName", Courses.url(c[2]), "CourseNameSub", Courses.url(c[3]),
							"CourseNameLocal", Courses.url(c[4]), "HoleCount", q("" + c[5].split(",").length),
							"CourseAreaid", q(a[0]), "CourseAreaName", Courses.url(a[1]), "Distance",
							at == null ? null : q(String.format(Locale.US, "%.2f", km(at, c[6], c[7]))),
							"Longitude", q(c[6]), "Latitude", q(c[7]), "BeaconMajor", q(a[10]), "BeaconMinor",
							q(c[8]), "Agent", q(a[9]), "ScoreCard", q("true"), "ColorMap", q("true"), "Price",
							q(a[7]), "ReturnPrice", q(a[8]), "Image", q(base + "Pic/" + a[0] + ".png")));
		return rows.isEmpty() ? "null" : dataSet(rows);
	}

	private static String dataSet(List<String> rows) {
		return obj("dt", "[" + String.join(",", rows) + "]");
	}

	/** Great-circle distance in km from the point at (longitude, latitude) to lng, lat. */
	private static double km(double[] at, String lng, String lat) {
		double la1 = Math.toRadians(at[1]), la2 = Math.toRadians(Double.parseDouble(lat));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
				* Math.pow(Math.sin(Math.toRadians(Double.parseDouble(lng) - at[0]) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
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

	/** The error reply the app's ClassHandleErrorCode reads. */
	static String error(String code, String msg) {
		return obj("error", "[" + obj("ErrorCode", q(code), "ErrorMsg", q(msg)) + "]");
	}
}
