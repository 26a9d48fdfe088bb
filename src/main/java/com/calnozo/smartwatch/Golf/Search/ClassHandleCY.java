/*
 * Builds index-aligned city-name and city-id lists from the "dt" entries under "NewDataSet", which
 * may be a single object or an array. Missing ids become "", and missing names or the text "null"
 * become "Other". Each entry is also added to the inherited list as a BroserDataSet whose type is
 * "CY" followed by the current search country and search area read from ClassGlobeValues. As a
 * result, the recorded entries depend on that global search state at parse time.
 */
package com.calnozo.smartwatch.Golf.Search;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleCY extends ClassHandleDataSet implements SearchListInterface
{
	private List<String> listCity;
	private List<String> listCY;

	public ClassHandleCY(String json) throws JSONException
	{
		JSONObject jo = new JSONObject(json);
		JsonToCY(jo);
	}
	/**
	 * Rebuilds the lists from stored entries only; nothing is added to the inherited list.
	 */
	public ClassHandleCY(List<BroserDataSet> list) {

		listCity = new ArrayList<String>();
		listCY = new ArrayList<String>();
		for (BroserDataSet broserDataSet : list) {
			listCity.add(broserDataSet._name);
			listCY.add(broserDataSet._id);
		}
	}
	/**
	 * Leaves both lists null until JsonTo is called.
	 */
	public ClassHandleCY()
	{

	}
	@Override
	public void JsonTo(JSONObject jo) throws JSONException
	{
		JsonToCY(jo);
	}
	/**
	 * Replaces both lists but appends to the inherited list, so repeated calls accumulate data set
	 * entries.
	 */
	public void JsonToCY(JSONObject jo) throws JSONException
	{
		listCity = new ArrayList<String>();
		listCY = new ArrayList<String>();
		
		JSONArray ja;
		JSONObject jo2;
		String json = jo.getString("NewDataSet");
		jo2 = new JSONObject(json);
		boolean isJsonArray = false;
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
			JSONObject joOneCT;
			joOneCT = jo2.getJSONObject("dt");
			String _cy, _city;
			_cy = joOneCT.isNull("Cityid") ? "" : URLDecoder.decode(joOneCT.getString("Cityid"));
			_city = joOneCT.isNull("CityName") ? "Other" : URLDecoder.decode(joOneCT.getString("CityName"));

			if (_city.equals("null"))
				_city = "Other";

			// The type tag is built once per entry from the global search country and area, e.g.
			// "CY" + country + area.
			super.addBroserDataSet(new BroserDataSet("CY" + ClassGlobeValues.getInstance(null).getSearchCT() + ClassGlobeValues.getInstance(null).getSearchSA(),
					_cy, _city));

			listCity.add(_city);
			listCY.add(_cy);

		}
		else
		{
			ja = jo2.getJSONArray("dt");
			for (int ii = 0; ii < ja.length(); ii++)
			{
				JSONObject joOneCT;
				joOneCT = new JSONObject(ja.getString(ii));
				String _cy, city;
				_cy = joOneCT.isNull("Cityid") ? "" : URLDecoder.decode(joOneCT.getString("Cityid"));
				city = joOneCT.isNull("CityName") ? "Other" : URLDecoder.decode(joOneCT.getString("CityName"));

				if (city.equals("null"))
					city = "Other";
				super.addBroserDataSet(new BroserDataSet("CY" + ClassGlobeValues.getInstance(null).getSearchCT() + ClassGlobeValues.getInstance(null).getSearchSA(),
						_cy, city));

				listCity.add(city);
				listCY.add(_cy);
			}
		}
	}

	public List<String> getListCity(){return listCity;}
	public List<String> getListCY(){return listCY;}
	@Override
	public List<String> getList()
	{
		return getListCity();
	}
	@Override
	public List<String> getListTYAR()
	{
		return getListCY();
	}
}
