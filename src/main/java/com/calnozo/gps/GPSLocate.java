/*
 * A plain holder with one getter and setter per field. It does no parsing or checking, so callers
 * convert the text to numbers themselves, and any field stays null until it is set.
 */
package com.calnozo.gps;

/**
 * One stored GPS fix, every value as text.
 */
public class GPSLocate {

	private String Id;
	/**
	 * Coordinates are kept as strings, and no range or number format is enforced here.
	 */
	private String Lat;
	private String Lng;
	private String Accuracy;
	private String Altitude;
	private String Bearing;
	private String Speed;
	private String Time;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getAccuracy() {
		return Accuracy;
	}

	public void setAccuracy(String accuracy) {
		Accuracy = accuracy;
	}

	public String getAltitude() {
		return Altitude;
	}

	public void setAltitude(String altitude) {
		Altitude = altitude;
	}

	public String getBearing() {
		return Bearing;
	}

	public void setBearing(String bearing) {
		Bearing = bearing;
	}

	public String getSpeed() {
		return Speed;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}
}
