/*
 * Builds and holds a list of course areas from a server JSON reply or from direct addOne calls,
 * where each area groups the courses that share an area id. Three lists kept at matching positions
 * hold the area names, the area ids and the per-area course groups. addOne appends to all three
 * when an area id is new; otherwise it adds the course to the existing group. The delete methods
 * use the same positions: a chosen index or the check array picks which area's database rows and
 * play files are removed. The current play round is cleared when it belongs to that area.
 */
package com.calnozo.gps;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.Search.SearchListInterface;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassHandleGPSAR implements SearchListInterface{
    /**
     * listArea, listAR and listClassAR are parallel: position i in each refers to the same area,
     * so any insert or removal must touch all three at the same index.
     */
    private List<String> listArea = null;
    private List<String> listAR = null;
    private List<ClassHandleOneGPSAR> listClassAR = null;
    private HashMap<String , String[]> listPrice = null;

    /**
     * Both indices start at -1, meaning nothing is chosen. DeleteFileWithChoice needs
     * indexOfChoiceDelete set to a valid position first, because -1 makes the list lookup throw.
     */
    private int indexOfSelectedAr = -1;
    private int indexOfChoiceDelete = -1;

    /**
     * Checkbox state for multi-delete, one entry per area position, created lazily by
     * getArrayCheck.
     */
    private boolean[] arCheck;

    /**
     * Parses the reply text and fills the lists through JsonToCY. Malformed text throws
     * JSONException before any list is created.
     */
    public ClassHandleGPSAR(String json) throws JSONException{
        Log.e("ClassHandleGPSAR", json);

        JSONObject jo = new JSONObject(json);

        JsonToCY(jo);
    }

    @Override
    public void JsonTo(JSONObject json) throws JSONException{
        JsonToCY(json);
    }

    /**
     * Starts with empty lists so that addOne can be used directly without any JSON.
     */
    public ClassHandleGPSAR(){
        listArea = new ArrayList<String>();
        listAR = new ArrayList<String>();
        listClassAR = new ArrayList<ClassHandleOneGPSAR>();
        listPrice = new HashMap<String, String[]>();
    }

    /**
     * Groups courses by area id, which listAR.indexOf finds by equals. Example: calls with AR "7",
     * "9", "7" give two groups, "7" holding two courses and "9" holding one. listArea gets only
     * the area name passed with the first call for each id.
     */
    public void addOne(String image , String price , String oldprice , int isAgent , int isScore ,int isColor ,
            String major , String minor , Location loc , double distance, String Area , String AR , String cosId , String cosName , String cosNameLocal , String cosNameSub ,int HoleCount){

        if(listAR.indexOf(AR) < 0){
            ClassHandleOneGPSAR cHandleOAR = new ClassHandleOneGPSAR(AR ,Area);
            cHandleOAR.addCos(image, price , oldprice , isAgent , isScore ,isColor ,major , minor ,loc ,distance ,cosId ,cosName ,cosNameLocal ,cosNameSub , HoleCount);

            listClassAR.add(cHandleOAR);
            listArea.add(Area);
            listAR.add(AR);

        }else{
            listClassAR.get(listAR.indexOf(AR)).addCos(image, price , oldprice , isAgent , isScore ,isColor, major , minor ,loc ,distance ,cosId ,cosName ,cosNameLocal ,cosNameSub , HoleCount);
        }
    }

    /**
     * Uses the same grouping as the other addOne, for data that carries download flags instead of
     * a distance. isHaveBeacon is applied only when the group is created, so later courses in the
     * same area leave it unchanged.
     */
    public void addOne(String image , String price , String oldprice ,int isAgent , int isScore ,int isColor ,
            String major ,String minor ,Location loc ,String Area , String AR , String cosId , String cosName
            , String cosNameLocal , String cosNameSub ,int HoleCount
            ,boolean isDLPar ,boolean isDLCos ,boolean isDLMap ,boolean isDLSatMap ,boolean isDLPolygon ,boolean isHaveBeacon){

            if(listAR.indexOf(AR) < 0){
                ClassHandleOneGPSAR cHandleOAR = new ClassHandleOneGPSAR(AR ,Area);
                cHandleOAR.addCos(image, price , oldprice , isAgent , isScore ,isColor ,major , minor ,loc ,cosId ,cosName ,cosNameLocal ,cosNameSub , HoleCount
                        ,isDLPar ,isDLCos ,isDLMap ,isDLSatMap ,isDLPolygon);
                cHandleOAR.setHasBeacon(isHaveBeacon);

                listClassAR.add(cHandleOAR);
                listArea.add(Area);
                listAR.add(AR);


            }else{

                listClassAR.get(listAR.indexOf(AR)).addCos(image, price , oldprice , isAgent , isScore ,isColor ,major , minor ,loc ,cosId ,cosName ,cosNameLocal ,cosNameSub , HoleCount
                        ,isDLPar ,isDLCos ,isDLMap ,isDLSatMap ,isDLPolygon);
            }



    }

    /**
     * Resets all lists, then reads the reply under NewDataSet; getString gives its text, and the
     * text null leaves the lists empty. Under it, dt may be a single object or an array of
     * objects, and each course goes through addOne.
     */
    private void JsonToCY(JSONObject json) throws JSONException{
        listArea = new ArrayList<String>();
        listAR = new ArrayList<String>();
        listClassAR = new ArrayList<ClassHandleOneGPSAR>();
        listPrice = new HashMap<String, String[]>();
        
        JSONArray ja;
        

        String json_set = json.getString("NewDataSet");

        if (!json_set.equals("null")) {
            JSONObject json_new = new JSONObject(json_set);

            // 以下判斷dt傳過來的是陣列還是單筆資料
            boolean isJsonArray = false;
            // Probes the type of dt: getJSONArray throws when dt is a single object, and that
            // selects the single-record branch.
            try {
                json_new.getJSONArray("dt");
                isJsonArray = true;
            } catch (JSONException e) {
                isJsonArray = false;
            }

            // 如果是單筆資料
            if (!isJsonArray) {

                JSONObject joOne = json_new.getJSONObject("dt");
                String _cosId;
                // Each text field falls back to an empty string when it is missing or JSON null.
                // Otherwise it is URL-decoded, so escapes such as %20 or + become spaces.
                if (joOne.isNull("Courseid")) {
                    _cosId = "";
                } else {
                    _cosId = URLDecoder.decode(joOne.getString("Courseid"));
                }
                String _cosName;
                if (joOne.isNull("CourseName")) {
                    _cosName = "";
                } else {
                    _cosName = URLDecoder.decode(joOne.getString("CourseName"));
                }
                String _cosNameLocal;
                if (joOne.isNull("CourseNameLocal")) {
                    _cosNameLocal = "";
                } else {
                    _cosNameLocal = URLDecoder.decode(joOne.getString("CourseNameLocal"));
                }
                String _cosNameSub;
                if (joOne.isNull("CourseNameSub")) {
                    _cosNameSub = "";
                } else {
                    _cosNameSub = URLDecoder.decode(joOne.getString("CourseNameSub"));
                }
                String _cosHoleCount;
                int holeCount;
                // HoleCount defaults to 18. A present value that is not an integer makes parseInt
                // throw NumberFormatException, which is not caught here.
                if (joOne.isNull("HoleCount")) {
                    _cosHoleCount = "18";
                    holeCount = 18;
                } else {
                    _cosHoleCount = URLDecoder.decode(joOne.getString("HoleCount"));
                    holeCount = Integer.parseInt(_cosHoleCount);
                }
                
                String _AR;
                if (joOne.isNull("CourseAreaid")) {
                    _AR = "";
                } else {
                    _AR = URLDecoder.decode(joOne.getString("CourseAreaid"));
                }
                String _AreaName;
                if (joOne.isNull("CourseAreaName")) {
                    _AreaName = "";
                } else {
                    _AreaName = URLDecoder.decode(joOne.getString("CourseAreaName"));
                }
                String _distance;
                double distance;
                // Distance, Latitude and Longitude default to 0, so a course without coordinates
                // gets the point 0,0. Non-numeric text throws NumberFormatException.
                if (joOne.isNull("Distance")) {
                    _distance = "0";
                    distance = 0d;
                } else {
                    _distance = URLDecoder.decode(joOne.getString("Distance"));
                    distance = Double.parseDouble(_distance);
                }
                double lat;
                String _lat;
                if (joOne.isNull("Latitude")) {
                    _lat = "0";
                    lat = 0d;
                } else {
                    _lat = URLDecoder.decode(joOne.getString("Latitude"));
                    lat = Double.parseDouble(_lat);
                }
                double lng;
                String _lng;
                if (joOne.isNull("Longitude")) {
                    _lng = "0";
                    lng = 0d;
                } else {
                    _lng = URLDecoder.decode(joOne.getString("Longitude"));
                    lng = Double.parseDouble(_lng);
                }
                
                String _major;
                if (joOne.isNull("BeaconMajor")) {
                    _major = "";
                } else {
                    _major = URLDecoder.decode(joOne.getString("BeaconMajor"));
                }
                
                String _minor;
                if (joOne.isNull("BeaconMinor")) {
                    _minor = "";
                } else {
                    _minor = URLDecoder.decode(joOne.getString("BeaconMinor"));
                }

                String _agent;
                if (joOne.isNull("Agent")) {
                    _agent = "false";
                } else {
                    _agent = joOne.getString("Agent");
                }
                int isAgent;
                // In this branch only the exact text true gives 1; anything else gives 0,
                // including a missing value or TRUE. The same rule holds for ScoreCard and
                // ColorMap below.
                if (_agent.equals("true")){
                    isAgent = 1;
                } else {
                    isAgent = 0;
                }
                
                String _score;
                if (joOne.isNull("ScoreCard")) {
                    _score = "false";
                } else {
                    _score = joOne.getString("ScoreCard");
                }
                int isScore;
                if (_score.equals("true")){
                    isScore = 1;
                } else {
                    isScore = 0;
                }

                String _color;
                if (joOne.isNull("ColorMap")) {
                    _color = "false";
                } else {
                    _color = joOne.getString("ColorMap");
                }

                // Price, ReturnPrice and Image are kept as raw text without URL decoding, and
                // missing prices become "0".
                String _cosprice;
                if (joOne.isNull("Price")) {
                    _cosprice = "0";
                } else {
                    _cosprice = joOne.getString("Price");
                }

                String _cosoldprice;
                if (joOne.isNull("ReturnPrice")) {
                    _cosoldprice = "0";
                } else {
                    _cosoldprice = joOne.getString("ReturnPrice");
                }

                String _image;
                if (joOne.isNull("Image")) {
                    _image = "";
                } else {
                    _image = joOne.getString("Image");
                }
                
                int isColor;
                if (_color.equals("true")){
                    isColor = 1;
                } else {
                    isColor = 0;
                }
                
                // The Location gets an empty provider name and carries only the latitude and
                // longitude.
                Location loc = new Location("");
                loc.setLatitude(lat);
                loc.setLongitude(lng);

                addOne(_image, _cosprice , _cosoldprice , isAgent , isScore , isColor , _major , _minor , loc , distance, _AreaName , _AR , _cosId ,_cosName ,_cosNameLocal ,_cosNameSub , holeCount);


            } else {// 多筆資料要用 JSONArray 接


                ja = json_new.getJSONArray("dt");

                for (int ii = 0; ii < ja.length(); ii++) {
                
                    // Each element is re-parsed from its string form. Field handling matches the
                    // single-record branch except for the three flags below.
                    JSONObject joOne = new JSONObject(ja.getString(ii));
                    String _cosId;
                    if (joOne.isNull("Courseid")) {
                        _cosId = "";
                    } else {
                        _cosId = URLDecoder.decode(joOne.getString("Courseid"));
                    }
                    String _cosName;
                    if (joOne.isNull("CourseName")) {
                        _cosName = "";
                    } else {
                        _cosName = URLDecoder.decode(joOne.getString("CourseName"));
                    }
                    String _cosNameLocal;
                    if (joOne.isNull("CourseNameLocal")) {
                        _cosNameLocal = "";
                    } else {
                        _cosNameLocal = URLDecoder.decode(joOne.getString("CourseNameLocal"));
                    }
                    String _cosNameSub;
                    if (joOne.isNull("CourseNameSub")) {
                        _cosNameSub = "";
                    } else {
                        _cosNameSub = URLDecoder.decode(joOne.getString("CourseNameSub"));
                    }
                    String _cosHoleCount;
                    int holeCount;
                    if (joOne.isNull("HoleCount")) {
                        _cosHoleCount = "18";
                        holeCount = 18;
                    } else {
                        _cosHoleCount = URLDecoder.decode(joOne.getString("HoleCount"));
                        holeCount = Integer.parseInt(_cosHoleCount);
                    }
                        
                    String _AR;
                    if (joOne.isNull("CourseAreaid")) {
                        _AR = "";
                    } else {
                        _AR = URLDecoder.decode(joOne.getString("CourseAreaid"));
                    }
                    String _AreaName;
                    if (joOne.isNull("CourseAreaName")) {
                        _AreaName = "";
                    } else {
                        _AreaName = URLDecoder.decode(joOne.getString("CourseAreaName"));
                    }
                    String _distance;
                    double distance;
                    if (joOne.isNull("Distance")) {
                        _distance = "0";
                        distance = 0d;
                    } else {
                        _distance = URLDecoder.decode(joOne.getString("Distance"));
                        distance = Double.parseDouble(_distance);
                    }
                    double lat;
                    String _lat;
                    if (joOne.isNull("Latitude")) {
                        _lat = "0";
                        lat = 0d;
                    } else {
                        _lat = URLDecoder.decode(joOne.getString("Latitude"));
                        lat = Double.parseDouble(_lat);
                    }
                    double lng;
                    String _lng;
                    if (joOne.isNull("Longitude")) {
                        _lng = "0";
                        lng = 0d;
                    } else {
                        _lng = URLDecoder.decode(joOne.getString("Longitude"));
                        lng = Double.parseDouble(_lng);
                    }
                    
                    String _major;
                    if (joOne.isNull("BeaconMajor")) {
                        _major = "";
                    } else {
                        _major = URLDecoder.decode(joOne.getString("BeaconMajor"));
                    }
                    
                    String _minor;
                    if (joOne.isNull("BeaconMinor")) {
                        _minor = "";
                    } else {
                        _minor = URLDecoder.decode(joOne.getString("BeaconMinor"));
                    }
    
                    String _agent;
                    if (joOne.isNull("Agent")) {
                        _agent = "false";
                    } else {
                        _agent = joOne.getString("Agent");
                    }
                    int isAgent;
                    // Unlike the single-record branch, any text other than false counts as 1 here.
                    // Example: TRUE or yes gives 1 here but 0 there. ScoreCard and ColorMap below
                    // follow the same rule.
                    if (_agent.equals("false")){
                        isAgent = 0;
                    } else {
                        isAgent = 1;
                    }
                    
                    String _score;
                    if (joOne.isNull("ScoreCard")) {
                        _score = "false";
                    } else {
                        _score = joOne.getString("ScoreCard");
                    }
                    int isScore;
                    if (_score.equals("false")){
                        isScore = 0;
                    } else {
                        isScore = 1;
                    }
    
                    String _color;
                    if (joOne.isNull("ColorMap")) {
                        _color = "false";
                    } else {
                        _color = joOne.getString("ColorMap");
                    }
    
                    String _cosprice;
                    if (joOne.isNull("Price")) {
                        _cosprice = "0";
                    } else {
                        _cosprice = joOne.getString("Price");
                    }
    
                    String _cosoldprice;
                    if (joOne.isNull("ReturnPrice")) {
                        _cosoldprice = "0";
                    } else {
                        _cosoldprice = joOne.getString("ReturnPrice");
                    }
    
                    String _image;
                    if (joOne.isNull("Image")) {
                        _image = "";
                    } else {
                        _image = joOne.getString("Image");
                    }
                    
                    int isColor;
                    if (_color.equals("false")){
                        isColor = 0;
                    } else {
                        isColor = 1;
                    }
                    
                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lng);
    
                    // Records are added in array order, so areas appear in the order in which
                    // their id first occurs.
                    addOne(_image, _cosprice , _cosoldprice , isAgent , isScore , isColor , _major , _minor , loc , distance, _AreaName , _AR , _cosId ,_cosName ,_cosNameLocal ,_cosNameSub , holeCount);
                }
            }
        
        }       
    }

    /**
     * Orders the areas by the first letter of the area name, a to z, ignoring case, and keeps the
     * existing order within one letter. Example: the names beta, Alpha, apple become Alpha, apple,
     * beta. Only names that start with an ASCII letter are taken; if none match, the lists stay as
     * they were.
     */
    private void sort(){

        List<String> tListArea = new ArrayList<String>();
        List<String> tlistAR = new ArrayList<String>();
        List<ClassHandleOneGPSAR> tListClassAR = new ArrayList<ClassHandleOneGPSAR>();
        Log.d("size", "listClassAR:" + listClassAR.size());

        List<Integer> INDEX = new ArrayList<Integer>();

        char ch = 'a';
        char CH = 'A';
        for(int Ch_index = 0 ;Ch_index < 26; Ch_index++){
            for(int index = 0; index < listClassAR.size(); index++){

                // INDEX marks positions already moved, so each area is placed once even though the
                // inner loop runs again for every letter.
                if(INDEX.contains(index)){
                    continue;
                }

                ClassHandleOneGPSAR classHandleOneAR = listClassAR.get(index);
                String chStr = String.valueOf((char)(ch + Ch_index));
                String CHStr = String.valueOf((char)(CH + Ch_index));

                if(classHandleOneAR.getAreaName().startsWith(chStr) || classHandleOneAR.getAreaName().startsWith(CHStr)){
                    tListClassAR.add(classHandleOneAR);
                    tlistAR.add(listAR.get(index));
                    tListArea.add(listArea.get(index));
                    INDEX.add(index);
                }

            }
        }

        INDEX.clear();

        // The new lists are swapped in only when at least one area matched. All three were filled
        // together, so they stay parallel.
        if(tListClassAR.size() != 0){

            listClassAR = tListClassAR;
            listAR = tlistAR;
            listArea = tListArea;

            tListClassAR = null;
            tListArea = null;
            tlistAR = null;
            INDEX = null;

            System.gc();
        }
    }

    @Override
    public List<String> getListTYAR() {
        return getListAR();
    }

    @Override
    public List<String> getList() {
        return getListArea();
    }


    public List<String> getListArea(){
        return listArea;
    }

    public List<String> getListAR(){
        return listAR;
    }

    public List<ClassHandleOneGPSAR> getListClassAR(){
        return listClassAR;
    }



    public int getSelectedAR() {
        return indexOfSelectedAr;
    }

    public void setSelectedAr(int index) {
        this.indexOfSelectedAr = index;
    }

    public int getIndexOfChoiceDelete() {
        return indexOfChoiceDelete;
    }

    public void setIndexOfChoiceDelete(int indexOfChoiceDelete) {
        this.indexOfChoiceDelete = indexOfChoiceDelete;
    }

    public void DeleteFileWithChoice(Context c){

        // indexOfChoiceDelete must be a valid position; -1 or a value past the end throws
        // IndexOutOfBoundsException.
        String AreaId = listAR.get(indexOfChoiceDelete);


        ClassGlobeValues cGV = ClassGlobeValues.getInstance(c);
        ClassPlayRound cPR = cGV.getPlayRound();

        // The current play round is cleared only when it is for the area being deleted.
        if(cPR.getAreaId() != null && cPR.getAreaId().equals(AreaId)){
            cPR.ClearAll();
        }


        DBHelper mHelper = DBHelper.createDB(c);
        mHelper.MyCos_Delete(listAR.get(indexOfChoiceDelete));


        // Deletes the saved play file of each course in the area, found by course id, before the
        // area leaves the lists.
        for(int ii = 0;ii < listClassAR.get(indexOfChoiceDelete).getListCos().size() ; ii++){
            String CosId = listClassAR.get(indexOfChoiceDelete).getListCos().get(ii).getCosId();
            ClassSaveOrLoad.DeletePlayFile(c, CosId);
        }

        // Removing at the same index from all three lists keeps them parallel. Later areas shift
        // down by one, so any stored index past this one now points to the following area.
        listAR.remove(indexOfChoiceDelete);
        listArea.remove(indexOfChoiceDelete);
        listClassAR.remove(indexOfChoiceDelete);

    }

    public void DeleteFileWithMutiChoice(Context c){


        // Walks the check array, whose length was fixed at its first getArrayCheck call. Each
        // checked position gets the same play-round, database and play-file deletion as
        // DeleteFileWithChoice. The in-memory lists and the check array are left as they were.
        for(int i = 0;i < getArrayCheck().length ; i++){
            if(getArrayCheck()[i] == true){
                String AreaId = listAR.get(i);


                ClassGlobeValues cGV = ClassGlobeValues.getInstance(c);
                ClassPlayRound cPR = cGV.getPlayRound();

                if(cPR.getAreaId() != null && cPR.getAreaId().equals(AreaId)){
                    cPR.ClearAll();
                }

                DBHelper mHelper = DBHelper.createDB(c);
                mHelper.MyCos_Delete(listAR.get(i));
                for(int ii = 0;ii < listClassAR.get(i).getListCos().size() ; ii++){
                    String CosId = listClassAR.get(i).getListCos().get(ii).getCosId();
                    ClassSaveOrLoad.DeletePlayFile(c, CosId);
                }
            }

        }


    }
    /**
     * Clears the play round unconditionally and calls the no-argument forms of MyCos_Delete and
     * DeletePlayFile. It then empties the three lists in place, so lists already handed out by the
     * getters also become empty.
     */
    public void DeleteAllFile(Context c){

        ClassGlobeValues cGV = ClassGlobeValues.getInstance(c);
        ClassPlayRound cPR = cGV.getPlayRound();
        cPR.ClearAll();

        DBHelper mHelper = DBHelper.createDB(c);
        mHelper.MyCos_Delete();

        ClassSaveOrLoad.DeletePlayFile(c);
        listAR.clear();
        listArea.clear();
        listClassAR.clear();
    }


    /**
     * Built once, sized to the area count at that moment, and the same array is returned on every
     * later call. Callers set entries on it directly. Example: with 3 areas the first call gives
     * false, false, false, and areas added later do not make it longer.
     */
    public boolean[] getArrayCheck(){
        if(arCheck == null){
            arCheck = new boolean[listAR.size()];

            for(int i = 0; i < listAR.size();i++){
                arCheck[i] = false;
            }
        }
        return arCheck;
    }

}
