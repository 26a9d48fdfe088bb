package com.calnozo.smartwatch.Golf;

import android.content.Context;

import com.calnozo.smartwatch.Golf.MyCourse.ClassPolygon;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPolygonHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The downloaded files of each course under the sdcard path: Cos/<id>.cos and Par/<id>.par (course
 * JSON), Map/<id>.map and SatMap/<id>.satmap (zips of one image a hole, numbered by hole),
 * Polygon/<id>.polygon (a zip holding the KML of the hole areas) and Watch/<id>.watch.
 */
public class ClassSaveOrLoad {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Folder and extension of each file kind. DeletePlayFile walks this list, so a new kind must
	 * be added here to be removed as well.
	 */
	private static final String[][] KINDS = { { "Cos", "cos" }, { "Par", "par" }, { "Map", "map" },
			{ "SatMap", "satmap" }, { "Polygon", "polygon" }, { "Watch", "watch" } };

	// the hole number is the last number in an image's file name, e.g. 3 in "3.png" or "12_3.jpg"
	private static final Pattern HOLE = Pattern.compile("(\\d+)\\D*$");

	private static File getFile(Context c, String dir, String cosId, String ext) {
		// Example: cosId "123" and kind Map give <sdcard path>/Map/123.map; cosId is used
		// unchanged.
		return new File(ClassGlobeValues.getInstance(c).getSdcardPath() + File.separator + dir + File.separator
				+ cosId + "." + ext);
	}

	/**
	 * False when the file could not be written; a part written is removed.
	 */
	private static boolean save(Context c, InputStream is, String dir, String cosId, String ext) {
		File file = getFile(c, dir, cosId, ext);
		// The folder is made on the first save. If mkdirs fails, the error shows up as the
		// IOException below.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// Copies until the end of the stream; the caller's stream is not closed here.
				while ((n = is.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				// Closed in finally, so a failed write releases the file before it is deleted.
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partial file, so a later load never reads a cut-off course.
			file.delete();
			return false;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/**
	 * Null when the file is missing or unreadable.
	 */
	private static String loadText(Context c, String dir, String cosId, String ext) {
		try {
			InputStream is = new FileInputStream(getFile(c, dir, cosId, ext));
			try {
				// Decoded as UTF-8, the same charset SaveCos and SavePar write with.
				return new String(readAll(is), UTF8);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The images of the zip in hole order; empty when the file is missing.
	 */
	private static List<byte[]> loadImages(Context c, String dir, String cosId, String ext) {
		// The TreeMap orders by hole number, so "10.png" comes after "9.png". A second image for
		// the same hole replaces the first.
		TreeMap<Integer, byte[]> holes = new TreeMap<Integer, byte[]>();
		File file = getFile(c, dir, cosId, ext);
		if (file.isFile()) {
			try {
				ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
				try {
					ZipEntry entry;
					while ((entry = zip.getNextEntry()) != null) {
						// Only the file name is matched, so folder names in the entry path are
						// ignored; entries without a digit are skipped.
						Matcher m = HOLE.matcher(new File(entry.getName()).getName());
						if (!entry.isDirectory() && m.find())
							holes.put(Integer.valueOf(m.group(1)), readAll(zip));
					}
				} finally {
					zip.close();
				}
			} catch (IOException e) {
				// On a broken zip, the images read before the error are still returned.
				e.printStackTrace();
			}
		}
		// List positions are not hole numbers: a missing hole shifts the later ones up.
		return new ArrayList<byte[]>(holes.values());
	}

	public static boolean SaveCos(Context c, String json, String cosId) {
		// json must not be null, or getBytes throws.
		return save(c, new ByteArrayInputStream(json.getBytes(UTF8)), "Cos", cosId, "cos");
	}

	public static boolean SavePar(Context c, String json, String cosId) {
		return save(c, new ByteArrayInputStream(json.getBytes(UTF8)), "Par", cosId, "par");
	}

	public static boolean SaveMap(Context c, InputStream zip, String cosId) {
		return save(c, zip, "Map", cosId, "map");
	}

	public static boolean SaveSatMap(Context c, InputStream zip, String cosId) {
		return save(c, zip, "SatMap", cosId, "satmap");
	}

	public static boolean SavePolygon(Context c, InputStream zip, String cosId) {
		return save(c, zip, "Polygon", cosId, "polygon");
	}

	public static boolean SaveWatch(Context c, InputStream zip, String cosId) {
		return save(c, zip, "Watch", cosId, "watch");
	}

	public static String LoadCos(Context c, String cosId) {
		return loadText(c, "Cos", cosId, "cos");
	}

	public static String LoadPar(Context c, String cosId) {
		return loadText(c, "Par", cosId, "par");
	}

	public static List<byte[]> LoadMap(Context c, String cosId) {
		return loadImages(c, "Map", cosId, "map");
	}

	public static List<byte[]> LoadSatMap(Context c, String cosId) {
		return loadImages(c, "SatMap", cosId, "satmap");
	}

	/**
	 * The hole areas from the first .kml in the zip; null when there is no polygon file or it does
	 * not parse.
	 */
	public static ClassPolygon LoadPolygon(Context c, String cosId) {
		File file = getFile(c, "Polygon", cosId, "polygon");
		if (!file.isFile())
			return null;
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
			try {
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					// The check ignores case. Only the first .kml entry is parsed; later ones are
					// ignored.
					if (entry.getName().toLowerCase().endsWith(".kml")) {
						// the handler matches local names, so the parser must know namespaces
						SAXParserFactory factory = SAXParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XMLReader reader = factory.newSAXParser().getXMLReader();
						ClassPolygonHandler handler = new ClassPolygonHandler();
						reader.setContentHandler(handler);
						// Parses straight from the zip stream, which ends at the end of the
						// current entry.
						reader.parse(new InputSource(zip));
						return handler.getPolygon();
					}
				}
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			// Any IO, parser setup or parse failure gives null, the same as a missing file.
			e.printStackTrace();
		}
		// Also reached when the zip holds no .kml entry.
		return null;
	}

	/**
	 * Removes every file of one course.
	 */
	public static void DeletePlayFile(Context c, String cosId) {
		// Missing files are skipped quietly.
		for (String[] kind : KINDS)
			getFile(c, kind[0], cosId, kind[1]).delete();
	}

	/**
	 * Removes the files of every course.
	 */
	public static void DeletePlayFile(Context c) {
		for (String[] kind : KINDS) {
			// Deletes only the files directly inside each kind's folder; the folders themselves
			// stay.
			File[] files = new File(ClassGlobeValues.getInstance(c).getSdcardPath() + File.separator + kind[0])
					.listFiles();
			// listFiles gives null when the folder is missing or cannot be read.
			if (files != null)
				for (File file : files)
					file.delete();
		}
	}
}
