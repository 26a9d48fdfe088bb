package obrevan;

/**
 * A latitude and longitude pair in public fields set by its constructor.
 */
public class Gps {
	public double lat;
	  public double lng;

	  public Gps(double lat, double lng) {
	      this.lat = lat;
	      this.lng = lng;
	  }
}
