/*
 * Keeps the state of one golf round in progress (area, front-nine and back-nine course ids and
 * names, starting holes, hole counts, map and play type, current position and up to four recorded
 * players) in fields backed by the private SharedPreferences file "SomethingGPSPlayRun". Getters
 * refill a field from that file whenever it holds its empty marker (null, a negative number or an
 * empty list), and setters update the field and commit the preference at once. The loader methods
 * read course, par, map, polygon and satellite-map data through ClassSaveOrLoad into lists that
 * hold the front nine at index 0 and the back nine at index 1, cut to nine holes by the starting
 * hole. The per-hole getters map the float play index onto those lists. getRec ties the round to a
 * database record keyed by area id and start date, so the course and par lists must be loaded
 * before it first creates a record.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.Record.ClassOneHoleForRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Every cached value starts at its empty marker, so the first read after construction or a reset
 * comes from the preference file rather than from memory.
 */
public class ClassPlayRound {

	/**
	 * Used for every preference read and write and for DBHelper, so it must be non-null before any
	 * getter or setter runs.
	 */
	private Context mContext = null;
	private String AreaId;
	private String AreaName;
	private String Front9CosId;
	private String Back9CosId;
	private String Back9CosName;
	private String Front9CosName;
	/**
	 * Only a cache: IsRunning() always rereads the preference and overwrites this field.
	 */
	private boolean IsRunning;
	private int Front9FirstHole;
	private int Back9FirstHole;
	private int Front9MaxHole;
	private int Back9MaxHole;
	private int Front9HoleCount;
	private int Back9HoleCount;
	/**
	 * Current play position as a float: 0 and 9.5 are treated as special positions, 1 to 9 address
	 * the front-nine lists, and values above 9 address the back-nine lists with an offset of 9
	 * (for example 12 maps to back-nine position 2).
	 */
	private float indexOfRun;
	/**
	 * CheckAndLoadFile compares this value against 1 and 21 (map images), 10 and 20 (polygons),
	 * and 2 and 12 (satellite maps) to pick the layer to load.
	 */
	private int MapType;
	private int MapOrRec;
	/**
	 * A value of 1 selects the course and map layers; any other value loads only par data.
	 */
	private int PlayType;
	/**
	 * Index 0 holds the front nine and index 1 holds the back nine, each trimmed to the holes
	 * actually played.
	 */
	private List<ClassCourse> listClassCos;
	private List<ClassCourse> listClassPar;
	private List<ClassMap> listClassMap;
	private List<ClassMap> listClassSatMap;
	private List<ClassPolygon> listClassPolygon;
	/**
	 * Its second entry is dropped together with the other layers whenever the back-nine course is
	 * reloaded.
	 */
	private List<byte[]> listWatch;
	/**
	 * These three lists run in parallel by player slot and are persisted under keys with 1-based
	 * suffixes; the reload reads at most four slots.
	 */
	private List<String> RecUserId;
	private List<String> RecUserName;
	private List<String> RecUserEmail;
	/**
	 * Formatted as "yyyy-MM-dd HH:mm:ss" by setRunning(true); together with AreaId it forms the
	 * key of the database record.
	 */
	private String StartDate;
	/**
	 * Cached record from getRec or getRecDirectOrLoad; it is never persisted here.
	 */
	private ClassRecord cRec;
	/**
	 * -1 means "not yet read"; IsShowObj() replaces a missing preference with 1.
	 */
	private int IsShowObj;
	/**
	 * Kept in memory only, so a reset or a process restart clears it.
	 */
	private boolean IsCheckRecFromSocial;
	
	/**
	 * Download state for each layer, set by the synchronized loaders and polled through the
	 * getCheckAndLoad*Type methods.
	 */
	private int checkAndLoadMapType;
	private int checkAndLoadSatMapType;
	private int checkAndLoadPolygonType;
	private int checkAndLoadWatchType;
	
	/**
	 * Only initialises memory and never touches the preference file, so a new instance picks up a
	 * round that was saved earlier.
	 */
	public ClassPlayRound (Context mContext) {
		this.mContext = mContext;
		this.IsRunning = false;
		this.Front9FirstHole = -1;
		this.Back9FirstHole = -1;
		this.Front9MaxHole = -1;
		this.Back9MaxHole = -1;
		this.Front9HoleCount = -1;
		this.Back9HoleCount = -1;
		this.indexOfRun = -1;
	    this.MapType = -1;
	    this.MapOrRec = -1;
	    this.PlayType = -1;
	    this.listClassCos = new ArrayList<ClassCourse>();
	    this.listClassMap = new ArrayList<ClassMap>();
	    this.listClassSatMap = new ArrayList<ClassMap>();
	    this.listClassPolygon = new ArrayList<ClassPolygon>();
	    this.listClassPar = new ArrayList<ClassCourse>();
	    this.listWatch = new ArrayList<byte[]>();
	    this.RecUserId = new ArrayList<String>();
	    this.RecUserName = new ArrayList<String>();
	    this.RecUserEmail = new ArrayList<String>();
	    this.StartDate = null;
		this.cRec = null;
		this.IsShowObj = -1;
		this.IsCheckRecFromSocial = false;
		
		this.checkAndLoadMapType = 0; // 0=未開始下載  1=下載中  2=完成下載
		this.checkAndLoadSatMapType = 0;
		this.checkAndLoadPolygonType = 0;
		this.checkAndLoadWatchType = 0;
	}
	
	/**
	 * Besides resetting memory as ClearMemory does, this wipes the whole preference file, so the
	 * saved round cannot be reloaded afterwards. It is synchronized like the map, polygon and
	 * satellite loaders, so it waits for any load in progress.
	 */
	public synchronized void ClearAll () {    //刪除全部資料回到預設值
		
		AreaId = null;
	    AreaName = null;
	    Front9CosId = null;
	    Back9CosId = null;
	    Back9CosName = null;
	    Front9CosName = null;
	    IsRunning = false;
	    Front9FirstHole = -1;
	    Back9FirstHole = -1;
	    Front9MaxHole = -1;
	    Back9MaxHole = -1;
	    Front9HoleCount = -1;
	    Back9HoleCount = -1;
	    indexOfRun = -1;
	    MapType = -1;
	    MapOrRec = -1;
	    PlayType = -1;
	    // Clearing the old list before replacing it also empties any list a caller obtained
	    // earlier through getListcCos and the other list getters; the fresh list is used from now
	    // on.
	    listClassCos.clear();
	    listClassCos = new ArrayList<ClassCourse>();
	    listClassMap.clear();
	    listClassMap = new ArrayList<ClassMap>();
	    listClassSatMap.clear();
	    listClassSatMap = new ArrayList<ClassMap>();
	    listClassPolygon.clear();
	    listClassPolygon = new ArrayList<ClassPolygon>();
	    listClassPar.clear();
	    listClassPar = new ArrayList<ClassCourse>();
	    listWatch.clear();
	    listWatch = new ArrayList<byte[]>();
		// The player lists are replaced without being cleared, so a caller holding an old player
		// list keeps its contents.
		RecUserId = new ArrayList<String>();
	    RecUserName = new ArrayList<String>();
	    RecUserEmail = new ArrayList<String>();
	    StartDate = null;
		cRec = null;
		IsShowObj = -1;
		IsCheckRecFromSocial = false;
		
		checkAndLoadMapType = 0; // 0=未開始下載  1=下載中  2=完成下載
		checkAndLoadSatMapType = 0;
		checkAndLoadPolygonType = 0;
		checkAndLoadWatchType = 0;
		
		// The preferences must be cleared after the fields are reset; otherwise the next getter
		// call would reload the old values from the file.
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
        
        // Only a hint to the runtime to reclaim the dropped map and course data.
        System.gc();
	}
	
