/*
 * Holds one course's details (ids, names, prices, beacon major and minor, display ints and five
 * download flags) and moves them across Parcels field by field. The Location given to the
 * constructor is not kept. Only its provider, latitude and longitude are stored, and getLocation
 * builds a new Location from them on each call. The first three download flags are public, and
 * ClassHandleOneGPSAR reads them directly in its area-wide checks.
 */
package com.calnozo.gps;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class ClassHandleOneGPSCos implements Parcelable {

	private String 		CosId;
	private String 		CosName;
	private String 		CosNameLocal;
	private String 		CosNameSub;
	/**
	 * Only the Parcel constructor assigns this, so entries built with the main constructor keep
	 * 0.0.
	 */
	private double 		Distance;
	private int    		HoleCount;
	public  boolean 	IsDLPar;
	public  boolean 	IsDLCos;
	public  boolean 	IsDLMap;
	private boolean 	IsDLSatMap;
	private boolean 	IsDLPolyGon;

	private double lat;
	private double lng;
	private String pover;

	private String Major;
	private String Minor;

	/**
	 * Both constructors overwrite these defaults with whatever they receive, including null.
	 */
	private String Pirce= "0";
	private String ReturnPrice= "0";

	private String image= "";
	private int    agent;
	private int    scorecard;
	private int    colormap;

	/**
	 * loc must not be null, because its provider and coordinates are read here. The argument order
	 * differs from ClassHandleOneGPSAR.addCos, which reorders its arguments when it calls this.
	 */
	public ClassHandleOneGPSCos ( String image, String cost, String returnprice, String cosid, String cosname, String cosnamelocal, String cosnamesub, int holecount, Location loc, String major, String minor, int agent, int score, int colormap) {
		this.image = image;
		this.Pirce = cost;
		this.ReturnPrice = returnprice;
		this.CosId = cosid;
		this.CosName = cosname;
		this.CosNameLocal = cosnamelocal;
		this.CosNameSub = cosnamesub;
		this.HoleCount = holecount;
		this.agent = agent;
		this.scorecard = score;
		this.colormap = colormap;

		pover = loc.getProvider();
		lat = loc.getLatitude();
		lng = loc.getLongitude();
		IsDLPar = false;
		IsDLCos = false;
		IsDLMap = false;
		IsDLSatMap = false;
		IsDLPolyGon = false;
		Major = major;
		Minor = minor;

	}

	/**
	 * Reads 22 values in exactly the order writeToParcel writes them, and a mismatch shifts every
	 * later field. Only an int of 1 becomes true.
	 */
	protected ClassHandleOneGPSCos (Parcel in) {
		CosId = in.readString();
		CosName = in.readString();
		CosNameLocal = in.readString();
		CosNameSub = in.readString();
		HoleCount = in.readInt();
		IsDLPar  = (in.readInt() == 1);
		IsDLCos  = (in.readInt() == 1);
		IsDLMap  = (in.readInt() == 1);
		IsDLSatMap  = (in.readInt() == 1);
		IsDLPolyGon  = (in.readInt() == 1);
		Distance = in.readDouble();
		lat = in.readDouble();
		lng = in.readDouble() ;
		pover = in.readString();
		Major = in.readString();
		Minor = in.readString();
		Pirce = in.readString();
		ReturnPrice = in.readString();
		image = in.readString();
		agent = in.readInt();
		scorecard = in.readInt();
		colormap = in.readInt();
	}

	public static final Creator<ClassHandleOneGPSCos> CREATOR = new Creator<ClassHandleOneGPSCos>() {
		@Override
		public ClassHandleOneGPSCos createFromParcel(Parcel in) {
			return new ClassHandleOneGPSCos(in);
		}

		@Override
		public ClassHandleOneGPSCos[] newArray(int size) {
			return new ClassHandleOneGPSCos[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans are written as 1 or 0, and the location as its provider string plus two doubles;
	 * keep this in step with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {

		parcel.writeString(CosId);
		parcel.writeString(CosName);
		parcel.writeString(CosNameLocal);
		parcel.writeString(CosNameSub);
		parcel.writeInt(HoleCount);
		parcel.writeInt(IsDLPar ? 1:0);
		parcel.writeInt(IsDLCos ? 1:0);
		parcel.writeInt(IsDLMap ? 1:0);
		parcel.writeInt(IsDLSatMap ? 1:0);
		parcel.writeInt(IsDLPolyGon ? 1:0);
		parcel.writeDouble(Distance);
		parcel.writeDouble(lat);
		parcel.writeDouble(lng);
		parcel.writeString(pover);
		parcel.writeString(Major);
		parcel.writeString(Minor);
		parcel.writeString(Pirce);
		parcel.writeString(ReturnPrice);
		parcel.writeString(image);
		parcel.writeInt(agent);
		parcel.writeInt(scorecard);
		parcel.writeInt(colormap);
	}

	/**
	 * Each call returns a new object, so changing it does not alter the stored coordinates.
	 * Location fields other than provider, latitude and longitude, such as time or accuracy, keep
	 * their defaults.
	 */
	public Location getLocation() {
		Location loc= new Location(pover);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		return loc;
	}

	public int getAgent() {
		return agent;
	}

	public void setAgent(int agent) {
		this.agent = agent;
	}

	public int getScorecard() {
		return scorecard;
	}

	public void setScorecard(int scorecard) {
		this.scorecard = scorecard;
	}

	public int getColormap() {
		return colormap;
	}

	public void setColormap(int colormap) {
		this.colormap = colormap;
	}

	public String getMajor() {
		return Major;
	}

	public String getMinor() {
		return Minor;
	}

	public double getDistance() {
		return Distance;
	}

	public String getCosId() {
		return CosId;
	}
	
	public String getCosName() {
		return CosName;
	}
	
	public String getCosNameLocal() {
		return CosNameLocal;
	}
	
	public String getCosNameSub() {
		return CosNameSub;
	}
	
	public int getHoleCount() {
		return HoleCount;
	}
	
	public boolean IsDLPar() {
		return IsDLPar;
	}
	
	public void setIsDLPar(boolean bo) {
		IsDLPar = bo;
	}
	
	public boolean IsDLCos() {
		return IsDLCos;
	}
	
	public void setIsDLCos(boolean bo) {
		IsDLCos = bo;
	}
	
	public boolean IsDLMap() {
		return IsDLMap;
	}
	
	public void setIsDLMap(boolean bo){
		IsDLMap = bo;
	}
	
	public boolean IsDLSatMap() {
		return IsDLSatMap;
	}
	
	public void setIsDLSatMap(boolean bo) {
		IsDLSatMap = bo;
	}
	
	public boolean IsDLPolygon() {
		return IsDLPolyGon;
	}
	
	public void setIsDLPolygon(boolean bo) {
		IsDLPolyGon = bo;
	}

	public String getPrice(){
		return Pirce;
	}

	public String getReturnPrice(){
		return ReturnPrice;
	}

	public String getImage(){
		return image;
	}

}
