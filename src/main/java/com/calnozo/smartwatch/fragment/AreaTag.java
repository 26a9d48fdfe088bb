/*
 * Public-field record of an area's text fields and int fields (which default to 0), plus an
 * attached ClassHandleOneGPSAR object.
 */
package com.calnozo.smartwatch.fragment;

import com.calnozo.gps.ClassHandleOneGPSAR;

public class AreaTag {
	public String areaId, areaName, price,returnPrice, image;
	public int Agent = 0, com = 0;
	public ClassHandleOneGPSAR one;
	public int index = 0;

}
