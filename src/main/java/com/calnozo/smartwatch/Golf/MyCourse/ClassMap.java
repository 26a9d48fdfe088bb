/*
 * Holds a list of byte arrays, either adopted whole from the constructor or built one array at a
 * time. With the no-argument constructor it stays null until the first add.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.util.ArrayList;
import java.util.List;

public class ClassMap {

	private List<byte[]> listMap;

	public ClassMap(List<byte[]> by)
	{
		listMap = by;	
	}
	
	public ClassMap()
	{	
	}

	public List<byte[]> getListMap()
	{
		return listMap;
	}
	public void addOneMap(byte[] by)
	{
		if(listMap == null)
		{
			listMap = new ArrayList<byte[]>();
		}
		listMap.add(by);
	}
	
}
