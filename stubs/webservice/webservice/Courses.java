// Stand-in web service data: course files as the app downloads them (course JSON with encoded coordinates, hole map zips of placeholder PNGs).
package webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the DLCos/DLPar reply {"NewDataSet":{"Course":{..},"Hole":[..],"Object":[..]}} that
 * ClassCourse reads, from one line of courses.txt. Holes are laid out in a row east of the course
 * position, each with its map corners, a tee and the green's front and back. Every coordinate is
 * encoded as ClassDeCode1 decodes it, with the keys ClassCourse, ClassCourseHole and
 * ClassCourseObject use. DLPolygon's zip holds a KML of each hole's fairway and green as
 * ClassPolygonHandler reads it.
 */
class Courses {

	/** full: the course with hole maps and objects (DLCos); otherwise the scorecard only (DLPar). */
	static String json(String[] c, boolean full) throws IOException {
		String id = c[0], key = id.substring(id.length() - 3);
		String[] pars = c[5].split(",");
		double lon = Double.parseDouble(c[6]), lat = Double.parseDouble(c[7]);
		StringBuilder holes = new StringBuilder(), objects = new StringBuilder();
		for (int h = 1; h <= pars.length; h++) {
			String hk = h + key;
			double x = x(lon, h);
			holes.append(h > 1 ? "," : "").append(full
					? GolfWebService.obj("H", q(h), "P", q(pars[h - 1]), "LULong", enc(x - 0.0015, hk),
							"LULat", enc(lat + 0.0025, hk), "RDLong", enc(x + 0.0015, hk), "RDLat", enc(lat - 0.0025, hk))
					: GolfWebService.obj("H", q(h), "P", q(pars[h - 1])));
			if (full)
				objects.append(h > 1 ? "," : "").append(object(h, 29, x, lat - 0.002)).append(',')
						.append(object(h, 31, x, lat + 0.0015)).append(',').append(object(h, 30, x, lat + 0.0019));
		}
		String course = GolfWebService.obj("Courseid", q(id), "CourseName", url(c[2]), "CourseNameSub", url(c[3]),
				"CourseNameLocal", url(c[4]), "HoleCount", q(pars.length), "Longitude", enc(lon, key), "Latitude",
				enc(lat, key));
		return "{\"NewDataSet\":{\"Course\":" + course + ",\"Hole\":[" + holes + "],\"Object\":[" + objects + "]}}";
	}

	/** The longitude of hole h's centre line: holes lie 0.004 degrees apart, east of the course. */
	private static double x(double lon, int h) {
		return lon + 0.004 * (h - 1);
	}

	/**
	 * A zip of one KML, <cosId>.kml: per hole a fairway (GRIDCODE 34) from the tee to the green
	 * and a green (31) around its front and back, each a Placemark with its GRIDCODE and Hole_Num
	 * before the Polygon; the document's last name is the course id.
	 */
	static byte[] polygons(String[] c) throws IOException {
		double lon = Double.parseDouble(c[6]), lat = Double.parseDouble(c[7]);
		StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>");
		for (int h = 1; h <= c[5].split(",").length; h++)
			kml.append(placemark(34, h, x(lon, h), lat - 0.0001, 0.0004, 0.0013))
					.append(placemark(31, h, x(lon, h), lat + 0.0017, 0.0002, 0.0002));
		kml.append("<name>").append(c[0]).append("</name></Document></kml>");
		return zip(c[0] + ".kml", kml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A rectangle of half sizes dx, dy around (x, y), as a closed ring. */
	private static String placemark(int code, int h, double x, double y, double dx, double dy) {
		String ring = String.format(Locale.US, "%1$.7f,%3$.7f %2$.7f,%3$.7f %2$.7f,%4$.7f %1$.7f,%4$.7f %1$.7f,%3$.7f",
				x - dx, x + dx, y - dy, y + dy);
		return "<Placemark><ExtendedData><SchemaData><SimpleData name=\"GRIDCODE\">" + code
				+ "</SimpleData><SimpleData name=\"Hole_Num\">" + h + "</SimpleData></SchemaData></ExtendedData>"
				+ "<Polygon><outerBoundaryIs><LinearRing><coordinates>" + ring
				+ "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>";
	}

	private static String object(int h, int type, double lon, double lat) {
		String key = "" + h + type + 0;
		return GolfWebService.obj("H", q(h), "T", q(type), "P", q(0), "Long", enc(lon, key), "Lat", enc(lat, key));
	}

	private static String q(Object v) {
		return GolfWebService.q(String.valueOf(v));
	}

	static String url(String s) throws IOException {
		return GolfWebService.q(URLEncoder.encode(s, "UTF-8"));
	}

	/**
	 * The inverse of ClassDeCode1: per byte, XOR with 0x4D and the key byte, rotate left (even
	 * places) or right (odd places) by key % 8, XOR with the key byte and 0x63; then Base64.
	 */
	static String enc(double v, String key) {
		byte[] p = String.format(Locale.US, "%.7f", v).getBytes(StandardCharsets.US_ASCII);
		byte[] k = key.getBytes(StandardCharsets.US_ASCII);
		byte[] out = new byte[p.length];
		for (int i = 0; i < p.length; i++) {
			int kk = k[i % k.length], r = kk % 8;
			int b = (p[i] ^ 0x4D ^ kk) & 0xFF;
			int t = (i % 2 == 0 ? b << r | b >>> (8 - r) : b >>> r | b << (8 - r)) & 0xFF;
			out[i] = (byte) (t ^ kk ^ 0x63);
		}
		return GolfWebService.q(Base64.getEncoder().encodeToString(out));
	}

	/**
	 * A zip of one placeholder map per hole, 1.png to n.png, each its own colour; shift tells the
	 * satellite maps' colours from the hole maps'.
	 */
	static byte[] holeMaps(int n, int shift) throws IOException {
		Object[] files = new Object[2 * n];
		for (int h = 1; h <= n; h++) {
			files[2 * h - 2] = h + ".png";
			files[2 * h - 1] = png(60, 100, colour(h + shift));
		}
		return zip(files);
	}

	/** A zip of the given name and content pairs. */
	private static byte[] zip(Object... files) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < files.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) files[i]));
				zip.write((byte[]) files[i + 1]);
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static final int[] COLOURS = { 0x4CAF50, 0x2196F3, 0xFF9800, 0x9C27B0, 0x009688, 0xF44336, 0x795548,
			0x3F51B5, 0xCDDC39 };

	static int colour(int seed) {
		return COLOURS[Math.floorMod(seed, COLOURS.length)];
	}

	/** A solid w x h RGB PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
