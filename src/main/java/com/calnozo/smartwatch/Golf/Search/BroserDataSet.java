/*
 * Holds one entry's select flag, id and name twice: as public string fields and as a ContentValues
 * keyed "_select", "_id" and "_name". The ContentValues is filled once in the constructor, so
 * later changes to the fields do not reach it.
 */
package com.calnozo.smartwatch.Golf.Search;

import android.content.ContentValues;

public class BroserDataSet {
    private ContentValues contentValues;

    public String _id, _name, _select;

    public BroserDataSet(String _select, String _id, String _name) {
        this._id = _id;
        this._name = _name;
        this._select = _select;
        this.contentValues = new ContentValues();
        this.contentValues.put("_select", _select);
        this.contentValues.put("_id", _id);
        this.contentValues.put("_name", _name);
    }

    public ContentValues getContentValues() {
        return this.contentValues;
    }

}
