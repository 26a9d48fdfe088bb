/*
 * Holds a course id and a list of per-hole polygon records, and turns each hole's raw coordinate
 * strings into parallel longitude and latitude lists. StartHandlePolygon sets HandleType to 1,
 * parses every hole on a new thread, then sets it to 2, so callers poll getHandleType to learn
 * when the lists are ready. getArrayHole and addOneHole create the hole list on first use, so it
 * is never handed out as null.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.util.ArrayList;
import java.util.List;

public class ClassPolygon {
	private String CosId;
	private List<ClassOneHoleForPolygon> ArrayHole;
	/**
	 * Parse progress: 0 before StartHandlePolygon, 1 while its thread runs, 2 once every hole has
	 * been handled; the copy constructor does not copy it, so a copy starts at 0.
	 */
	private int HandleType = 0;

	public ClassPolygon() {
		
	}

	/**
	 * Makes a new id string and a new list, but the hole objects are shared with cPg, so parsing a
	 * copy's holes also changes the original's; cPg's CosId must not be null.
	 */
	public ClassPolygon(ClassPolygon cPg) {
		CosId = new String(cPg.CosId);
		ArrayHole = new ArrayList(cPg.getArrayHole());
	}

	public String getCosId()
	{
		return CosId;
	}

	/**
	 * Returns the same list object each time, so changes made through it change this polygon.
	 */
	public List<ClassOneHoleForPolygon> getArrayHole()
	{
		if(ArrayHole == null) ArrayHole = new ArrayList<ClassOneHoleForPolygon>();

		return ArrayHole;
	}
	
	public void setCosId(String CosId) {
		this.CosId = CosId;
	}

	public void addOneHole(ClassOneHoleForPolygon _oneHole)
	{
		if(ArrayHole == null) ArrayHole = new ArrayList<ClassOneHoleForPolygon>();

		ArrayHole.add(_oneHole);
	}

	public int getHandleType() {
		return HandleType;
	}

	public void setHandleType(int HandleType) {
		this.HandleType = HandleType;
	}

	/**
	 * Returns at once; read the parsed lists only after getHandleType() reports 2.
	 */
	public void StartHandlePolygon()
	{
		setHandleType(1);
		new Thread(new Runnable()
		{
			@Override
			public void run() {
			for (int i = 0; i < getArrayHole().size(); i++)
			{
				ClassOneHoleForPolygon _oneHole = ArrayHole.get(i);

				// If any handler throws on a malformed string, the thread ends there and
				// HandleType stays 1.
				handleGreen(_oneHole);
				handleGreen2(_oneHole);
				handleRough(_oneHole);
				handleFairway(_oneHole);
				handleWater(_oneHole);
				handleBunker(_oneHole);
			}
			// Set once every hole is parsed, also when there are none.
			setHandleType(2);

		}}).start();
	}

	/**
	 * Each green string is one polygon of space-separated "lon,lat" pairs and becomes one lon list
	 * and one lat list, in matching order. For example "127.1,37.5 127.2,37.6" adds [127.1, 127.2]
	 * and [37.5, 37.6]. A null list adds nothing; a token with no comma or non-numeric text
	 * throws.
	 */
	public void handleGreen(ClassOneHoleForPolygon _oneHole)
	{
		if (_oneHole.getListGreenCoordinates() != null)
		{
			for (int i = 0; i < _oneHole.getListGreenCoordinates().size(); i++)
			{
				List<Double> _listPolygonLon = new ArrayList<Double>();
				List<Double> _listPolygonLat = new ArrayList<Double>();
				String[] strArray = _oneHole.getListGreenCoordinates().get(i).split(" ");
				for (String str : strArray)
				{
					str = str.replace("\n", "");
					String[] strArray2 = str.split(",");
					_listPolygonLon.add(Double.parseDouble(strArray2[0]));
					_listPolygonLat.add(Double.parseDouble(strArray2[1]));
				}

				_oneHole.addListGreenLon(_listPolygonLon);
				_oneHole.addListGreenLat(_listPolygonLat);
			}
		}
	}

	/**
	 * Same parsing as handleGreen, for the green2 strings and lists.
	 */
	public void handleGreen2(ClassOneHoleForPolygon _oneHole)
	{
		if (_oneHole.getListGreen2Coordinates() != null)
		{
			for (int i = 0; i < _oneHole.getListGreen2Coordinates().size(); i++)
			{
				List<Double> _listPolygonLon = new ArrayList<Double>();
				List<Double> _listPolygonLat = new ArrayList<Double>();
				String[] strArray = _oneHole.getListGreen2Coordinates().get(i).split(" ");
				for (String str : strArray)
				{
					str = str.replace("\n", "");
					String[] strArray2 = str.split(",");
					_listPolygonLon.add(Double.parseDouble(strArray2[0]));
					_listPolygonLat.add(Double.parseDouble(strArray2[1]));
				}

				_oneHole.addListGreen2Lon(_listPolygonLon);
				_oneHole.addListGreen2Lat(_listPolygonLat);
			}
		}
	}

	/**
	 * Same parsing as handleGreen, for the fairway strings and lists.
	 */
	public void handleFairway(ClassOneHoleForPolygon _oneHole)
	{
		if (_oneHole.getListFairwayCoordinates() != null)
		{
			for (int i = 0; i < _oneHole.getListFairwayCoordinates().size(); i++)
			{
				List<Double> _listPolygonLon = new ArrayList<Double>();
				List<Double> _listPolygonLat = new ArrayList<Double>();
				String[] strArray = _oneHole.getListFairwayCoordinates().get(i).split(" ");
				for (String str : strArray)
				{
					str = str.replace("\n", "");
					String[] strArray2 = str.split(",");
					_listPolygonLon.add(Double.parseDouble(strArray2[0]));
					_listPolygonLat.add(Double.parseDouble(strArray2[1]));
				}

				_oneHole.addListFairwayLon(_listPolygonLon);
				_oneHole.addListFairwayLat(_listPolygonLat);
			}
		}
	}

	/**
	 * Same parsing as handleGreen, for the rough strings and lists.
	 */
	public void handleRough(ClassOneHoleForPolygon _oneHole)
	{
		if (_oneHole.getListRoughCoordinates() != null)
		{
			for (int i = 0; i < _oneHole.getListRoughCoordinates().size(); i++)
			{
				List<Double> _listPolygonLon = new ArrayList<Double>();
				List<Double> _listPolygonLat = new ArrayList<Double>();
				String[] strArray = _oneHole.getListRoughCoordinates().get(i).split(" ");
				for (String str : strArray)
				{
					str = str.replace("\n", "");
					String[] strArray2 = str.split(",");
					_listPolygonLon.add(Double.parseDouble(strArray2[0]));
					_listPolygonLat.add(Double.parseDouble(strArray2[1]));
				}

				_oneHole.addListRoughLon(_listPolygonLon);
				_oneHole.addListRoughLat(_listPolygonLat);
			}
		}
	}

	/**
	 * Same parsing as handleGreen, for the bunker strings and lists.
	 */
	public void handleBunker(ClassOneHoleForPolygon _oneHole) {
		if (_oneHole.getListBunkerCoordinates() != null)
		{
			for (int i = 0; i < _oneHole.getListBunkerCoordinates().size(); i++)
			{
				List<Double> _listPolygonLon = new ArrayList<Double>();
				List<Double> _listPolygonLat = new ArrayList<Double>();
				String[] strArray = _oneHole.getListBunkerCoordinates().get(i).split(" ");
				for (String str : strArray)
				{
					str = str.replace("\n", "");
					String[] strArray2 = str.split(",");
					_listPolygonLon.add(Double.parseDouble(strArray2[0]));
					_listPolygonLat.add(Double.parseDouble(strArray2[1]));
				}

				_oneHole.addListBunkerLon(_listPolygonLon);
				_oneHole.addListBunkerLat(_listPolygonLat);
			}
		}
	}

	/**
	 * Same parsing as handleGreen, for the water strings and lists.
	 */
	public void handleWater(ClassOneHoleForPolygon _oneHole)
	{
		if (_oneHole.getListWaterCoordinates() != null)
		{
			for (int i = 0; i < _oneHole.getListWaterCoordinates().size(); i++)
			{
				List<Double> _listPolygonLon = new ArrayList<Double>();
				List<Double> _listPolygonLat = new ArrayList<Double>();
				String[] strArray = _oneHole.getListWaterCoordinates().get(i).split(" ");
				for (String str : strArray)
				{
					str = str.replace("\n", "");
					String[] strArray2 = str.split(",");
					_listPolygonLon.add(Double.parseDouble(strArray2[0]));
					_listPolygonLat.add(Double.parseDouble(strArray2[1]));
				}

				_oneHole.addListWaterLon(_listPolygonLon);
				_oneHole.addListWaterLat(_listPolygonLat);
			}
		}
	}
}
