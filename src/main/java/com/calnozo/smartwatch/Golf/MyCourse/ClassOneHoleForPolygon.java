/*
 * Holds one hole's shape data in six layers: green, second green, rough, fairway, bunker and
 * water. Each layer has longitude and latitude lists of lists, raw coordinate strings and integer
 * X and Y lists of lists. Every outer list stays null until its first add, so getters return null
 * for layers never filled, and they return the live list rather than a copy. Only the X and Y
 * lists have a reset method, which replaces the outer list with an empty one. Nothing here ties a
 * Lon entry to its Lat entry, or X to Y; matching indexes depend on callers adding in the same
 * order.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.util.ArrayList;
import java.util.List;

public class ClassOneHoleForPolygon {
	/**
	 * Longitude and latitude per layer. Each add call appends one inner list as a new element, so
	 * entry i of a Lon list pairs with entry i of the matching Lat list only if added together.
	 */
	private List<List<Double>> listGreenLon;
	private List<List<Double>> listGreenLat;
	private List<List<Double>> listGreen2Lon;
	private List<List<Double>> listGreen2Lat;
	private List<List<Double>> listRoughLon;
	private List<List<Double>> listRoughLat;
	private List<List<Double>> listFairwayLon;
	private List<List<Double>> listFairwayLat;
	private List<List<Double>> listBunkerLon;
	private List<List<Double>> listBunkerLat;
	private List<List<Double>> listWaterLon;
	private List<List<Double>> listWaterLat;
	/**
	 * Coordinate text per layer, one string per add call, stored as given with no parsing here.
	 */
	private List<String> listGreenCoordinates, listGreen2Coordinates,listRoughCoordinates;
	private List<String> listFairwayCoordinates,listBunkerCoordinates,listWaterCoordinates;
	
	/**
	 * Integer X and Y per layer in the same list-of-lists shape as Lon and Lat, but resettable
	 * through the newList methods.
	 */
	private List<List<Integer>> listGreenX;
	private List<List<Integer>> listGreenY;
	private List<List<Integer>> listGreen2X;
	private List<List<Integer>> listGreen2Y;
	private List<List<Integer>> listRoughX;
	private List<List<Integer>> listRoughY;
	private List<List<Integer>> listFairwayX;
	private List<List<Integer>> listFairwayY;
	private List<List<Integer>> listBunkerX;
	private List<List<Integer>> listBunkerY;
	private List<List<Integer>> listWaterX;
	private List<List<Integer>> listWaterY;
	
	/**
	 * Stays 0 until setHoleNum is called, since no constructor sets it.
	 */
	private int iHoleNum;

	/**
	 * Returns null if addListGreenLon was never called, so callers must check before iterating;
	 * the same holds for every getter below.
	 */
	public List<List<Double>> getListGreenLon()
	{
		return listGreenLon;
	}
	
	public List<List<Double>> getListGreenLat()
	{
		return listGreenLat;
	}
	
	public List<List<Double>> getListGreen2Lon()
	{
		return listGreen2Lon;
	}
	
	public List<List<Double>> getListGreen2Lat()
	{
		return listGreen2Lat;
	}
	
	public List<List<Double>> getListRoughLon()
	{
		return listRoughLon;
	}
	
	public List<List<Double>> getListRoughLat()
	{
		return listRoughLat;
	}
	
	public List<List<Double>> getListFairwayLon()
	{
		return listFairwayLon;
	}
	
	public List<List<Double>> getListFairwayLat()
	{
		return listFairwayLat;
	}
	
	public List<List<Double>> getListBunkerLon()
	{
		return listBunkerLon;
	}
	
	public List<List<Double>> getListBunkerLat()
	{
		return listBunkerLat;
	}
	
	public List<List<Double>> getListWaterLon()
	{
		return listWaterLon;
	}
	
	public List<List<Double>> getListWaterLat()
	{
		return listWaterLat;
	}
	
	/**
	 * The list of strings added so far, or null before the first add.
	 */
	public List<String> getListGreenCoordinates()
	{
		return listGreenCoordinates;
	}	
	
	public List<String> getListGreen2Coordinates()
	{
		return listGreen2Coordinates;
	}
	
	public List<String> getListRoughCoordinates()
	{
		return listRoughCoordinates;
	}
	
	public List<String> getListFairwayCoordinates()
	{
		return listFairwayCoordinates;
	}
	
	public List<String> getListBunkerCoordinates()
	{
		return listBunkerCoordinates;
	}
	
	public List<String> getListWaterCoordinates()
	{
		return listWaterCoordinates;
	}
	
	/**
	 * After newListGreenX this returns an empty list, not null.
	 */
	public List<List<Integer>> getListGreenX()
	{
		return listGreenX;
	}
	
	public List<List<Integer>> getListGreenY()
	{
		return listGreenY;
	}
	
	public List<List<Integer>> getListGreen2X()
	{
		return listGreen2X;
	}
	
	public List<List<Integer>> getListGreen2Y()
	{
		return listGreen2Y;
	}
	
	public List<List<Integer>> getListRoughX()
	{
		return listRoughX;
	}
	
	public List<List<Integer>> getListRoughY()
	{
		return listRoughY;
	}
	
	public List<List<Integer>> getListFairwayX()
	{
		return listFairwayX;
	}
	
	public List<List<Integer>> getListFairwayY()
	{
		return listFairwayY;
	}
	
	public List<List<Integer>> getListBunkerX()
	{
		return listBunkerX;
	}
	
	public List<List<Integer>> getListBunkerY()
	{
		return listBunkerY;
	}
	
	public List<List<Integer>> getListWaterX()
	{
		return listWaterX;
	}
	
	public List<List<Integer>> getListWaterY()
	{
		return listWaterY;
	}
	
	public int getHoleNum()
	{
		return iHoleNum;
	}
	
	/**
	 * Creates the outer list on first use, then appends the given inner list by reference, so
	 * later changes by the caller show through here. A null argument is stored as a null element.
	 */
	public void addListGreenLon(List<Double> _listGreenLon)
	{
		if(listGreenLon == null)
		{
			listGreenLon = new ArrayList<List<Double>>();
		}
		listGreenLon.add(_listGreenLon);
	}
	
	/**
	 * Must be called in step with addListGreenLon to keep longitude and latitude entries at
	 * matching indexes.
	 */
	public void addListGreenLat(List<Double> _listGreenLat)
	{
		if(listGreenLat == null)
		{
			listGreenLat = new ArrayList<List<Double>>();
		}
		listGreenLat.add(_listGreenLat);
	}
	
	/**
	 * Same lazy create-then-append as the green layer, for the second green.
	 */
	public void addListGreen2Lon(List<Double> _listGreen2Lon)
	{
		if(listGreen2Lon == null)
		{
			listGreen2Lon = new ArrayList<List<Double>>();
		}
		listGreen2Lon.add(_listGreen2Lon);
	}
	
	public void addListGreen2Lat(List<Double> _listGreen2Lat)
	{
		if(listGreen2Lat == null)
		{
			listGreen2Lat = new ArrayList<List<Double>>();
		}
		listGreen2Lat.add(_listGreen2Lat);
	}
	
	/**
	 * Rough longitudes, created on first add.
	 */
	public void addListRoughLon(List<Double> _listRoughLon)
	{
		if(listRoughLon == null)
		{
			listRoughLon = new ArrayList<List<Double>>();
		}
		listRoughLon.add(_listRoughLon);
	}
	
	public void addListRoughLat(List<Double> _listRoughLat)
	{
		if(listRoughLat == null)
		{
			listRoughLat = new ArrayList<List<Double>>();
		}
		listRoughLat.add(_listRoughLat);
	}
	
	/**
	 * Fairway longitudes; pairs by index with addListFairwayLat.
	 */
	public void addListFairwayLon(List<Double> _listFairwayLon)
	{
		if(listFairwayLon == null)
		{
			listFairwayLon = new ArrayList<List<Double>>();
		}
		listFairwayLon.add(_listFairwayLon);
	}
	
	public void addListFairwayLat(List<Double> _listFairwayLat)
	{
		if(listFairwayLat == null)
		{
			listFairwayLat = new ArrayList<List<Double>>();
		}
		listFairwayLat.add(_listFairwayLat);
	}
	
	/**
	 * Bunker longitudes, appended one inner list per call.
	 */
	public void addListBunkerLon(List<Double> _listBunkerLon)
	{
		if(listBunkerLon == null)
		{
			listBunkerLon = new ArrayList<List<Double>>();
		}
		listBunkerLon.add(_listBunkerLon);
	}
	
	public void addListBunkerLat(List<Double> _listBunkerLat)
	{
		if(listBunkerLat == null)
		{
			listBunkerLat = new ArrayList<List<Double>>();
		}
		listBunkerLat.add(_listBunkerLat);
	}
	
	/**
	 * Water longitudes; like the other Lon and Lat lists, there is no way to clear them short of a
	 * new object.
	 */
	public void addListWaterLon(List<Double> _listWaterLon)
	{
		if(listWaterLon == null)
		{
			listWaterLon = new ArrayList<List<Double>>();
		}
		listWaterLon.add(_listWaterLon);
	}
	
	public void addListWaterLat(List<Double> _listWaterLat)
	{
		if(listWaterLat == null)
		{
			listWaterLat = new ArrayList<List<Double>>();
		}
		listWaterLat.add(_listWaterLat);
	}
	
	/**
	 * Appends one coordinate string, creating the list on first use; duplicates and null are kept
	 * as given.
	 */
	public void addListGreenCoordinates(String _str)
	{
		if(listGreenCoordinates == null)
		{
			listGreenCoordinates = new ArrayList<String>();
		}
		listGreenCoordinates.add(_str);
	}
	
	public void addListGreen2Coordinates(String _str)
	{
		if(listGreen2Coordinates == null)
		{
			listGreen2Coordinates = new ArrayList<String>();
		}
		listGreen2Coordinates.add(_str);
	}
	
	public void addListRoughCoordinates(String _str)
	{
		if(listRoughCoordinates == null)
		{
			listRoughCoordinates = new ArrayList<String>();
		}
		listRoughCoordinates.add(_str);
	}
	
	public void addListFairwayCoordinates(String _str)
	{
		if(listFairwayCoordinates == null)
		{
			listFairwayCoordinates = new ArrayList<String>();
		}
		listFairwayCoordinates.add(_str);
	}
	
	public void addListBunkerCoordinates(String _str)
	{
		if(listBunkerCoordinates == null)
		{
			listBunkerCoordinates = new ArrayList<String>();
		}
		listBunkerCoordinates.add(_str);
	}
	
	public void addListWaterCoordinates(String _str)
	{
		if(listWaterCoordinates == null)
		{
			listWaterCoordinates = new ArrayList<String>();
		}
		listWaterCoordinates.add(_str);
	}
	

	/**
	 * Appends one inner list of X values; pairs with addListGreenY by index.
	 */
	public void addListGreenX(List<Integer> _listGreenX)
	{
		if(listGreenX == null)
		{
			listGreenX = new ArrayList<List<Integer>>();
		}
		listGreenX.add(_listGreenX);
	}
	
	public void addListGreenY(List<Integer> _listGreenY)
	{
		if(listGreenY == null)
		{
			listGreenY = new ArrayList<List<Integer>>();
		}
		listGreenY.add(_listGreenY);
	}
	
	/**
	 * Drops all earlier green X entries by swapping in a new empty list; the old list object is
	 * left untouched for anyone still holding it.
	 */
	public void newListGreenX()
	{
		listGreenX = new ArrayList<List<Integer>>();
	}
	
	public void newListGreenY()
	{
		listGreenY = new ArrayList<List<Integer>>();
	}
	
	/**
	 * Second-green X values, appended by reference.
	 */
	public void addListGreen2X(List<Integer> _listGreen2X)
	{
		if(listGreen2X == null)
		{
			listGreen2X = new ArrayList<List<Integer>>();
		}
		listGreen2X.add(_listGreen2X);
	}
	
	public void addListGreen2Y(List<Integer> _listGreen2Y)
	{
		if(listGreen2Y == null)
		{
			listGreen2Y = new ArrayList<List<Integer>>();
		}
		listGreen2Y.add(_listGreen2Y);
	}

	/**
	 * Clears second-green X only; call newListGreen2Y too, or X and Y counts stop matching.
	 */
	public void newListGreen2X()
	{
		listGreen2X = new ArrayList<List<Integer>>();
	}
	
	public void newListGreen2Y()
	{
		listGreen2Y = new ArrayList<List<Integer>>();
	}
	
	/**
	 * Rough X values, lazy create then append.
	 */
	public void addListRoughX(List<Integer> _listRoughX)
	{
		if(listRoughX == null)
		{
			listRoughX = new ArrayList<List<Integer>>();
		}
		listRoughX.add(_listRoughX);
	}
	
	public void addListRoughY(List<Integer> _listRoughY)
	{
		if(listRoughY == null)
		{
			listRoughY = new ArrayList<List<Integer>>();
		}
		listRoughY.add(_listRoughY);
	}
	
	/**
	 * Resets rough X to empty, not null, so the getter no longer returns null afterwards.
	 */
	public void newListRoughX()
	{
		listRoughX = new ArrayList<List<Integer>>();
	}
	
	public void newListRoughY()
	{
		listRoughY = new ArrayList<List<Integer>>();
	}
	

	/**
	 * Fairway X values; pairs by index with addListFairwayY.
	 */
	public void addListFairwayX(List<Integer> _listFairwayX)
	{
		if(listFairwayX == null)
		{
			listFairwayX = new ArrayList<List<Integer>>();
		}
		listFairwayX.add(_listFairwayX);
	}
	
	public void addListFairwayY(List<Integer> _listFairwayY)
	{
		if(listFairwayY == null)
		{
			listFairwayY = new ArrayList<List<Integer>>();
		}
		listFairwayY.add(_listFairwayY);
	}
	
	/**
	 * A reset followed by a run of adds rebuilds the fairway X entries from scratch.
	 */
	public void newListFairwayX()
	{
		listFairwayX = new ArrayList<List<Integer>>();
	}
	
	public void newListFairwayY()
	{
		listFairwayY = new ArrayList<List<Integer>>();
	}
	
	/**
	 * Bunker X values, one inner list per call.
	 */
	public void addListBunkerX(List<Integer> _listBunkerX)
	{
		if(listBunkerX == null)
		{
			listBunkerX = new ArrayList<List<Integer>>();
		}
		listBunkerX.add(_listBunkerX);
	}
	
	public void addListBunkerY(List<Integer> _listBunkerY)
	{
		if(listBunkerY == null)
		{
			listBunkerY = new ArrayList<List<Integer>>();
		}
		listBunkerY.add(_listBunkerY);
	}
	
	/**
	 * Resets bunker X; bunker Lon, Lat and coordinate strings are unaffected.
	 */
	public void newListBunkerX()
	{
		listBunkerX = new ArrayList<List<Integer>>();
	}
	
	public void newListBunkerY()
	{
		listBunkerY = new ArrayList<List<Integer>>();
	}
	

	/**
	 * Water X values, appended in call order.
	 */
	public void addListWaterX(List<Integer> _listWaterX)
	{
		if(listWaterX == null)
		{
			listWaterX = new ArrayList<List<Integer>>();
		}
		listWaterX.add(_listWaterX);
	}
	
	public void addListWaterY(List<Integer> _listWaterY)
	{
		if(listWaterY == null)
		{
			listWaterY = new ArrayList<List<Integer>>();
		}
		listWaterY.add(_listWaterY);
	}
	
	/**
	 * Resets water X; reset water Y as well to keep the two lists the same length.
	 */
	public void newListWaterX()
	{
		listWaterX = new ArrayList<List<Integer>>();
	}
	
	public void newListWaterY()
	{
		listWaterY = new ArrayList<List<Integer>>();
	}
	
	/**
	 * Stores the hole number as given, with no range check.
	 */
	public void setHoleNum(int _iHoleNum)
	{
		iHoleNum = _iHoleNum;
	}
	

}
