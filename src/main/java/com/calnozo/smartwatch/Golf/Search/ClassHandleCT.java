/*
 * Builds two index-aligned lists, country names and country ids, and also records each entry as a
 * "CT"-typed BroserDataSet in the inherited list. The JSON form reads "dt" under "NewDataSet",
 * which may be a single object or an array; in the array form, id "17" is always placed first. The
 * "CTFromSocial" form reads the "Country" array inside "tb". Another constructor rebuilds the
 * lists from existing BroserDataSet entries without adding any to the inherited list.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleCT extends ClassHandleDataSet implements SearchListInterface
{
	private List<String> listCountry;
	private List<String> listCT;

	/**
	 * JsonString={"NewDataSet":["dt":[{"Countryid":"1","CountryName":"amgitg"}]]}

	 * */
	public ClassHandleCT(String json) throws JSONException
	{
		// Parses the standard "NewDataSet" payload.
		JSONObject jo = new JSONObject(json);
		JsonToCT(jo);
	}
	/**
	 * The lists stay null until JsonTo is called, so getList returns null before then.
	 */
	public ClassHandleCT()
	{

	}
	/**
	 * Copies names and ids in order. Nothing is added to the inherited data set list.
	 */
	public ClassHandleCT(List<BroserDataSet> list)
	{
		listCountry = new ArrayList<String>();
		listCT = new ArrayList<String>();
		for (BroserDataSet broserDataSet : list)
		{
			listCountry.add(broserDataSet._name);
			listCT.add(broserDataSet._id);
		}
	}
	@Override
	public void JsonTo(JSONObject jo) throws JSONException
	{
		JsonToCT(jo);
	}
	/**_Type="CTFromSocial"
	 * */
	public ClassHandleCT(String json , String Type) throws JSONException
	{
		JSONObject jo;
		// Any Type other than "CTFromSocial" leaves both lists null.
		if(Type.equals("CTFromSocial"))
		{
			jo = new JSONObject(json);
			jo = new JSONObject(jo.getString("tb"));

			JSONArray ja = jo.getJSONArray("Country");
			listCountry = new ArrayList<String>();
			listCT = new ArrayList<String>();

			for(int ii = 0 ; ii < ja.length() ; ii++)
			{
				JSONObject joOneCT = new JSONObject(ja.getString(ii));
				String _ct, name;

				// Missing ids become "", and missing names become "Other", as does a name that is
				// the literal text "null".
				_ct = joOneCT.isNull("Country") ? "" : URLDecoder.decode(joOneCT.getString("Country"));
				name = joOneCT.isNull("CountryName") ? "Other" : URLDecoder.decode(joOneCT.getString("CountryName"));

				if (name.equals("null"))
					name = "Other";
				super.addBroserDataSet(new BroserDataSet("CT", _ct, name));

				Log.d("country" , name);
				listCountry.add(name);
				Log.d("_ct" , _ct);
				listCT.add(_ct);
			}
		}
	}
	/**
	 * Both lists are replaced here, but the inherited data set list is appended to, so calling
	 * JsonTo twice leaves entries from both calls there.
	 */
	private void JsonToCT(JSONObject jo) throws JSONException
	{
		JSONObject jo2;
		String json = jo.getString("NewDataSet");
		jo2 = new JSONObject(json);
		Log.e("JsonToCT" , jo2.toString());
		JSONArray ja;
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
		
		listCountry = new ArrayList<String>();
		listCT = new ArrayList<String>();
		
		// In the single-object form, id "17" is not pinned first.
		if (!isJsonArray)
		{
			JSONObject joOneCT;
			joOneCT = jo2.getJSONObject("dt");
			String _ct, _country;
			_ct = joOneCT.isNull("Countryid") ? "" : URLDecoder.decode(joOneCT.getString("Countryid"));
			_country = joOneCT.isNull("CountryName") ? "Other" : URLDecoder.decode(joOneCT.getString("CountryName"));

			if(_country.equals("null"))
				_country = "Other";
			super.addBroserDataSet(new BroserDataSet("CT",_ct,_country));

			listCountry.add(_country);
			listCT.add(_ct);

		}
		else
		{
			// In the array form, "17" is inserted first by hand. Any array entry with that id is
			// then skipped so it appears only once; the check uses the raw value, before URL
			// decoding.
			ja = jo2.getJSONArray("dt");

			//手動先放ID 17第一個
			listCountry.add("中国");
			listCT.add("17");
			super.addBroserDataSet(new BroserDataSet("CT", "17", "中国"));

			for (int ii = 0; ii < ja.length(); ii++)
			{
				JSONObject city = new JSONObject(ja.getString(ii));
				//ID 17已在第一個 去掉
				if(city.getString("Countryid").equals("17"))
					continue;
				String _ct, name;
				_ct = city.isNull("Countryid") ? "" : URLDecoder.decode(city.getString("Countryid"));
				name = city.isNull("CountryName") ? "Other" : URLDecoder.decode(city.getString("CountryName"));

				if (name.equals("null"))
					name = "Other";
				super.addBroserDataSet(new BroserDataSet("CT", _ct, name));
				listCountry.add(name);
				listCT.add(_ct);
			}
		}
	}

	/**
	 * Inserts at the front of both lists but appends to the end of the inherited list, so the two
	 * orders differ. For example, lists [A,B] after addList(C, …) become [C,A,B], while the data
	 * set ends with C.
	 */
	public void addList(String contry , String num)
	{
		super.addBroserDataSet(new BroserDataSet("CT", num, contry));
		listCountry.add(0 , contry);
		listCT.add(0 , num);
	}

	public List<String> getListCountry(){return listCountry;}
	public List<String> getListCT(){return listCT;}
	@Override
	public List<String> getList()
	{
		return getListCountry();
	}
	@Override
	public List<String> getListTYAR()
	{
		return getListCT();
	}
}