	/**
	 * Resets memory exactly as ClearAll does but leaves the preference file intact, so the next
	 * getter calls and CheckAndLoadFile rebuild the same round from the file.
	 */
	public synchronized void ClearMemory () {
		AreaId = null;
	    AreaName = null;
	    Front9CosId = null;
	    Back9CosId = null;
	    Back9CosName = null;
	    Front9CosName = null;
	    IsRunning = false;
	    Front9FirstHole = -1;
	    Back9FirstHole = -1;
	    Front9MaxHole = -1;
	    Back9MaxHole = -1;
	    Front9HoleCount = -1;
	    Back9HoleCount = -1;
	    indexOfRun = -1;
	    MapType = -1;
	    MapOrRec = -1;
	    PlayType = -1;
	    listClassCos.clear();
	    listClassCos = new ArrayList<ClassCourse>();
	    listClassMap.clear();
	    listClassMap = new ArrayList<ClassMap>();
	    listClassSatMap.clear();
	    listClassSatMap = new ArrayList<ClassMap>();
	    listClassPolygon.clear();
	    listClassPolygon = new ArrayList<ClassPolygon>();
	    listClassPar.clear();
	    listClassPar = new ArrayList<ClassCourse>();
	    listWatch.clear();
	    listWatch = new ArrayList<byte[]>();
		RecUserId = new ArrayList<String>();
	    RecUserName = new ArrayList<String>();
	    RecUserEmail = new ArrayList<String>();
	    StartDate = null;
		cRec = null;
		IsShowObj = -1;
		IsCheckRecFromSocial = false;
		
		checkAndLoadMapType = 0; // 0=未開始下載  1=下載中  2=完成下載
		checkAndLoadSatMapType = 0;
		checkAndLoadPolygonType = 0;
		checkAndLoadWatchType = 0;
        
        System.gc();
	}
	
	/**
	 * A missing key leaves the field null, so each call rereads the file until a value is set.
	 */
	public String getAreaId () {
		if (AreaId == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.AreaId = settings.getString("AreaId", null);
		}
		return AreaId;
	}
	/**
	 * Updates the cache and commits the new value synchronously before returning.
	 */
	public void setAreaId (String areaId) {
		this.AreaId = areaId;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("AreaId");
        editor.putString("AreaId", AreaId);
        editor.commit();
	}
	
	public String getAreaName () {
		if (AreaName == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.AreaName = settings.getString("AreaName", null);
		}
		return AreaName;
	}
	public void setAreaName (String areaName) {
		this.AreaName = areaName;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("AreaName");
        editor.putString("AreaName", AreaName);
        editor.commit();
	}
	
	/**
	 * Always reads the file instead of the cache, so a change made through another instance that
	 * shares the file is seen at once.
	 */
	public boolean IsRunning () {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			IsRunning = settings.getBoolean("IsRunning", false);
		return IsRunning;
	}
	
