/*
 * Contract for search list parsers: fill from JSON, then return the item list and TYAR list.
 */
package com.calnozo.smartwatch.Golf.Search;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface SearchListInterface {

	public void JsonTo(JSONObject json) throws JSONException;

	public List<String> getList();

	public List<String> getListTYAR();

}
