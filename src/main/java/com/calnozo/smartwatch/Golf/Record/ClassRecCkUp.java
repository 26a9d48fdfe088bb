/*
 * Keeps a list of area ids, a list of dates and an integer check type that starts at 0.
 * ClassListRecord.DeleteFileWithChoice reads the type from the global instance and deletes nothing
 * while it is 1.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ClassRecCkUp {

    private List<String> listAreaId;
    private List<String> listDate;
    private int CheckType;


    private Context mContext;

    public ClassRecCkUp(Context c){
        this.mContext = c;
        listAreaId = new ArrayList<String>();
        listDate = new ArrayList<String>();
        CheckType=0;
    }

    public void StartRun()
    {


    }

    /**
     * The lists are returned as is, so callers fill them directly.
     */
    public List<String> getListAreaId()
    {
        return listAreaId;
    }

    public List<String> getListDate()
    {
        return listDate;
    }

    public int getCheckType()
    {
        return CheckType;
    }

    public void setCheckType(int i)
    {
        CheckType=i;
    }

}
