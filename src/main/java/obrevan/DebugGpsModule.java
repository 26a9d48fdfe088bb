/*
 * Holds an area's name, coordinates and distance, and prints the name and distance on two labeled
 * lines.
 */
package obrevan;

public class DebugGpsModule {
	public double lat;
	public double lng;
	public String areaName;
	public double dist;
	public DebugGpsModule(String areaName,double lat,double lng,double dist){
		this.lat = lat;
		this.lng = lng;
		this.dist = dist;
		this.areaName = areaName;
	}
	@Override
	public String toString() {
		return "最近球場-"+areaName+"\n距離-"+dist+"\n";
	}
}
