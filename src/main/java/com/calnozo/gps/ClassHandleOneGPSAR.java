/*
 * Keeps one area's id, name and flags together with an ordered list of course entries, and walks
 * that list with a cursor, indexForDL, so a download loop can visit each course in turn. The
 * cursor starts at -1. Callers check isNextForDL, advance with NextForDL, and then use the cursor
 * accessors, which read or write the entry at the current index. MoveToFirst rewinds for another
 * pass, while the two area-level checks scan the whole list without the cursor. The object crosses
 * Parcels as list, cursor, two flags, id and name, in that fixed order.
 */
package com.calnozo.gps;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassHandleOneGPSAR implements Parcelable, Serializable {

    private boolean hasBeacon;
    private String AreaName;

    private String AreaId;
    //表示有無下載球場簡訊
    private boolean IsFullDL;
    /**
     * Cursor into listCos, where -1 means no entry is selected yet. Every cursor accessor throws
     * IndexOutOfBoundsException until NextForDL has run at least once.
     */
    private int indexForDL;
    private ArrayList<ClassHandleOneGPSCos> listCos;

    public ClassHandleOneGPSAR() {
        listCos = new ArrayList<ClassHandleOneGPSCos>();
        indexForDL = -1;
    }

    public ClassHandleOneGPSAR(String areaid, String areaname) {
        listCos = new ArrayList<ClassHandleOneGPSCos>();
        this.AreaId = areaid;
        this.AreaName = areaname;
        indexForDL = -1;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, and changing one side without
     * the other shifts every later value. Booleans arrive as ints, where only 1 means true. The
     * cursor is restored as well, so a pass can resume mid-list.
     */
    protected ClassHandleOneGPSAR(Parcel in) {
        listCos = new ArrayList<ClassHandleOneGPSCos>();
        in.readTypedList(listCos, ClassHandleOneGPSCos.CREATOR);
        indexForDL = in.readInt();
        IsFullDL  = (in.readInt() == 1);
        hasBeacon  = (in.readInt() == 1);
        AreaId = in.readString();
        AreaName = in.readString();
    }

    public static final Creator<ClassHandleOneGPSAR> CREATOR = new Creator<ClassHandleOneGPSAR>() {
        @Override
        public ClassHandleOneGPSAR createFromParcel(Parcel in) {
            return new ClassHandleOneGPSAR(in);
        }

        @Override
        public ClassHandleOneGPSAR[] newArray(int size) {
            return new ClassHandleOneGPSAR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Keep in step with the Parcel constructor; each course entry is written through its own
        // writeToParcel.
        parcel.writeTypedList(listCos);
        parcel.writeInt(indexForDL);
        parcel.writeInt(IsFullDL ? 1:0);
        parcel.writeInt(hasBeacon ? 1:0);
        parcel.writeString(AreaId);
        parcel.writeString(AreaName);
    }



    public boolean isHasBeacon() {
        return hasBeacon;
    }

    public void setHasBeacon(boolean hasBeacon) {
        this.hasBeacon = hasBeacon;
    }

    public void setIsFullDL(boolean bo){
        IsFullDL = bo;
    }
    public boolean IsFullDL(){
        return IsFullDL;
    }
    public void setAreaId(String areaid){
        AreaId = areaid;
    }
    public String getAreaId(){
        return AreaId;
    }

    public void setAreaName(String areaname) {
        AreaName = areaname;
    }

    public String getAreaName() {
        return AreaName;
    }

    public List<ClassHandleOneGPSCos> getListCos() {
        return listCos;
    }

    /**
     * Appends a course whose five download flags all start false, as the course constructor sets
     * them. loc must not be null, because that constructor reads its provider and coordinates.
     */
    public void addCos(String image, String price, String returnprice, int agent, int score, int colormap, String major, String minor, Location loc, double distance, String cosid, String cosname, String cosnamelocal, String cosnamesub, int holecount) {
        ClassHandleOneGPSCos cHandleOC = new ClassHandleOneGPSCos(image, price, returnprice, cosid, cosname, cosnamelocal, cosnamesub, holecount, loc, major, minor, agent, score, colormap);
        listCos.add(cHandleOC);
    }

    /**
     * Like the other overload, but the five download flags are taken from the arguments, so a
     * course can be added with an earlier download state.
     */
    public void addCos(String image, String price, String returnprice, int agent, int score, int colormap, String major, String minor, Location loc,  String  cosid, String cosname, String cosnamelocal, String cosnamesub, int holecount, boolean isDLPar, boolean isDLCos, boolean isDLMap, boolean isDLSatMap, boolean isDLPolygon) {
        ClassHandleOneGPSCos cHandleOC = new ClassHandleOneGPSCos(image, price, returnprice, cosid, cosname, cosnamelocal, cosnamesub, holecount, loc, major, minor, agent, score, colormap);
        cHandleOC.setIsDLPar(isDLPar);
        cHandleOC.setIsDLCos(isDLCos);
        cHandleOC.setIsDLMap(isDLMap);
        cHandleOC.setIsDLSatMap(isDLSatMap);
        cHandleOC.setIsDLPolygon(isDLPolygon);
        listCos.add(cHandleOC);
    }

    /**
     * True while an entry exists after the cursor. For a list of 3 with the cursor at -1, 3 > 0
     * gives true; after three NextForDL calls the cursor is 2, and 3 > 3 gives false. An empty
     * list gives false.
     */
    public boolean isNextForDL() {
        Log.e("isNextForDL", listCos.size() + "  :Size");

        if (listCos.size() == 0)
            return false;
        else if (listCos.size() > indexForDL + 1)
            return true;
        else
            return false;
    }

    /**
     * Has no bounds check, so call it only after isNextForDL returned true, or the next cursor
     * accessor throws.
     */
    public void NextForDL() {
        indexForDL += 1;
    }

    public void MoveToFirst() {
        indexForDL = -1;
    }


    public String getCosId() {
        return listCos.get(indexForDL).getCosId();
    }

    public Location getCosLocation() {
        return listCos.get(indexForDL).getLocation();
    }

    public String getMajor() {
        return listCos.get(indexForDL).getMajor();
    }

    public String getMinor() {
        return listCos.get(indexForDL).getMinor();
    }

    /**
     * Reads by explicit index and ignores the cursor.
     */
    public String getCosId(int index) {
        return listCos.get(index).getCosId();
    }

    public String getCosName() {
        return listCos.get(indexForDL).getCosName();
    }

    public String getCosNameLocal() {
        return listCos.get(indexForDL).getCosNameLocal();
    }

    public String getCosNameSub() {
        return listCos.get(indexForDL).getCosNameSub();
    }

    public int getHoleCount() {
        return listCos.get(indexForDL).getHoleCount();
    }

    public boolean IsDLPar() {
        return listCos.get(indexForDL).IsDLPar();
    }

    /**
     * Writes to the entry at the cursor, so the change stays in listCos and shows up in the area
     * checks and in later parcels.
     */
    public void setIsDLPar(boolean bo) {
        listCos.get(indexForDL).setIsDLPar(bo);
    }

    public boolean IsDLCos() {
        return listCos.get(indexForDL).IsDLCos();
    }

    public void setIsDLCos(boolean bo) {
        listCos.get(indexForDL).setIsDLCos(bo);
    }

    public boolean IsDLMap() {
        return listCos.get(indexForDL).IsDLMap();
    }

    public void setIsDLMap(boolean bo) {
        listCos.get(indexForDL).setIsDLMap(bo);
    }

    public boolean IsDLSatMap() {
        return listCos.get(indexForDL).IsDLSatMap();
    }

    public void setIsDLSatMap(boolean bo) {
        listCos.get(indexForDL).setIsDLSatMap(bo);
    }

    public boolean IsDLPolygon() {
        return listCos.get(indexForDL).IsDLPolygon();
    }

    public void setIsDLPolygon(boolean bo) {
        listCos.get(indexForDL).setIsDLPolygon(bo);
    }

    /**
     * True only if every entry has IsDLPar set, stopping at the first false. An empty list returns
     * true.
     */
    public boolean IsDLAreaPar() {
        boolean bo = true;

        for (int i = 0; i < listCos.size(); i++) {
            if (listCos.get(i).IsDLPar == false) {
                bo = false;
                break;
            }
        }

        return bo;
    }

    /**
     * Every entry needs both IsDLCos and IsDLMap. The else-if catches an entry whose IsDLCos holds
     * but IsDLMap does not. The satellite map and polygon flags are not checked, and an empty list
     * returns true.
     */
    public boolean IsDLAreaCos_Map() {
        boolean bo = true;

        for (int i = 0; i < listCos.size(); i++) {
            if (listCos.get(i).IsDLCos == false)
                bo = false;
            else if (listCos.get(i).IsDLMap == false)
                bo = false;
            if (!bo) {
                break;
            }
        }

        return bo;
    }
}
