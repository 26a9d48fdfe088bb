/*
 * Groups courses by area: each addOne call either creates a ClassHandleOneAR for an area id not
 * yet seen or adds the course to the existing one. listArea, listAR and listClassAR are parallel
 * lists in which index i in each refers to the same area, and every add, single delete and clear
 * touches all three. The JSON constructor reads the "dt" entries under "NewDataSet" and feeds each
 * one through addOne. Callers set indexOfChoiceDelete, or the flags returned by getArrayCheck,
 * before calling the matching delete method. The delete methods clear the shared play round when
 * it belongs to a deleted area, then remove the area's database rows and the play file of each of
 * its courses.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.content.Context;
import android.util.Log;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleAR
{
	/**
	 * Area names, area ids and area objects, kept index-aligned, so a position found in listAR is
	 * used to read the other two.
	 */
	private List<String> listArea;
	private List<String> listAR;
	private List<ClassHandleOneAR> listClassAR;
	/**
	 * Set to -1 by the JSON constructor to mean nothing is selected or chosen; the no-argument
	 * constructor leaves both at 0.
	 */
	private int indexOfSelectedAr;
	private int indexOfChoiceDelete;
	public ClassHandleAR(String json) throws JSONException
	{
		indexOfSelectedAr = -1;
		indexOfChoiceDelete = -1;
		JSONObject jo = new JSONObject(json);
		
		JsonToCY(jo);
	}
	
	public ClassHandleAR()
	{
		listArea = new ArrayList<String>();
		listAR = new ArrayList<String>();
		listClassAR = new ArrayList<ClassHandleOneAR>();
	}
	
	/**
	 * The area is looked up by its id AR with a linear indexOf, and the Area name is stored only
	 * when the area is first seen. For example, addOne("X","5",…,c1) then addOne("Y","5",…,c2)
	 * gives one entry named "X" holding c1 and c2.
	 */
	public void addOne(String Area, String AR, String cosId, String cosName, String cosNameLocal, String cosNameSub, int holeCount)
	{
		if (listAR.indexOf(AR)<0)
		{
			ClassHandleOneAR cHandleOAR = new ClassHandleOneAR(AR, Area);
			cHandleOAR.addCos(cosId, cosName, cosNameLocal, cosNameSub, holeCount);
			listClassAR.add(cHandleOAR);
			listArea.add(Area);
			listAR.add(AR);
		}
		else
			listClassAR.get(listAR.indexOf(AR)).addCos(cosId, cosName, cosNameLocal, cosNameSub, holeCount);
	}
	/**
	 * Same grouping as the shorter overload, but it also passes the download flags to the course.
	 * The beacon flag is set only when the area is created, so later courses in that area do not
	 * change it.
	 */
	public void addOne(String Area, String AR, String cosId, String cosName, String cosNameLocal, String cosNameSub, int holeCount, boolean isDLPar, boolean isDLCos, boolean isDLMap, boolean isDLSatMap, boolean isDLPolygon, boolean isBeacon)
	{
		if (listAR.indexOf(AR)<0)
		{
			ClassHandleOneAR cHandleOAR = new ClassHandleOneAR(AR, Area);
			cHandleOAR.addCos(cosId, cosName, cosNameLocal, cosNameSub, holeCount, isDLPar, isDLCos, isDLMap, isDLSatMap, isDLPolygon);
			cHandleOAR.setHasBeacon(isBeacon);
			listClassAR.add(cHandleOAR);
			listArea.add(Area);
			listAR.add(AR);
		}
		else
			listClassAR.get(listAR.indexOf(AR)).addCos(cosId, cosName, cosNameLocal, cosNameSub, holeCount, isDLPar, isDLCos, isDLMap, isDLSatMap, isDLPolygon);
	}
	
	/**
	 * Rebuilds all three lists from scratch. If the "NewDataSet" value is the text "null", the
	 * lists stay empty.
	 */
	private void JsonToCY(JSONObject jo) throws JSONException
	{
		listArea = new ArrayList<String>();
		listAR = new ArrayList<String>();
		listClassAR = new ArrayList<ClassHandleOneAR>();
		String json = "";
		json = jo.getString("NewDataSet");
		if(!json.equals("null"))
		{
			JSONObject jo2 = new JSONObject(json);
			JSONArray ja;
			boolean isJsonArray = false;
			// "dt" can be either a single object or an array. A failed getJSONArray is taken to
			// mean the single-object form.
			try
			{
				ja = jo2.getJSONArray("dt");
				isJsonArray = true;
			}
			catch (JSONException e)
			{
				isJsonArray = false;
			}

			if (!isJsonArray)
			{
				
				JSONObject joOne = jo2.getJSONObject("dt");
				
				// Null fields become empty strings, and a null HoleCount becomes 18. A HoleCount
				// that is not numeric throws NumberFormatException out of the constructor.
				String _cosId, _cosName, _cosNameLocal, _cosNameSub, _AR, _AreaName;
				int holeCount;
				
				//球場ID
				_cosId = joOne.isNull("Courseid") ? "" : URLDecoder.decode(joOne.getString("Courseid"));
				
				//球場名稱(中文)
				_cosName = joOne.isNull("CourseName") ? "" : URLDecoder.decode(joOne.getString("CourseName"));
				
				//球場名稱(當地語言)
				_cosNameLocal = joOne.isNull("CourseNameLocal") ? "" : URLDecoder.decode(joOne.getString("CourseNameLocal"));
				
				//球場名稱(第二語言)
				_cosNameSub = joOne.isNull("CourseNameSub") ? "" : URLDecoder.decode(joOne.getString("CourseNameSub"));
				
				//洞數
				holeCount = joOne.isNull("HoleCount") ? 18 : Integer.parseInt(URLDecoder.decode(joOne.getString("HoleCount")));
				
				
				
				//球場區域ID
				_AR = joOne.isNull("CourseAreaid") ? "" : URLDecoder.decode(joOne.getString("CourseAreaid"));
				
				//球場區域(中文)
				_AreaName = joOne.isNull("CourseAreaName") ? "" : URLDecoder.decode(joOne.getString("CourseAreaName"));
				
				addOne(_AreaName, _AR, _cosId, _cosName, _cosNameLocal, _cosNameSub, holeCount);
			}
			else
			{
				ja = jo2.getJSONArray("dt");
				
				for(int ii = 0 ; ii< ja.length(); ii++)
				{
					// Each array element is re-parsed from its string form into its own
					// JSONObject.
					JSONObject joOne = new JSONObject(ja.getString(ii));
					String _cosId, _cosName, _cosNameLocal, _cosNameSub, _AR, _AreaName;
					int holeCount;
					
					//球場ID
					_cosId = joOne.isNull("Courseid") ? "" : URLDecoder.decode(joOne.getString("Courseid"));
					
					//球場名稱(中文)
					_cosName = joOne.isNull("CourseName") ? "" : URLDecoder.decode(joOne.getString("CourseName"));
					
					//球場名稱(當地語言)
					_cosNameLocal = joOne.isNull("CourseNameLocal") ? "" : URLDecoder.decode(joOne.getString("CourseNameLocal"));
					
					//球場名稱(第二語言)
					_cosNameSub = joOne.isNull("CourseNameSub") ? "" : URLDecoder.decode(joOne.getString("CourseNameSub"));
					
					//洞數
					holeCount = joOne.isNull("HoleCount") ? 18 : Integer.parseInt(URLDecoder.decode(joOne.getString("HoleCount")));
					
					
					//球場區域ID
					_AR = joOne.isNull("CourseAreaid") ? "" : URLDecoder.decode(joOne.getString("CourseAreaid"));
					
					//球場區域(中文)
					_AreaName = joOne.isNull("CourseAreaName") ? "" : URLDecoder.decode(joOne.getString("CourseAreaName"));
					
					addOne(_AreaName, _AR, _cosId, _cosName, _cosNameLocal, _cosNameSub, holeCount);
				}	
			}
		}
	}
	private void sort()
	{
		List<String> tListArea = new ArrayList<String>();
		List<String> tlistAR = new ArrayList<String>();
		List<ClassHandleOneAR> tListClassAR = new ArrayList<ClassHandleOneAR>();
		Log.d("size", "listClassAR:" + listClassAR.size());
		List<Integer> INDEX = new ArrayList<Integer>();
		char ch = 'a';
		char CH = 'A';
		for (int Ch_index = 0; Ch_index<26; Ch_index++)
		{
			for (int index = 0 ; index<listClassAR.size(); index++)
			{
				if (INDEX.indexOf(index)<0)
				{
					ClassHandleOneAR classHandleOneAR = listClassAR.get(index);
					
					String chStr = String.valueOf((char)(ch + Ch_index));
					String CHStr = String.valueOf((char)(CH + Ch_index));
					Log.d("ChStr", chStr + " " + CHStr);
					
					if (classHandleOneAR.getAreaName().startsWith(chStr) || classHandleOneAR.getAreaName().startsWith(CHStr))
					{
						tListClassAR.add(classHandleOneAR);
						tlistAR.add(listAR.get(index));
						tListArea.add(listArea.get(index));
						INDEX.add(index);
					}
				}
			}
		}
		
		INDEX.clear();
		
		if (tListClassAR.size() != 0)
		{
			listClassAR = tListClassAR;
			listAR = tlistAR;
			listArea = tListArea;
			System.gc();
		}
	}
	
	public List<String> getListArea(){return listArea;}
	public List<String> getListAR(){return listAR;}
	public List<ClassHandleOneAR> getListClassAR(){return listClassAR;}
	
	public int getSelectedAR(){return indexOfSelectedAr;}
	public void setSelectedAr(int i){indexOfSelectedAr = i;}
	
	public int getIndexOfChoiceDelete(){return indexOfChoiceDelete;}
	public void setIndexOfChoiceDelete(int i){indexOfChoiceDelete = i;}
	
	/**
	 * Requires indexOfChoiceDelete to be a valid index; the default of -1 makes listAR.get throw
	 * IndexOutOfBoundsException. The play round is cleared only if its area id equals the deleted
	 * one.
	 */
	public void DeleteFileWithChoice(Context c)
	{
		String AreaId = listAR.get(indexOfChoiceDelete);
		ClassPlayRound cPR = ClassGlobeValues.getInstance(c).getPlayRound();
		if(cPR.getAreaId() != null)
			if(cPR.getAreaId().equals(AreaId))
	    		cPR.ClearAll();
		
		DBHelper mHelper = DBHelper.createDB(c);
		mHelper.MyCos_Delete(listAR.get(indexOfChoiceDelete));
		for(int ii = 0; ii < listClassAR.get(indexOfChoiceDelete).getListCos().size(); ii++)
		{
			String CosId = listClassAR.get(indexOfChoiceDelete).getListCos().get(ii).getCosId();
			ClassSaveOrLoad.DeletePlayFile(c, CosId);
		}

		// The removals come last because the loop above still reads listAR and listClassAR at this
		// index.
		listAR.remove(indexOfChoiceDelete);
		listArea.remove(indexOfChoiceDelete);
		listClassAR.remove(indexOfChoiceDelete);
	}
	
	/**
	 * Per-area check flags. The array is sized once from listAR on first access.
	 */
	private boolean[] arCheck;
	/**
	 * Deletes the database rows and play files of every area whose flag is true. The three lists
	 * are not changed here, so each checked index keeps pointing at the same area throughout the
	 * loop.
	 */
	public void DeleteFileWithMutiChoice(Context c)
	{
		boolean[] tempCheck = getArrayCheck();
		for(int i = 0 ; i < getArrayCheck().length ; i++)
		{
			if(tempCheck[i])
			{
				String AreaId = listAR.get(i);
				ClassPlayRound cPR = ClassGlobeValues.getInstance(c).getPlayRound();
				if(cPR.getAreaId() != null)
					if(cPR.getAreaId().equals(AreaId))
						cPR.ClearAll();
				
				DBHelper mHelper = DBHelper.createDB(c);
				mHelper.MyCos_Delete(listAR.get(i));
				for(int ii = 0; ii < listClassAR.get(i).getListCos().size(); ii++)
				{
					String CosId = listClassAR.get(i).getListCos().get(ii).getCosId();
					ClassSaveOrLoad.DeletePlayFile(c, CosId);
				}
			}
		}
	}
	
	/**
	 * Clears the play round unconditionally, then uses the argument-free delete calls for the
	 * database and play files before emptying the lists.
	 */
	public void DeleteAllFile(Context c)
	{
		ClassPlayRound cPR = ClassGlobeValues.getInstance(c).getPlayRound();
		cPR.ClearAll();
		
		DBHelper mHelper = DBHelper.createDB(c);
		mHelper.MyCos_Delete();
		
		ClassSaveOrLoad.DeletePlayFile(c);
		
		listAR.clear();
		listArea.clear();
		listClassAR.clear();
	}

	/**
	 * Created lazily with every flag false. Later changes to listAR do not resize it, so its
	 * length reflects the list size at the first call.
	 */
	public boolean[] getArrayCheck()
	{
		if(arCheck == null)
		{
			arCheck = new boolean[listAR.size()];
			for(int i = 0 ; i < listAR.size() ; i++)
				arCheck[i] = false;
		}
		return arCheck;
	}
}
