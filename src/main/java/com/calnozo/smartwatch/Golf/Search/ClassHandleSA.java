/*
 * Parses a JSON list of states into two parallel lists, names in listState and ids in listSA, and
 * also registers each entry as a BroserDataSet through the inherited addBroserDataSet. The
 * list-based constructor instead rebuilds both lists from existing BroserDataSet objects without
 * registering anything. getList and getListTYAR return the same two lists under the
 * SearchListInterface method names.
 */
package com.calnozo.smartwatch.Golf.Search;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleSA  extends ClassHandleDataSet implements SearchListInterface{
	public ClassHandleSA(String json) throws JSONException{
		JSONObject jo = new JSONObject(json);
		JsonToCT(jo);
	}
	
	/**
	 * Leaves both lists null until JsonTo is called.
	 */
	public ClassHandleSA(){
		
	}
	
	public ClassHandleSA(List<BroserDataSet> list){
		listState = new ArrayList<String>();
		listSA = new ArrayList<String>();
		for(BroserDataSet broserDataSet : list){
			listState.add(broserDataSet._name);
			listSA.add(broserDataSet._id);
		}
	}


	public void JsonTo(JSONObject jo) throws JSONException {
		JsonToCT(jo);		
	}
	
	/**
	 * Expects the outer object to hold a string under "NewDataSet" that is itself JSON and is
	 * parsed a second time.
	 */
	private void JsonToCT(JSONObject jo) throws JSONException{
		boolean IsFromArray = false;
		
		String json = jo.getString("NewDataSet");
		jo = new JSONObject(json);
		// "dt" is either a single object or an array of objects
		try{	
       		// A JSONException from this probe means "dt" is not an array; if it is missing
       		// altogether, getJSONObject below throws instead.
       		jo.getJSONArray("dt");
       		IsFromArray = true;
       	}catch(JSONException E){
       		IsFromArray = false;
       	}
		
		// The lists are replaced, not appended to, so each parse drops the previous names and ids.
		listState = new ArrayList<String>();
		listSA = new ArrayList<String>();
       	
		if(!IsFromArray){
       		JSONObject joCT = jo.getJSONObject("dt");
       		String StateId;
			// A missing id becomes an empty string, and present values are URL-decoded, so
			// "New%20York" becomes "New York".
			if(joCT.isNull("Stateid"))	StateId = "";
       		else StateId = URLDecoder.decode(joCT.getString("Stateid"));
       		String StateName;
       		
       		if(joCT.isNull("StateName"))StateName = "Other";
       		else StateName = URLDecoder.decode(joCT.getString("StateName"));
       		// A literal "null" string is treated the same as a missing name.
       		if(StateName.equals("null"))
       			StateName = "Other";
       		
       		// The tag joins "SA" with the getSearchCT value from the ClassGlobeValues instance.
       		addBroserDataSet(new BroserDataSet("SA" + ClassGlobeValues.getInstance(null).getSearchCT(),StateId,StateName));
       		listState.add(StateName);
       		listSA.add(StateId);
       	}else{
       		JSONArray ja = jo.getJSONArray("dt");
       		for(int ii=0;ii<ja.length();ii++){
       			// Each array element is read as a string and parsed again into its own JSONObject.
       			JSONObject joCT = new JSONObject(ja.getString(ii));
       			String StateId;
       			if(joCT.isNull("Stateid"))	StateId = "";
           		else StateId = URLDecoder.decode(joCT.getString("Stateid"));
           		String StateName;
           		if(joCT.isNull("StateName"))StateName = "Other";
           		else StateName = URLDecoder.decode(joCT.getString("StateName"));
           		if(StateName.equals("null"))
           			StateName = "Other";
           		
           		addBroserDataSet(new BroserDataSet("SA" + ClassGlobeValues.getInstance(null).getSearchCT(),StateId,StateName));
           		// One entry is added to each list per element, so index i in listState always
           		// matches index i in listSA.
           		listState.add(StateName);
				listSA.add(StateId);
			}
       	}
	}

    private List<String> listState;
    private List<String> listSA;
	
	
    public List<String> getListState(){ return listState; }
    public List<String> getListSA(){ return listSA; }
	public List<String> getListTYAR() {
		return getListSA();
	}
	public List<String> getList() {
		return getListState();
	}
}
