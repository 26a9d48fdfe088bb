/*
 * Converts WGS-84 coordinates to GCJ-02 by computing a latitude and longitude shift from
 * polynomial and sine terms, then scaling it to degrees on the ellipsoid. The reverse conversion
 * reuses the forward one.
 */
package obrevan;

/**
 * WGS-84 (GPS) to and from GCJ-02, the offset coordinates of maps in China.
 */
public class ConverGps {

	static final double pi = Math.PI;
	// Krasovsky 1940 ellipsoid
	static final double a = 6378245.0;
	static final double ee = 0.00669342162296594323;

	public static Gps gps84_To_Gcj02(double lat, double lng) {
		// Example: at lat 35, lng 105 both inputs are 0 and every sine and square root vanishes,
		// so transformLat gives -100 and transformLng gives 300.
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - ee * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// The shifts become degrees by dividing by the meridian radius a(1-ee)/(1-ee·sin²lat)^1.5
		// and the parallel radius a·cos lat/√(1-ee·sin²lat), each scaled by π/180.
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
		dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
		return new Gps(lat + dLat, lng + dLng);
	}

	/**
	 * Takes off the offset found at the given point; good to a few metres.
	 */
	public static Gps gcj_To_Gps84(double lat, double lng) {
		Gps gps = gps84_To_Gcj02(lat, lng);
		// Treats the shift at the GCJ point as the shift at the unknown WGS point, so WGS ≈ gcj −
		// (f(gcj) − gcj) = 2·gcj − f(gcj).
		return new Gps(lat * 2 - gps.lat, lng * 2 - gps.lng);
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
}
