/*
 * Gathers record summaries into parallel lists. For each round, callers add one area name, area
 * id, course name and id for each nine, date and ClassRecord, so that one index refers to one
 * round. A boolean selection array, sized to the area-id list on its first request, marks which
 * rounds are chosen. DeleteFileWithChoice then removes every chosen round from the database by its
 * area id and date, and also clears the current play round when it is one of them.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.content.Context;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassListRecord {

    private List<String> listArea = new ArrayList<String>();
    private List<String> listAR = new ArrayList<String>();
    private List<String> listF9CosName = new ArrayList<String>();
    private List<String> listF9CosId = new ArrayList<String>();
    private List<String> listB9CosName = new ArrayList<String>();
    private List<String> listB9CosId = new ArrayList<String>();
    private List<String> listDate = new ArrayList<String>();
    private List<ClassRecord> listClassRecord = new ArrayList<ClassRecord>();
    /**
     * Created lazily by getArrayCheck and never resized, so area ids added after the first call
     * get no flag.
     */
    private boolean[] arCheck;

    public List<String> getListAreaName() {
        return listArea;
    }

    public void addAreaName(String AreaName) {
        listArea.add(AreaName);
    }

    public List<String> getListAreaId() {
        return listAR;
    }

    public void addAreaId(String AreaId) {
        listAR.add(AreaId);
    }

    public List<String> getListF9CosName() {
        return listF9CosName;
    }

    public void addF9CosName(String CosName) {
        listF9CosName.add(CosName);
    }

    public List<String> getListF9CosId() {
        return listF9CosId;
    }

    public void addF9CosId(String CosId) {
        listF9CosId.add(CosId);
    }

    public List<String> getListB9CosName() {
        return listB9CosName;
    }

    public void addB9CosName(String CosName) {
        listB9CosName.add(CosName);
    }

    public List<String> getListB9CosId() {
        return listB9CosId;
    }

    public void addB9CosId(String CosId) {
        listB9CosId.add(CosId);
    }

    public List<String> getListDate() {
        return listDate;
    }

    public void addDate(String Date) {
        listDate.add(Date);
    }

    public List<ClassRecord> getListRec() {
        return listClassRecord;
    }

    public void addRec(ClassRecord cRec) {
        listClassRecord.add(cRec);
    }

    public boolean[] getArrayCheck() {
        if (arCheck == null) {
            arCheck = new boolean[listAR.size()];
            for (int i = 0; i < listAR.size(); i++)
                arCheck[i] = false;
        }
        return arCheck;
    }

    /**
     * Does nothing when the global RecCkUp object exists with check type 1.
     */
    public void DeleteFileWithChoice(Context c) {
        if(ClassGlobeValues.getInstance(c).getRecCkUp()!=null)
        {
            if(ClassGlobeValues.getInstance(c).getRecCkUp().getCheckType()==1)
                return;
        }

        // Each checked index i needs an entry in listAR and listDate, since both are read at i.
        for (int i = 0; i < getArrayCheck().length; i++)
            if (getArrayCheck()[i]) {
                ClassPlayRound cPR = ClassGlobeValues.getInstance(c).getPlayRound();
                // The in-progress round is cleared only when its area id and start date both match
                // the deleted entry; a null id or date skips the check.
                if (cPR.getAreaId() != null && cPR.getStartDate() != null)
                    if (cPR.getAreaId().equals(listAR.get(i)) && cPR.getStartDate().equals(listDate.get(i)))
                        cPR.ClearAll();
                DBHelper mHelper = DBHelper.createDB(c);

                // Rows in both the record table and the check-up table are removed by the same
                // area id and date pair.
                mHelper.Rec_Delete(listAR.get(i), listDate.get(i));
                mHelper.RecCkUp_Delete(listAR.get(i),listDate.get(i));
            }
    }
}
