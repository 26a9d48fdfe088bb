/*
 * Holds one area's identifiers and a list of courses, each with its own download flags, and walks
 * that list with a single cursor. The cursor indexForDL starts at -1; callers check isNextForDL,
 * call NextForDL to advance, then use the no-argument getters and setters, which all read or write
 * the course at the cursor. MoveToFirst puts the cursor back to -1 so the walk can be repeated.
 * IsDLAreaPar and IsDLAreaCos_Map ignore the cursor and scan every course to report whether the
 * whole area has those flags set.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ClassHandleOneAR {
	
	private boolean IsFullDL;
	private boolean hasBeacon;
	
	public boolean isHasBeacon() {
		return hasBeacon;
	}

	public void setHasBeacon(boolean hasBeacon) {
		this.hasBeacon = hasBeacon;
	}

	private String AreaId;
	private String AreaName;
	/**
	 * Courses are kept in insertion order, which is the order the cursor visits them.
	 */
	private List<ClassHandleOneCos> listCos = new ArrayList<ClassHandleOneCos>();
	/**
	 * Cursor into listCos, where -1 means before the first course, so any cursor-based accessor
	 * called before the first NextForDL throws IndexOutOfBoundsException.
	 */
	private int indexForDL;

    public ClassHandleOneAR(String areaId,String areaName){
    	this.AreaId = areaId;
    	this.AreaName = areaName;
    	indexForDL = -1;
    }
    
    public ClassHandleOneAR(){
    	indexForDL = -1;
    }
    
    public void setIsFullDL(boolean bo) { this.IsFullDL = bo; }
	public boolean IsFullDL(){return IsFullDL;}
    
    public void setAreaId(String s) { this.AreaId = s; }
	public String getAreaId(){ return AreaId; }
	
	public void setAreaName(String s) { this.AreaName = s; }
	public String getAreaName(){ return AreaName; }
	
    public List<ClassHandleOneCos> getListCos() { return listCos; }
    
    /**
     * Appends a course whose download flags are all false, as the inner constructor leaves them.
     */
    public void addCos(String CosId,String CosName,String CosNameLocal,String CosNameSub,int HoleCount){
    	ClassHandleOneCos cHandleOC = new ClassHandleOneCos(CosId,CosName,CosNameLocal,CosNameSub,HoleCount);
    	listCos.add(cHandleOC);
    }
    
    /**
     * Appends a course with five flags taken from the arguments; the watch flag stays false
     * because no setter for it is called here.
     */
    public void addCos(String CosId, String CosName, String CosNameLocal, String CosNameSub, int HoleCount, 
    		boolean isDLPar, boolean isDLCos, boolean isDLMap, boolean isDLSatMap, boolean isDLPolygon){
    	ClassHandleOneCos cHandleOC = new ClassHandleOneCos(CosId,CosName,CosNameLocal,CosNameSub,HoleCount);
    	cHandleOC.setIsDLPar(isDLPar);
    	cHandleOC.setIsDLCos(isDLCos);
    	cHandleOC.setIsDLMap(isDLMap);
    	cHandleOC.setIsDLSatMap(isDLSatMap);
    	cHandleOC.setIsDLPolygon(isDLPolygon);
    	
    	listCos.add(cHandleOC);
    }

    public boolean isNextForDL(){
    	// Logs the course count at error level on every call.
    	Log.e("isNextForDL", this.listCos.size() + "  :Size");
    	if(listCos.size()==0)
    		return false;
    	// True while a course remains after the cursor: with 3 courses and the cursor at -1, 3 > 0
    	// is true; after three NextForDL calls the cursor is 2 and 3 > 3 is false.
    	if (listCos.size()>indexForDL+1)
    		return true;
    	else 
    		return false;
    }
    
    /**
     * Advances with no bounds check, so it should follow a true result from isNextForDL or the
     * accessors below will throw.
     */
    public void NextForDL(){
    	indexForDL = indexForDL + 1;
    }
    
    public void MoveToFirst(){
    	indexForDL =-1;
    }
    
	/**
	 * This and the other no-argument accessors below act on the course at the cursor and throw
	 * when the cursor is -1 or past the end.
	 */
	public String getCosId(){
		return  listCos.get(indexForDL).getCosId();
	}
	
	/**
	 * Reads by explicit index, independent of the cursor.
	 */
	public String getCosId(int index){
		return  listCos.get(index).getCosId();
	}
	
	public String getCosName(){
		return listCos.get(indexForDL).getCosName();
	}
	
	public String getCosNameLocal(){
		return listCos.get(indexForDL).getCosNameLocal();
	}
	
	public String getCosNameSub(){
		return listCos.get(indexForDL).getCosNameSub();
	}
	
	public int getHoleCount(){
		return listCos.get(indexForDL).getHoleCount();
	}
	
	public boolean IsDLPar(){
		return listCos.get(indexForDL).IsDLPar();
	}
	public void setIsDLPar(boolean bo){
		listCos.get(indexForDL).setIsDLPar(bo);
	}
	
	public boolean IsDLCos(){
		return listCos.get(indexForDL).IsDLCos(); 
	}
	public void setIsDLCos(boolean bo){
		listCos.get(indexForDL).setIsDLCos(bo);
	}
	
	public boolean IsDLMap(){
		return listCos.get(indexForDL).IsDLMap();
	}
	public void setIsDLMap(boolean bo){
		listCos.get(indexForDL).setIsDLMap(bo);
	}
	
	public boolean IsDLSatMap(){
		return listCos.get(indexForDL).IsDLSatMap();
	}
	public void setIsDLSatMap(boolean bo){
		listCos.get(indexForDL).setIsDLSatMap(bo);
	}
	
	public boolean IsDLPolygon(){
		return listCos.get(indexForDL).IsDLPolygon();
	}
	public void setIsDLPolygon(boolean bo){
		listCos.get(indexForDL).setIsDLPolygon(bo);
	}
	
	public boolean IsDLWatch(){
		return listCos.get(indexForDL).IsDLWatch();
	}
	public void setIsDLWatch(boolean bo){
		listCos.get(indexForDL).setIsDLWatch(bo);
	}
	
	
	/**
	 * True only when every course has its par flag set, and also true for an empty list; it reads
	 * the inner class's private field directly, which Java allows for a member class.
	 */
	public boolean IsDLAreaPar(){
		for(int ii=0;ii<listCos.size();ii++){
			if(listCos.get(ii).IsDLPar)
				continue;
			else
				return false;
		}
		return true;
	}
	
	/**
	 * True only when each course has both its course and map flags set, and true for an empty
	 * list; the satellite map, polygon and watch flags are not checked.
	 */
	public boolean IsDLAreaCos_Map(){
		for(int ii=0;ii<listCos.size();ii++){
			if(!listCos.get(ii).IsDLCos)
				return false;
			
			if(!listCos.get(ii).IsDLMap)
				return false;
		}
		return true;
	}
	
    /**
     * Non-static inner class, so each instance is tied to an enclosing ClassHandleOneAR, as addCos
     * creates it.
     */
    public class ClassHandleOneCos{
		private String CosId;
		private String CosName;
		private String CosNameLocal;
		private String CosNameSub;
		private int HoleCount;
		private boolean IsDLPar;
		private boolean IsDLCos;
		private boolean IsDLMap;
		private boolean IsDLSatMap;
		private boolean IsDLPolyGon;
		private boolean IsDLWatch;
		
		
		public ClassHandleOneCos(String cosId,String cosName,String cosNameLocal,String cosNameSub,int  holecount){
			CosId = cosId;
			CosName = cosName;
			CosNameLocal = cosNameLocal;
			CosNameSub = cosNameSub;
			HoleCount = holecount;
			
			// Every flag starts false, so a new course counts as not yet downloaded.
			IsDLPar = false;
			IsDLCos = false;
			IsDLMap = false;
			IsDLSatMap = false;
			IsDLPolyGon = false;
			IsDLWatch = false;
		}
		
		public String getCosId(){ return CosId; }
		public String getCosName(){ return CosName; }
		public String getCosNameLocal(){ return CosNameLocal; }
		public String getCosNameSub(){ return CosNameSub; }
		public int getHoleCount(){ return HoleCount; }
		
		public boolean IsDLPar(){ return IsDLPar; }
		public void setIsDLPar(boolean bo){ IsDLPar = bo; }
		
		public boolean IsDLCos(){ return IsDLCos; }
		public void setIsDLCos(boolean bo){ IsDLCos = bo; }
		
		public boolean IsDLMap(){ return IsDLMap; }
		public void setIsDLMap(boolean bo){ IsDLMap = bo; }
		
		public boolean IsDLSatMap(){ return IsDLSatMap; }
		public void setIsDLSatMap(boolean bo){ IsDLSatMap = bo; }
		
		public boolean IsDLPolygon(){ return IsDLPolyGon; }
		public void setIsDLPolygon(boolean bo){ IsDLPolyGon = bo; }
		
		public boolean IsDLWatch(){ return IsDLWatch; }
		public void setIsDLWatch(boolean bo){ IsDLWatch = bo; }
	}
}