	/**
	 * Builds listClassCos from saved course JSON. It is not synchronized, unlike the layer
	 * loaders. A starting hole of 1 keeps the first nine holes, 10 drops the first nine, and any
	 * other value keeps the whole list.
	 */
	private void checkAndLoadCos () {
		if (listClassCos.size() == 0) {
			try {
				if (getFront9CosId() != null) {
					String json = ClassSaveOrLoad.LoadCos(mContext, getFront9CosId());
					ClassCourse cCos = new ClassCourse(json);
					List<ClassCourseHole> listCosHole = cCos.getListCosHole();
					if (getFront9FirstHole() == 1) {
						int count = listCosHole.size();
						// Removing index 9 repeatedly (count - 9 times) cuts the list to indices 0
						// to 8; for example, 18 holes need 9 removals. With nine or fewer holes
						// the loop does not run.
						for (int ii = 9; ii < count; ii++) {
							listCosHole.remove(9);
						}
					}
					else if (getFront9FirstHole() == 10){
						// Removing index 0 nine times shifts holes 10 to 18 of an 18-hole course
						// to indices 0 to 8; the course must hold at least nine holes.
						for (int ii = 0; ii < 9; ii++) {
							listCosHole.remove(0);
						}
					}
					listClassCos.add(cCos);
				}
				if (getBack9CosId() != null) {
					String json = ClassSaveOrLoad.LoadCos(mContext, getBack9CosId());
					ClassCourse cCos = new ClassCourse(json);
					List<ClassCourseHole> listCosHole = cCos.getListCosHole();
					if (getBack9FirstHole() == 1) {
						int counnt = listCosHole.size();
						for (int ii = 9; ii < counnt; ii++) {
							listCosHole.remove(9);
						}
					}
					else if (getBack9FirstHole() == 10){
						for (int ii = 0; ii < 9; ii++) {
							listCosHole.remove(0);
						}
					}
					listClassCos.add(cCos);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			// When the list already exists, only the back nine is rechecked. It reloads if the
			// course id or starting hole changed, or loads it if only the front course is held.
			// An existing back-nine entry is assumed to hold at least one hole.
			if ((getBack9CosId() != null) && ((listClassCos.size() < 2) || !getBack9CosId().equals(listClassCos.get(1).getCosId()) || (getBack9FirstHole() != listClassCos.get(1).getListCosHole().get(0).getHoleNum()))) {
				try {
					String json = ClassSaveOrLoad.LoadCos(mContext, getBack9CosId());
					ClassCourse cCos = new ClassCourse(json);
					List<ClassCourseHole> listCosHole = cCos.getListCosHole();
					if (getBack9FirstHole() == 1) {
						int counnt = listCosHole.size();
						for (int ii = 9; ii < counnt; ii++) {
							listCosHole.remove(9);
						}
					}
					else if (getBack9FirstHole() == 10){
						for (int ii = 0; ii < 9; ii++) {
							listCosHole.remove(0);
						}
					}
					// Replacing entry 1 and dropping entry 1 of the map, polygon, satellite and
					// watch lists leaves those lists at size 1, which is the condition under which
					// their loaders load the back nine again for the new course.
					if (listClassCos.size() >= 2)
						listClassCos.remove(1);
					listClassCos.add(cCos);
					if (listClassMap.size() >= 2)
						listClassMap.remove(1);
					if (listClassPolygon.size() >= 2)
						listClassPolygon.remove(1);
					if (listClassSatMap.size() >= 2)
						listClassSatMap.remove(1);
					if (listWatch.size() >= 2)
						listWatch.remove(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Par-only counterpart of checkAndLoadCos, used when the play type is not 1. It fills
	 * listClassPar from ClassSaveOrLoad.LoadPar with the same nine-hole trimming and the same
	 * back-nine recheck.
	 */
	private void checkAndLoadPar () {
		if (listClassPar.size() == 0) {
			try {
				if (getFront9CosId() != null) {
					String json = ClassSaveOrLoad.LoadPar(mContext, getFront9CosId());
					ClassCourse cPar = new ClassCourse(json);
					List<ClassCourseHole> listCosHole = cPar.getListCosHole();
					if (getFront9FirstHole() == 1) {
						int count = listCosHole.size();
						for (int ii = 9; ii < count; ii++) {
							listCosHole.remove(9);
						}
					}
					else if (getFront9FirstHole() == 10){
						for (int ii = 0; ii < 9; ii++) {
							listCosHole.remove(0);
						}
					}
					listClassPar.add(cPar);
				}
				if (getBack9CosId() != null) {
					String json = ClassSaveOrLoad.LoadPar(mContext, getBack9CosId());
					ClassCourse cPar = new ClassCourse(json);
					List<ClassCourseHole> listCosHole = cPar.getListCosHole();
					if (getBack9FirstHole() == 1) {
						int counnt = listCosHole.size();
						for (int ii = 9; ii < counnt; ii++) {
							listCosHole.remove(9);
						}
					}
					else if (getBack9FirstHole() == 10){
						for (int ii = 0; ii < 9; ii++) {
							listCosHole.remove(0);
						}
					}
					listClassPar.add(cPar);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			// The back nine is reloaded when the par list lacks it, when its course id differs, or
			// when the number of its first hole no longer matches the starting hole. The last test
			// requires the stored back-nine entry to hold at least one hole.
			if ((getBack9CosId() != null) && ((listClassPar.size() < 2) || !getBack9CosId().equals(listClassPar.get(1).getCosId()) || (getBack9FirstHole() != listClassPar.get(1).getListCosHole().get(0).getHoleNum()))) {
				try {
					String json = ClassSaveOrLoad.LoadPar(mContext, getBack9CosId());
					ClassCourse cPar = new ClassCourse(json);
					List<ClassCourseHole> listCosHole = cPar.getListCosHole();
					if (getBack9FirstHole() == 1) {
						int counnt = listCosHole.size();
						for (int ii = 9; ii < counnt; ii++) {
							listCosHole.remove(9);
						}
					}
					else if (getBack9FirstHole() == 10){
						for (int ii = 0; ii < 9; ii++) {
							listCosHole.remove(0);
						}
					}
					// The layer lists are cut back to one entry here too, so their loaders will
					// fetch the new back nine.
					if (listClassPar.size() >= 2)
						listClassPar.remove(1);
					listClassPar.add(cPar);
					if (listClassMap.size() >= 2)
						listClassMap.remove(1);
					if (listClassPolygon.size() >= 2)
						listClassPolygon.remove(1);
					if (listClassSatMap.size() >= 2)
						listClassSatMap.remove(1);
					if (listWatch.size() >= 2)
						listWatch.remove(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The state moves to 1 before reading and to 2 after, even when an exception was caught, so
	 * state 2 means the attempt has finished, not that it succeeded.
	 */
	private synchronized void checkAndLoadMap () {
		if (listClassMap.size() == 0) {
			setCheckAndLoadMapType(1);
			try {
				if (getFront9CosId() != null) {
					List<byte[]> by = ClassSaveOrLoad.LoadMap(mContext, getFront9CosId());
					// The trimming works on a copy, so the untouched list "by" can seed the back
					// nine when both nines use the same course; for example, front 1 to 9 and back
					// 10 to 18 of one 18-hole course come from a single read.
					List<byte[]> byF9 = new ArrayList<byte[]>(by);
					ClassMap cMap = new ClassMap(byF9);
					List<byte[]> listMap = cMap.getListMap();
					if (getFront9FirstHole() == 1) {
						int count = listMap.size();
						for (int ii = 9; ii < count; ii++) {
							listMap.remove(9);
						}
					}
					else if (getFront9FirstHole() == 10) {
						for (int ii = 0; ii < 9; ii++) {
							listMap.remove(0);
						}
					}
					listClassMap.add(cMap);
					// The back nine is attempted only inside the front-nine branch, so nothing
					// loads when the front course id is unset.
					if (getBack9CosId() != null) {
						List<byte[]> byB9;
						// When the course ids match, the file is not read a second time.
						if (getFront9CosId().equals(getBack9CosId()))
							byB9 = new ArrayList<byte[]>(by);
						else
							byB9 = ClassSaveOrLoad.LoadMap(mContext, getBack9CosId());
						ClassMap cMapB9 = new ClassMap(byB9);
						List<byte[]> listMapB9 = cMapB9.getListMap();
						if (getBack9FirstHole() == 1) {
							int count = listMapB9.size();
							for (int ii = 9; ii < count; ii++) {
								listMapB9.remove(9);
							}
						}
						else if (getBack9FirstHole() == 10) {
							for (int ii = 0; ii < 9; ii++) {
								listMapB9.remove(0);
							}
						}
						listClassMap.add(cMapB9);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			setCheckAndLoadMapType(2);
		}
		else {
			// If only the front entry exists, only the back nine is loaded. This method does not
			// compare course ids; the course and par loaders remove the stale entry 1 to force
			// this path.
			if (getBack9CosId() != null) {
				if (listClassMap.size() == 1) {
					setCheckAndLoadMapType(1);
					try {
						List<byte[]> byB9 = ClassSaveOrLoad.LoadMap(mContext, getBack9CosId());
						ClassMap cMapB9 = new ClassMap(byB9);
						List<byte[]> listMapB9 = cMapB9.getListMap();
						if (getBack9FirstHole() == 1) {
							int count = listMapB9.size();
							for (int ii = 9; ii < count; ii++) {
								listMapB9.remove(9);
							}
						}
						else if (getBack9FirstHole() == 10) {
							for (int ii = 0; ii < 9; ii++) {
								listMapB9.remove(0);
							}
						}
						listClassMap.add(cMapB9);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					setCheckAndLoadMapType(2);
				}
			}
		}
	}

	/**
	 * Missing polygon data is replaced by a placeholder holding one null hole per counted hole, so
	 * the positional lookups in getPolygonOfThisHole still find a slot.
	 */
	private synchronized void checkAndLoadPolygon () {
		if (listClassPolygon.size() == 0) {
			setCheckAndLoadPolygonType(1);
			try {
				if (getFront9CosId() != null) {
					ClassPolygon cPg = ClassSaveOrLoad.LoadPolygon(mContext, getFront9CosId());
					// If the hole count is still -1, the placeholder loop does not run and the
					// placeholder has no holes.
					if (cPg == null) {
						cPg = new ClassPolygon();
						cPg.setCosId(getFront9CosId());
						for (int ii = 0; ii < getFront9HoleCount(); ii++) {
							cPg.addOneHole(null);
						}
					}
					// The front entry is a new ClassPolygon built from cPg, and cPg itself is used
					// again below when the back nine shares the course id.
					ClassPolygon cPgF9 = new ClassPolygon(cPg);
					List<ClassOneHoleForPolygon> listHoleF9 = cPgF9.getArrayHole();
					if (getFront9FirstHole() == 1) {
						int count = listHoleF9.size();
						for (int ii = 9; ii < count; ii++) {
							listHoleF9.remove(9);
						}
					}
					else if (getFront9FirstHole() == 10) {
						for (int ii = 0; ii < 9; ii++) {
							listHoleF9.remove(0);
						}
					}
					listClassPolygon.add(cPgF9);
					if (getBack9CosId() != null) {
						ClassPolygon cPgB9;
						if (getFront9CosId().equals(getBack9CosId()))
							cPgB9 = new ClassPolygon(cPg);
						else
							cPgB9 = ClassSaveOrLoad.LoadPolygon(mContext, getBack9CosId());
						// Covers both a missing file for a different back-nine course and any null
						// that LoadPolygon returns.
						if (cPgB9 == null) {
							cPgB9 = new ClassPolygon();
							cPgB9.setCosId(getBack9CosId());
							for (int ii = 0; ii < getBack9HoleCount(); ii++) {
								cPgB9.addOneHole(null);
							}
						}
						List<ClassOneHoleForPolygon> listHoleB9 = cPgB9.getArrayHole();
						if (getBack9FirstHole() == 1) {
							int count = listHoleB9.size();
							for (int ii = 9; ii < count; ii++) {
								listHoleB9.remove(9);
							}
						}
						else if (getBack9FirstHole() == 10) {
							for (int ii = 0; ii < 9; ii++) {
								listHoleB9.remove(0);
							}
						}
						listClassPolygon.add(cPgB9);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			setCheckAndLoadPolygonType(2);
		}
		else {
			if ((getBack9CosId() != null)) {
				if (listClassPolygon.size() == 1) {
					setCheckAndLoadPolygonType(1);
					try {
						// Reached when the course or par loader has dropped the old back-nine
						// entry, or when the back nine was added after the first load.
						ClassPolygon cPgB9 = ClassSaveOrLoad.LoadPolygon(mContext, getBack9CosId());
						if (cPgB9 == null) {
							cPgB9 = new ClassPolygon();
							cPgB9.setCosId(getBack9CosId());
							for (int ii = 0; ii < getBack9HoleCount(); ii++) {
								cPgB9.addOneHole(null);
							}
						}
						List<ClassOneHoleForPolygon> listHoleB9 = cPgB9.getArrayHole();
						if (getBack9FirstHole() == 1) {
							int count = listHoleB9.size();
							for (int ii = 9; ii < count; ii++) {
								listHoleB9.remove(9);
							}
						}
						else if (getBack9FirstHole() == 10) {
							for (int ii = 0; ii < 9; ii++) {
								listHoleB9.remove(0);
							}
						}
						listClassPolygon.add(cPgB9);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					setCheckAndLoadPolygonType(2);
				}
			}
		}
	}
	
	/**
	 * Same flow as checkAndLoadMap, except that an empty result is replaced with null
	 * placeholders, so getSatMapOfThisHole can return null for a hole without a satellite image.
	 */
	private synchronized void checkAndLoadSatMap () {
		if (listClassSatMap.size() == 0) {
			setCheckAndLoadSatMapType(1);
			try {
				if (getFront9CosId() != null) {
					List<byte[]> by = ClassSaveOrLoad.LoadSatMap(mContext, getFront9CosId());
					// The copy is trimmed so the original list can seed the back nine when both
					// nines use the same course.
					List<byte[]> byF9 = new ArrayList<byte[]>(by);
					ClassMap cMapF9;
					// For example, with no saved images and a front-nine hole count of 18, the
					// placeholder holds 18 nulls and is then trimmed to nine.
					if (byF9.size() == 0) { 
						cMapF9 = new ClassMap();
						for (int ii = 0; ii < getFront9HoleCount(); ii++) {
							cMapF9.addOneMap(null);
						}
					}
					else {
						cMapF9 = new ClassMap(byF9);
					}
					List<byte[]> listMapF9 = cMapF9.getListMap();
					if (getFront9FirstHole() == 1) {
						int count = listMapF9.size();
						for (int ii = 9; ii < count; ii++) {
							listMapF9.remove(9);
						}
					}
					else if (getFront9FirstHole() == 10) {
						for (int ii = 0; ii < 9; ii++) {
							listMapF9.remove(0);
						}
					}
					listClassSatMap.add(cMapF9);
					if (getBack9CosId() != null) {
						List<byte[]> byB9;
						if (getFront9CosId().equals(getBack9CosId()))
							byB9 = new ArrayList<byte[]>(by);
						else
							byB9 = ClassSaveOrLoad.LoadSatMap(mContext, getBack9CosId());
						ClassMap cMapB9;
						if (byB9.size() == 0) {
							cMapB9 = new ClassMap();
							for (int ii = 0; ii < getBack9HoleCount(); ii++) {
								cMapB9.addOneMap(null);
							}
						}
						else {
							cMapB9 = new ClassMap(byB9);
						}
						List<byte[]> listMapB9 = cMapB9.getListMap();
						if (getBack9FirstHole() == 1) {
							int count = listMapB9.size();
							for (int ii = 9; ii < count; ii++) {
								listMapB9.remove(9);
							}
						}
						else if (getBack9FirstHole() == 10) {
							for (int ii = 0; ii < 9; ii++) {
								listMapB9.remove(0);
							}
						}
						listClassSatMap.add(cMapB9);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			setCheckAndLoadSatMapType(2);
		}
		else {
			if ((getBack9CosId() != null)) {
				if (listClassSatMap.size() == 1) {
					setCheckAndLoadSatMapType(1);
					try {
						// Always reads the back-nine course here, even when it matches the front
						// nine, because the front-nine source list is not kept.
						List<byte[]> byB9 = ClassSaveOrLoad.LoadSatMap(mContext, getBack9CosId());
						ClassMap cMapB9;
						if (byB9.size() == 0) {
							cMapB9 = new ClassMap();
							for (int ii = 0; ii < getBack9HoleCount(); ii++) {
								cMapB9.addOneMap(null);
							}
						}
						else {
							cMapB9 = new ClassMap(byB9);
						}
						List<byte[]> listMapB9 = cMapB9.getListMap();
						if (getBack9FirstHole() == 1) {
							int count = listMapB9.size();
							for (int ii = 9; ii < count; ii++) {
								listMapB9.remove(9);
							}
						}
						else if (getBack9FirstHole() == 10) {
							for (int ii = 0; ii < 9; ii++) {
								listMapB9.remove(0);
							}
						}
						listClassSatMap.add(cMapB9);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					setCheckAndLoadSatMapType(2);
				}
			}
		}
	}
	
	/**
	 * Returns the round's record and creates or repairs it as needed. On the first call it looks
	 * the record up by area id and start date; if none exists, it builds one from the loaded
	 * course and par lists and the players and inserts it. If the stored back nine differs from
	 * the current selection, the back-nine rows are rebuilt.
	 */
	public ClassRecord getRec () {
		if (cRec == null) {
			Log.e("取得Record","目前record = null");
			DBHelper db = DBHelper.createDB(mContext);
			// The record key works only if the start date still matches the string stamped by
			// setRunning(true).
			cRec = db.Rec_Select(getAreaId(), getStartDate());
			if (cRec == null) {
				cRec = new ClassRecord(getListcCos(), getListcPar(), getAreaId(), getAreaName(), getRecUserId(), getRecUserName(), getRecUserEmail(), getFront9CosId(), getFront9CosName(), getBack9CosId(), getBack9CosName(), getStartDate(), getFront9FirstHole(), getFront9MaxHole(), getBack9FirstHole(), getBack9MaxHole());
				db.Rec_InsertInto(cRec);
				Log.e("取得Record","目前record = null , 新增");
			}
			else {
				Log.e("取得Record","目前record != null , 修改");
				//修改後九場
				if ((getBack9CosId() != null) && (!getBack9CosId().equals(cRec.getBack9CosId()) || (getBack9FirstHole() != ((ClassOneHoleForRecord) ((List) cRec.getListUserWithBack9().get(0)).get(0)).getHoleNum()))) {
					// The old back-nine rows are deleted before the updated ones are inserted, so
					// the database never holds both at once.
					db.Rec_DeleteBack9(getAreaId(), getStartDate());
					cRec.UpdateBack9(getListcCos(), getListcPar(), getBack9CosId(), getBack9CosName(), getBack9FirstHole(), getBack9MaxHole());
					db.Rec_InsertIntoBack9(cRec);
				}
			}
		}
		else {
			// The same repair runs on the cached record, so a back-nine change made after the
			// first call still reaches the database.
			if ((getBack9CosId() != null) && (!getBack9CosId().equals(cRec.getBack9CosId()) || (getBack9FirstHole() != ((ClassOneHoleForRecord) ((List) cRec.getListUserWithBack9().get(0)).get(0)).getHoleNum()))) {
				DBHelper db = DBHelper.createDB(mContext);
				db.Rec_DeleteBack9(getAreaId(), getStartDate());
				cRec.UpdateBack9(getListcCos(), getListcPar(), getBack9CosId(), getBack9CosName(), getBack9FirstHole(), getBack9MaxHole());
				db.Rec_InsertIntoBack9(cRec);
			}
		}
		return cRec;
	}
	
	/**
	 * Looks up the record but never creates or repairs it, so the result is null when no record
	 * exists yet.
	 */
	public ClassRecord getRecDirectOrLoad () {
		if (cRec == null) {
			DBHelper db = DBHelper.createDB(mContext);
			cRec = db.Rec_Select(getAreaId(), getStartDate());
		}
		return cRec;
	}
	
	/**
	 * Returns only the in-memory record without any database access; it is null until getRec or
	 * getRecDirectOrLoad has run.
	 */
	public ClassRecord getRecDirect () {
		return cRec;
	}
	
	/**
	 * Starting a round stamps a new start date, which becomes part of the record key. Stopping it
	 * calls ClearAll, which also erases the IsRunning flag just written, so IsRunning() then falls
	 * back to its default of false.
	 */
	public void setRunning (boolean isRunning) {
		this.IsRunning = isRunning;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("IsRunning");
        editor.putBoolean("IsRunning", IsRunning);
        editor.commit();
		if (IsRunning) {
			Date date = new Date();
			// SimpleDateFormat uses the device's default locale and time zone; the resulting
			// string must match exactly for later record lookups.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = sdf.format(date);
			setStartDate(dateString);
		}
		else {
			ClearAll();
		}
	}
	
	/**
	 * Loads on the calling thread: course and map data for play type 1, then the layer chosen by
	 * the map type, or par data otherwise. For map types 1 and 21 the second checkAndLoadMap call
	 * finds the list filled and reads nothing unless the back nine is still missing.
	 */
	public void CheckAndLoadFile () {
		if (getPlayType() == 1) {
			checkAndLoadCos();
			checkAndLoadMap();
			if ((getMapType() == 21) || (getMapType() == 1)) {
				checkAndLoadMap();
			}
			else if ((getMapType() == 20) || (getMapType() == 10)) {
				checkAndLoadPolygon();
			}
			else if ((getMapType() == 2) || (getMapType() == 12)) {
				checkAndLoadSatMap();
			}
		}
		else {
			checkAndLoadPar();
		}
	}
	
	/**
	 * Loads the layer for the current map type on the calling thread and the other two layers on a
	 * new thread. The loaders and the resets are synchronized, so a second load or a reset waits
	 * for the one running; readers wait for each layer's state 2.
	 */
	public void CheckAndLoadOtherFileInBk () {
		// Course data is not loaded here, so CheckAndLoadFile must run first for play type 1; map
		// types outside the three pairs load nothing.
		if (getPlayType() == 1) {
			if ((getMapType() == 21) || (getMapType() == 1)) {
				checkAndLoadMap();
				// No reference to the thread is kept, so completion can only be observed through
				// the load-state getters.
				new Thread(new Runnable() {
					@Override
					public void run() {
						checkAndLoadPolygon();
						checkAndLoadSatMap();
					}
				}).start();
			}
			else if ((getMapType() == 20) || (getMapType() == 10)) {
				checkAndLoadPolygon();
				new Thread(new Runnable() {
					@Override
					public void run() {
						checkAndLoadMap();
						checkAndLoadSatMap();
					}
				}).start();
			}
			else if ((getMapType() == 2) || (getMapType() == 12)) {
				checkAndLoadSatMap();
				new Thread(new Runnable() {
					@Override
					public void run() {
						checkAndLoadMap();
						checkAndLoadPolygon();
					}
				}).start();
			}
		}
		else {
			checkAndLoadPar();
		}
	}
	
	/**
	 * Loads every layer on the calling thread, regardless of the map type.
	 */
	public void CheckAndLoadFile__ () {
		if (getPlayType() == 1) {
			checkAndLoadCos();
			checkAndLoadMap();
			checkAndLoadPolygon();
			checkAndLoadSatMap();
		}
		else {
			checkAndLoadPar();
		}
	}
	
	/**
	 * A missing key keeps the field null, so each call rereads the file until an id is set.
	 */
	public String getFront9CosId () {
		if (Front9CosId == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Front9CosId = settings.getString("Front9CosId", null);
		}
		return Front9CosId;
	}
	/**
	 * A null id removes the key, so a later getter returns null instead of an old value from the
	 * file.
	 */
	public void setFront9CosId (String cosId) {
		this.Front9CosId = cosId;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Front9CosId");
        if (cosId != null)
        	editor.putString("Front9CosId", Front9CosId);
        editor.commit();
	}
	
	/**
	 * Same lazy read as the id getter, using the key "Front9CosName".
	 */
	public String getFront9CosName () {
		if (Front9CosName == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Front9CosName = settings.getString("Front9CosName", null);
		}
		return Front9CosName;
	}
	public void setFront9CosName (String cosName) {
		this.Front9CosName = cosName;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Front9CosName");
        if (cosName != null)
        	editor.putString("Front9CosName", Front9CosName);
        editor.commit();
	}

	/**
	 * Returns null when no back nine is chosen; every loader and getRec use that null to skip
	 * back-nine work.
	 */
	public String getBack9CosId () {
		if (Back9CosId == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Back9CosId = settings.getString("Back9CosId", null);
		}
		return Back9CosId;
	}
	/**
	 * Setting a new id does not reload the back nine by itself; the next loader or getRec call
	 * detects the change.
	 */
	public void setBack9CosId (String cosId) {
		this.Back9CosId = cosId;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Back9CosId");
        if (cosId != null)
        	editor.putString("Back9CosId", Back9CosId);
        editor.commit();
	}
	
	public String getBack9CosName () {
		if (Back9CosName == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Back9CosName = settings.getString("Back9CosName", null);
		}
		return Back9CosName;
	}
	public void setBack9CosName (String cosName) {
		this.Back9CosName = cosName;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Back9CosName");
        if (cosName != null)
        	editor.putString("Back9CosName", Back9CosName);
        editor.commit();
	}
	
	/**
	 * The loaders treat only the values 1 and 10 specially; -1 means the value is unset and makes
	 * every call reread the file.
	 */
	public int getFront9FirstHole () {
		if (Front9FirstHole < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Front9FirstHole = settings.getInt("Front9FirstHole", -1);
		}
		return Front9FirstHole;
	}
	public void setFront9FirstHole (int firstHole) {
		this.Front9FirstHole = firstHole;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Front9FirstHole");
        editor.putInt("Front9FirstHole", Front9FirstHole);
        editor.commit();
	}
	
	/**
	 * Sizes the placeholder polygon and satellite lists; while the value is -1 those placeholders
	 * are empty.
	 */
	public int getFront9HoleCount () {
		if (Front9HoleCount < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Front9HoleCount = settings.getInt("Front9HoleCount", -1);
		}
		return Front9HoleCount;
	}
	public void setFront9HoleCount (int holeCount) {
		this.Front9HoleCount = holeCount;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Front9HoleCount");
        editor.putInt("Front9HoleCount", Front9HoleCount);
        editor.commit();
	}
	
	/**
	 * Passed only to the ClassRecord constructor in getRec.
	 */
	public int getFront9MaxHole () {
		if (Front9MaxHole < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Front9MaxHole = settings.getInt("Front9MaxHole", -1);
		}
		return Front9MaxHole;
	}
	public void setFront9MaxHole (int maxHole) {
		this.Front9MaxHole = maxHole;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Front9MaxHole");
        editor.putInt("Front9MaxHole", Front9MaxHole);
        editor.commit();
	}
	
	/**
	 * The back-nine loaders and getRec compare this value with the number of the first stored
	 * back-nine hole to detect a change of starting hole.
	 */
	public int getBack9FirstHole () {
		if (Back9FirstHole < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Back9FirstHole = settings.getInt("Back9FirstHole", -1);
		}
		return Back9FirstHole;
	}
	public void setBack9FirstHole (int firstHole) {
		this.Back9FirstHole = firstHole;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Back9FirstHole");
        editor.putInt("Back9FirstHole", Back9FirstHole);
        editor.commit();
	}
	
	/**
	 * Sizes the back-nine placeholders and is returned by getHoleCountOfThisHole for positions
	 * above 9.
	 */
	public int getBack9HoleCount () {
		if (Back9HoleCount < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Back9HoleCount = settings.getInt("Back9HoleCount", -1);
		}
		return Back9HoleCount;
	}
	public void setBack9HoleCount (int holeCount) {
		this.Back9HoleCount = holeCount;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Back9HoleCount");
        editor.putInt("Back9HoleCount", Back9HoleCount);
        editor.commit();
	}
	
	/**
	 * Passed to ClassRecord on creation and to UpdateBack9 when the back nine changes.
	 */
	public int getBack9MaxHole () {
		if (Back9MaxHole < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.Back9MaxHole = settings.getInt("Back9MaxHole", -1);
		}
		return Back9MaxHole;
	}
	public void setBack9MaxHole (int maxHole) {
		this.Back9MaxHole = maxHole;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("Back9MaxHole");
        editor.putInt("Back9MaxHole", Back9MaxHole);
        editor.commit();
	}
	
	/**
	 * When no map type is stored, the default is chosen by play type: 1 for play type 1 and 0 for
	 * play type 0. For any other play type the field stays -1 and the file is read again on the
	 * next call.
	 */
	public int getMapType () {
		if (MapType < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			int ii = settings.getInt("MapType", -1);
			if (ii < 0) {
				if (getPlayType() == 1) {
					this.MapType = 1;
					SharedPreferences.Editor editor = settings.edit();
			        editor.remove("MapType");
			        // The stored value stays -1, so this default is not saved and is recomputed
			        // after ClearMemory.
			        editor.putInt("MapType", -1);
			        editor.commit();
				}
				else if (getPlayType() == 0) {
					this.MapType = 0;
					SharedPreferences.Editor editor = settings.edit();
			        editor.remove("MapType");
			        editor.putInt("MapType", -1);
			        editor.commit();
				}
			}
			else
				this.MapType = settings.getInt("MapType", -1);
		}
		return MapType;
	}
	public void setMapType (int mapType) {
		this.MapType = mapType;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("MapType");
        editor.putInt("MapType", MapType);
        editor.commit();
	}
	
	/**
	 * Lazily read like the other integer settings; -1 means unset.
	 */
	public int getMapOrRec () {
		if (MapOrRec < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.MapOrRec = settings.getInt("MapOrRec", -1);
		}
		return MapOrRec;
	}
	public void setMapOrRec (int mapOrRec) {
		this.MapOrRec = mapOrRec;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("MapOrRec");
        editor.putInt("MapOrRec", MapOrRec);
        editor.commit();
	}
	
	/**
	 * Stored under the key "indexOfRun"; a missing key yields -1, which none of the per-hole
	 * getters treats as a special case.
	 */
	public float getIndexOfPlay () {
		if (indexOfRun < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.indexOfRun = settings.getFloat("indexOfRun", -1);
		}
		return indexOfRun;
	}
	public void setIndexOfPlay (float index) {
		this.indexOfRun = index;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("indexOfRun");
        editor.putFloat("indexOfRun", indexOfRun);
        editor.commit();
	}
	
	/**
	 * Stored under the lowercase key "playType", unlike the other keys, which match their field
	 * names.
	 */
	public int getPlayType() {
		if (PlayType < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.PlayType = settings.getInt("playType", -1);
		}
		return PlayType;
	}
	public void setPlayType (int playType) {
		this.PlayType = playType;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("playType");
        editor.putInt("playType", PlayType);
        editor.commit();
	}
	
	/**
	 * Returns null when no round has been started, and getRec then looks the record up with a null
	 * date.
	 */
	public String getStartDate () {
		if (StartDate == null) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.StartDate = settings.getString("StartDate", null);
		}
		return StartDate;
	}
	public void setStartDate (String startDate) {
		this.StartDate = startDate;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("StartDate");
        editor.putString("StartDate", StartDate);
         editor.commit();
	}
	
	/**
	 * Reads the field directly instead of calling getIndexOfPlay, so after a reset it sees -1
	 * until another getter reloads the index. Positions 0 and 9.5 give -1, and other values are
	 * truncated; for example, 12.0 gives 12.
	 */
	public int getHoleNum () {
		if ((indexOfRun == 0) || (indexOfRun == 9.5))
			return -1;
		else {
			if (indexOfRun <= 9)
				return ((int) indexOfRun);
			else
				return ((int) indexOfRun);
		}
	}
	
	/**
	 * Par for the current position: 0 and 9.5 read the first front-nine hole, positions up to 9
	 * read front index position - 1, and higher positions read back index position - 10 (12 →
	 * back-nine index 2). It uses the course list for any play type other than 0, whereas
	 * getThisHole uses it only for play type 1.
	 */
	public int getParOfThisHole (){
		if ((getIndexOfPlay() == 0) || (getIndexOfPlay() == 9.5))
			if (getPlayType() != 0)
				return getListcCos().get(0).getListCosHole().get(0).getPar();
			else
				return getListcPar().get(0).getListCosHole().get(0).getPar();
		else {
			if (getIndexOfPlay() <= 9) {
				if (getPlayType() != 0) {
					ClassCourseHole cCosH = getListcCos().get(0).getListCosHole().get(((int) getIndexOfPlay()) - 1);
					return cCosH.getPar();
				}
				else {
					ClassCourseHole cCosH = getListcPar().get(0).getListCosHole().get(((int) getIndexOfPlay()) - 1);
					return cCosH.getPar();
				}
			}
			else {
				if (getPlayType() != 0) {
					ClassCourseHole cCosH = getListcCos().get(1).getListCosHole().get(((int) getIndexOfPlay()) - 9 - 1);
					return cCosH.getPar();
				}
				else {
					ClassCourseHole cCosH = getListcPar().get(1).getListCosHole().get(((int) getIndexOfPlay()) -9 - 1);
					return cCosH.getPar();
				}
			}
		}
	}
	
	/**
	 * Returns 0 for the special positions, otherwise the hole count of the nine that the position
	 * falls in.
	 */
	public int getHoleCountOfThisHole (){
		if ((getIndexOfPlay() == 0) || (getIndexOfPlay() == 9.5))
			return 0;
		else {
			if (getIndexOfPlay() <= 9) {
				return getFront9HoleCount();
			}
			else {
				return getBack9HoleCount();
			}
		}
	}
	
	/**
	 * Requires the polygon layer to be loaded; position 9.5 returns the front nine's first hole,
	 * just like position 0.
	 */
	public ClassOneHoleForPolygon getPolygonOfThisHole () {
		if ((getIndexOfPlay() == 0) || (getIndexOfPlay() == 9.5))
			return getListcPolygon().get(0).getArrayHole().get(0);
		else {
			if (getIndexOfPlay() <= 9) {
				return getListcPolygon().get(0).getArrayHole().get(((int) getIndexOfPlay()) - 1);
			}
			else {
				return getListcPolygon().get(1).getArrayHole().get(((int) getIndexOfPlay()) - 9 - 1);
			}
		}
	}
	
	/**
	 * The result can be null when the hole's slot came from a placeholder list.
	 */
	public byte[] getSatMapOfThisHole () {
		if ((getIndexOfPlay() == 0) || (getIndexOfPlay() == 9.5))
			return getListcSatMap().get(0).getListMap().get(0);
		else {
			if (getIndexOfPlay() <= 9) {
				return getListcSatMap().get(0).getListMap().get(((int) getIndexOfPlay()) - 1);
			}
			else {
				return getListcSatMap().get(1).getListMap().get(((int) getIndexOfPlay()) - 9 - 1);
			}
		}
	}
	
	/**
	 * Same position-to-index mapping as getParOfThisHole, but it returns the whole hole object and
	 * picks the course list only when the play type is 1.
	 */
	public ClassCourseHole getThisHole () {
		if ((getIndexOfPlay() == 0) || (getIndexOfPlay() == 9.5))
			if (getPlayType() == 1)
				return getListcCos().get(0).getListCosHole().get(0);
			else
				return getListcPar().get(0).getListCosHole().get(0);
		else {
			if (getIndexOfPlay() <= 9) {
				if (getPlayType() == 1) {
					return getListcCos().get(0).getListCosHole().get(((int) getIndexOfPlay()) - 1);
				}
				else {
					return getListcPar().get(0).getListCosHole().get(((int) getIndexOfPlay()) - 1);
				}
			}
			else {
				if (getPlayType() == 1) {
					return getListcCos().get(1).getListCosHole().get(((int) getIndexOfPlay()) - 9 - 1);
				}
				else {
					return getListcPar().get(1).getListCosHole().get(((int) getIndexOfPlay()) - 9 - 1);
				}
			}
		}
	}
	
	/**
	 * Positions 0 and 9.5 both satisfy the test "<= 9", so both give the front nine's name.
	 */
	public String getCourseName () {
		return (getIndexOfPlay() <= 9 ? getFront9CosName() : getBack9CosName());
	}
	
	/**
	 * The list getters return the live lists, which ClearAll and ClearMemory empty in place.
	 */
	public List<ClassCourse> getListcCos () {
		return listClassCos;
	}
	
	public List<ClassMap> getListcMap () {
		return listClassMap;
	}
	
	public List<ClassMap> getListcSatMap () {
		return listClassSatMap;
	}
	
	public List<ClassPolygon> getListcPolygon () {
		return listClassPolygon;
	}
	
	public List<ClassCourse> getListcPar () {
		return listClassPar;
	}
	
	public List<byte[]> getListWatch () {
		return listWatch;
	}
	
	/**
	 * Refills from the file only while the list is empty. The number of entries follows the player
	 * names, so a missing id key adds a null and keeps slots aligned with the names.
	 */
	public List<String> getRecUserId () {
		if (RecUserId.size() == 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			for (int ii = 0; ii < 4; ii++) {
				if (ii >= getRecUserName().size())
					break;
				String Id = settings.getString("RecUserId" + (ii + 1), null);
				RecUserId.add(Id);
			}
		}
		return RecUserId;
	}
	/**
	 * The key suffix is the size after adding, so the third player is stored as "RecUserId3".
	 * Nothing here caps the count, but the reload reads at most four.
	 */
	public void AddRecUserId (String userId) {
		RecUserId.add(userId);
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("RecUserId"+RecUserId.size());
        editor.putString("RecUserId"+RecUserId.size(), userId);
        editor.commit();
	}
	/**
	 * All four keys are removed and the remaining entries are rewritten from 1, so later players
	 * move down; for example, deleting index 1 from [a, b, c] stores a under 1 and c under 2 and
	 * removes key 3.
	 */
	public void DelRecUserId (int index) {
		RecUserId.remove(index);
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("RecUserId1");
        editor.remove("RecUserId2");
        editor.remove("RecUserId3");
        editor.remove("RecUserId4");
        for (int ii = 0; ii < RecUserId.size(); ii++)
        	editor.putString("RecUserId"+(ii+1), RecUserId.get(ii));
        editor.commit();
	}
	
	/**
	 * Like getRecUserId, the count comes from the player names, and missing emails load as null
	 * entries.
	 */
	public List<String> getRecUserEmail () {
		if (RecUserEmail.size() == 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			for (int ii = 0; ii < 4; ii++) {
				if (ii >= getRecUserName().size())
					break;
				String Email = settings.getString("RecUserEmail" + (ii + 1), null);
				RecUserEmail.add(Email);
			}
		}
		return RecUserEmail;
	}
	/**
	 * The key suffix is the list size after adding, matching the slot numbering of the name and id
	 * keys.
	 */
	public void AddRecUserEmail (String email) {
		RecUserEmail.add(email);
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("RecUserEmail"+RecUserEmail.size());
        editor.putString("RecUserEmail"+RecUserEmail.size(), email);
        editor.commit();
	}
	/**
	 * Rewrites the key sequence from 1 so it stays gap-free, like DelRecUserId.
	 */
	public void DelRecUserEmail (int index) {
		RecUserEmail.remove(index);
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("RecUserEmail1");
        editor.remove("RecUserEmail2");
        editor.remove("RecUserEmail3");
        editor.remove("RecUserEmail4");
        for (int ii = 0; ii < RecUserEmail.size(); ii++)
        	editor.putString("RecUserEmail"+(ii+1), RecUserEmail.get(ii));
        editor.commit();

	}
	
	/**
	 * Reads names until the first missing key, up to four. This list defines the number of players
	 * that the id and email reloads use.
	 */
	public List<String> getRecUserName () {
		if (RecUserName.size() == 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			for (int ii = 0; ii < 4; ii++) {
				String Name = settings.getString("RecUserName" + (ii + 1), null);
				if (Name == null)
					break;
				RecUserName.add(Name);
			}
		}
		return RecUserName;
	}
	/**
	 * The name, id and email lists must be added to in the same order, so that the same suffix
	 * refers to the same player in all three.
	 */
	public void AddRecUserName (String name) {
		RecUserName.add(name);
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("RecUserName"+RecUserName.size());
        editor.putString("RecUserName"+RecUserName.size(), name);
        editor.commit();
	}
	/**
	 * Deleting from only one of the three lists shifts its slots relative to the other two.
	 */
	public void DelRecUserName (int index) {
		RecUserName.remove(index);
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("RecUserName1");
        editor.remove("RecUserName2");
        editor.remove("RecUserName3");
        editor.remove("RecUserName4");
        for (int ii = 0; ii < RecUserName.size(); ii++)
        	editor.putString("RecUserName"+(ii+1), RecUserName.get(ii));
        editor.commit();
	}
	
	/**
	 * Unlike the map-type default, the default value 1 is written back to the file on the first
	 * read.
	 */
	public int IsShowObj () {
		if (IsShowObj < 0) {
			SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
			this.IsShowObj = settings.getInt("IsShowObj", -1);
			if (IsShowObj == -1) {
				this.IsShowObj = 1;
				SharedPreferences.Editor editor = settings.edit();
		        editor.remove("IsShowObj");
		        editor.putInt("IsShowObj", IsShowObj);
		        editor.commit();
			}
		}
		return IsShowObj;
	}
	public void setIsShowObj (int isShowObj) {
		this.IsShowObj = isShowObj;
		SharedPreferences settings = mContext.getSharedPreferences("SomethingGPSPlayRun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.remove("IsShowObj");
        editor.putInt("IsShowObj", isShowObj);
        editor.commit();
	}
	
	/**
	 * Not persisted, so this flag is false again after a reset or a restart.
	 */
	public boolean IsCheckRecFromSocial () {
		return IsCheckRecFromSocial;
	}
	public void setCheckRecFromSocial (boolean isCheck) {
		this.IsCheckRecFromSocial = isCheck;
	}
	
	public void StartRunForCheckRec () {
	}
	
	/**
	 * The state getters and setters are not synchronized; callers poll them while the loaders run
	 * on another thread.
	 */
	public int getCheckAndLoadMapType () {
		return checkAndLoadMapType;
	}
	public void setCheckAndLoadMapType (int type) {
		this.checkAndLoadMapType = type;
	}

	public int getCheckAndLoadSatMapType () {
		return checkAndLoadSatMapType;
	}
	public void setCheckAndLoadSatMapType (int type) {
		this.checkAndLoadSatMapType = type;
	}

	public int getCheckAndLoadPolygonType () {
		return checkAndLoadPolygonType;
	}
	public void setCheckAndLoadPolygonType (int type) {
		this.checkAndLoadPolygonType = type;
	}

	/**
	 * Reset together with the other load states, but no loader in this class changes it.
	 */
	public int getCheckAndLoadWatchType () {
		return checkAndLoadWatchType;
	}
	public void setCheckAndLoadWatchType (int type) {
		this.checkAndLoadWatchType = type;
	}
}
