/*
 * Turns one golf hole's geographic data into screen-space drawing data and sizes the background
 * bitmaps for a course view. The hole's corner coordinates, angle and ratio, copied into fields by
 * getHoleInfo, feed every ClassOther.getDstPoint projection, together with bmBk_W and bmBk_H. So
 * one of the bitmap-sizing methods (getBmBkForSatMap or setBmbkW_HForPolygon) must run first, then
 * getHoleInfo, then getPolygon, getGpsXY and getGpsObjDis. getTouchEvent runs last, because it
 * reads the projected tee, green and polygon points and the GPS pixel. Results are left in the
 * public fields and in the shared ClassPlayRound objects, where the drawing code reads them.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class CourseShowHandler{

    //==============================
    //暫存全域變數
    //==============================
    private ClassPlayRound cPR;
    /**
     * Used both to reach the ClassGlobeValues singleton (play round and distance unit) and to
     * decode drawable resources.
     */
    private Context mContext;
    /**
     * Current GPS fix, set by the caller. A value whose integer part is 999 means "no position",
     * and every GPS branch in this class checks for that before using it.
     */
    public double dbGPSLatitude, dbGPSLongitude;
    /**
     * Hole angle and ratio, narrowed to short in getHoleInfo and passed unchanged to every
     * projection call.
     */
    public short shtAngle, shtRatio;
    /**
     * Corner coordinates of the hole area, copied from the hole's LU and RD values in getHoleInfo.
     * With shtAngle and shtRatio they define how latitude and longitude map onto the background
     * bitmap.
     */
    public double  dbLULat, dbLULong, dbRDLat, dbRDLong;

    //==============================
    //巡航開關. 1:ON, 0:OFF
    //==============================
    public int NumOfSatel  = 0;
    /**
     * Display switches using 1 for on and 0 for off. Of these, only IsTrueGreen is read here, in
     * getTouchEvent, where the value must be exactly 1 to run the green measurement.
     */
    public int iMarkType = 0, IsDrawLine = 0, IsDrawIcon = 0, IsDrawPolygon = 0;
    public int IsDrawTouch = 0, IsDrawMan = 0, IsTrueGreen = 0;
    /**
     * IsHaveGreen2 is written by getHoleInfo and decides whether getGpsObjDis and getTouchEvent
     * touch the second-green objects. The other flags are not read in this class.
     */
    public boolean IsTouching = false, IsCheckNet = false, IsHaveGreen2 = false, IsCheckOutOfArea = false;

    //==============================
    //球員/球洞資訊
    //==============================
    public int iHoleNum, iHoleCount, iMarkIndex;
    /**
     * All four start at 999 in the constructor, the same "unset" marker used for GPS.
     */
    public double dbMarkStartLat, dbMarkStartLon, dbMarkEndLat, dbMarkEndLon;
    /**
     * Distances from the GPS fix to the midpoint of the front and back points of each green. They
     * stay 0 until getGpsObjDis runs with a valid fix.
     */
    public double Dis_GreenC_GPS, Dis_Green2C_GPS;
    
    //==============================
    //觸控
    //==============================
    public List<Double> Dis_SmartG2F_GPS, Dis_SmartGF_GPS;
    /**
     * One entry per green polygon, holding the distance from the chosen green point to the tee.
     * The GPS-distance lists get entries only when a fix exists, so they can be empty while these
     * are filled.
     */
    public List<Double> Dis_SmartG2F_Tee, Dis_SmartGF_Tee;
    /**
     * Pixel coordinates of the green point picked for each polygon by getTouchEvent. Index i
     * matches polygon i of the hole's green or second-green list.
     */
    public List<Integer> iSmartG2FPointX, iSmartG2FPointY;
    public List<Integer> iSmartGFPointX, iSmartGFPointY;
    /**
     * For each polygon, whether the pixel line from the start point to the touch crosses any
     * polygon edge. An entry is missing when the crossing test threw for that polygon.
     */
    public List<Boolean> IsToushCrossGreen, IsToushCrossGreen2;
    /**
     * Geographic position of the touch, computed from iTouchPx/iTouchPy in getTouchEvent.
     */
    public double dbTouchLat, dbTouchLong;
    /**
     * Touch position in background-bitmap pixels, set by the caller before getTouchEvent.
     */
    public int iTouchPx, iTouchPy;
    /**
     * Cached pixel points. getTouchEvent copies the tee and green-front values from the hole
     * objects, and getGpsXY sets the GPS point.
     */
    public int iTeePointX, iTeePointY, iGPSPointX, iGPSPointY, iGFPointX, iGFPointY, iG2FPointX, iG2FPointY;
    /**
     * View size, which must be set before any bitmap builder runs, since every scale below divides
     * by or multiplies it.
     */
    public float view_H, view_W;
    /**
     * Size in pixels of the background the projections target. It is written by getBmBkForSatMap
     * or setBmbkW_HForPolygon, and every getDstPoint call reads it, so it must be set before
     * projecting.
     */
    public int bmBk_W, bmBk_H;

    //=============================
    //文字
    //=============================
    public double dbTextP_GreenF_Distance, dbTextP_Green2F_Distance, dbTextP_Tee_Distance, dbTextP_GPS_Distance;

    /**
     * Reads the current hole number, hole count and play index from the global play round and
     * marks the start and end coordinates as unset with 999. Map geometry is not loaded here; that
     * waits for getHoleInfo.
     */
    public CourseShowHandler(Context _context){

        mContext = _context;
        cPR = ClassGlobeValues.getInstance(mContext).getPlayRound();
        iHoleNum = cPR.getHoleNum();
        iHoleCount = cPR.getHoleCountOfThisHole();
        // The play index is also the key for choosing a map image in the bitmap builders, where
        // values 1 to 9 and 10 upward go to different map sets.
        iMarkIndex = (int) cPR.getIndexOfPlay();

        dbMarkEndLat = 999;
        dbMarkEndLon = 999;
        dbMarkStartLat = 999;
        dbMarkStartLon = 999;
        Dis_GreenC_GPS = 0;
        Dis_Green2C_GPS = 0;
    }

    /**
     * Copies the hole's projection parameters into fields and writes pixel X/Y into the green
     * front, green back, optional second green, tee and every other course object. It needs bmBk_W
     * and bmBk_H already set. It also sets IsHaveGreen2, which later GPS and touch methods depend
     * on.
     */
    public void getHoleInfo(){

        ClassCourseHole cCosH = cPR.getThisHole();
        dbLULat = cCosH.getLULat();
        dbLULong = cCosH.getLULong();
        dbRDLat = cCosH.getRDLat();
        dbRDLong = cCosH.getRDLong();
        // Angle and ratio are narrowed to short here, and the same narrowed values are used by
        // every later projection in this class.
        shtAngle = (short) cCosH.getAngle();
        shtRatio = (short) cCosH.getRatio();

        int[] point;

        // A missing green front gets a placeholder ClassCourseObject built from the hole number
        // and a fixed code. This lets the projection below and the distance code in getGpsObjDis
        // and getTouchEvent always find an object.
        if (cCosH.getCosGF() == null){
            cCosH.setCosGF(new ClassCourseObject(cCosH.getHoleNum(), 31));
        }
        // getDstPoint returns an int array whose first element is stored as X and whose second as
        // Y. Note that the argument order is height, then width.
        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, cCosH.getCosGF().getLat(), cCosH.getCosGF().getLong(), bmBk_H, bmBk_W);
        cCosH.getCosGF().setX(point[0]);
        cCosH.getCosGF().setY(point[1]);

        if (cCosH.getCosGB() == null){
            cCosH.setCosGB(new ClassCourseObject(cCosH.getHoleNum(), 30));
        }
        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, cCosH.getCosGB().getLat(), cCosH.getCosGB().getLong(), bmBk_H, bmBk_W);
        cCosH.getCosGB().setX(point[0]);
        cCosH.getCosGB().setY(point[1]);

        // The second green is detected only by its front object. When it exists, its back object
        // is projected as well, so both must be present.
        if (cCosH.getCosG2F() != null){

            IsHaveGreen2 = true;
            point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, cCosH.getCosG2F().getLat(), cCosH.getCosG2F().getLong(), bmBk_H, bmBk_W);
            cCosH.getCosG2F().setX(point[0]);
            cCosH.getCosG2F().setY(point[1]);
            point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, cCosH.getCosG2B().getLat(), cCosH.getCosG2B().getLong(), bmBk_H, bmBk_W);
            cCosH.getCosG2B().setX(point[0]);
            cCosH.getCosG2B().setY(point[1]);
        }else{
            IsHaveGreen2 = false;
        }

        // The tee is projected last among the fixed objects. getTouchEvent reads its X/Y as a
        // possible start point.
        if (cCosH.getCosTee() == null){
            cCosH.setCosTee(new ClassCourseObject(cCosH.getHoleNum(), 29));
        }
        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, cCosH.getCosTee().getLat(), cCosH.getCosTee().getLong(), bmBk_H, bmBk_W);
        cCosH.getCosTee().setX(point[0]);
        cCosH.getCosTee().setY(point[1]);

        int countText1 = 0;
        // Each object is fetched again by its position, which yields the same element the loop
        // gives, and its projected X/Y are written into it.
        for (ClassCourseObject cObj : cCosH.getListOtherCosObj()) {

            cObj = cCosH.getListOtherCosObj().get(countText1);
            point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, cObj.getLat(), cObj.getLong(), bmBk_H, bmBk_W);
            cObj.setX(point[0]);
            cObj.setY(point[1]);

            countText1++;
        }
    }

    /**
     * Projects every polygon ring of the current hole into bitmap pixels, for green, second green,
     * rough, fairway, bunker and water. Each category's X/Y lists are recreated first and then
     * filled with one list per ring, so calling it again replaces the old points instead of adding
     * to them. It returns early when the round has no polygon data or this hole has none.
     */
    public void getPolygon(){

        if (cPR.getListcPolygon().size() != 0){

            List<List<Double>> _listLat, _listLon;
            List<Integer> _listX, _listY;
            ClassOneHoleForPolygon cOHP = cPR.getPolygonOfThisHole();
            int[] point;

            // A round can have polygon data while the current hole has none, so this second check
            // is needed before reading any list.
            if (cOHP == null){
                return;
            }

            //==============================
            //Green
            //==============================
            if (cOHP.getListGreenLon() != null){

                // The lat and lon lists are walked in parallel, so ring i must have the same
                // number of points in both.
                _listLon = cOHP.getListGreenLon();
                _listLat = cOHP.getListGreenLat();

                // Reset before filling, so after a call the ring count of the X/Y lists equals the
                // ring count of the lon list.
                cOHP.newListGreenX();
                cOHP.newListGreenY();

                for (int i = 0; i < _listLon.size(); i++){

                    _listX = new ArrayList<>();
                    _listY = new ArrayList<>();

                    for (int ii = 0; ii < _listLon.get(i).size(); ii ++){

                        // Each vertex gets the same projection as the hole objects, so polygon
                        // pixels line up with the tee and green markers drawn on the same bitmap.
                        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, _listLat.get(i).get(ii), _listLon.get(i).get(ii), bmBk_H, bmBk_W);
                        _listX.add(point[0]);
                        _listY.add(point[1]);
                    }
                    cOHP.addListGreenX(_listX);
                    cOHP.addListGreenY(_listY);
                }
            }

            //==============================
            //Green2
            //==============================
            if (cOHP.getListGreen2Lon() != null){

                _listLon = cOHP.getListGreen2Lon();
                _listLat = cOHP.getListGreen2Lat();

                cOHP.newListGreen2X();
                cOHP.newListGreen2Y();

                for (int i = 0; i < _listLon.size(); i++){

                    _listX = new ArrayList<>();
                    _listY = new ArrayList<>();

                    for (int ii = 0; ii < _listLon.get(i).size(); ii++){

                        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, _listLat.get(i).get(ii), _listLon.get(i).get(ii), bmBk_H, bmBk_W);
                        _listX.add(point[0]);
                        _listY.add(point[1]);
                    }
                    cOHP.addListGreen2X(_listX);
                    cOHP.addListGreen2Y(_listY);
                }
            }

            //==============================
            //Rough
            //==============================
            if (cOHP.getListRoughLon() != null){

                _listLon = cOHP.getListRoughLon();
                _listLat = cOHP.getListRoughLat();

                cOHP.newListRoughX();
                cOHP.newListRoughY();

                for (int i = 0; i < _listLon.size(); i++){

                    _listX = new ArrayList<>();
                    _listY = new ArrayList<>();

                    for (int ii = 0; ii < _listLon.get(i).size(); ii ++){

                        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, _listLat.get(i).get(ii), _listLon.get(i).get(ii), bmBk_H, bmBk_W);
                        _listX.add(point[0]);
                        _listY.add(point[1]);
                    }
                    cOHP.addListRoughX(_listX);
                    cOHP.addListRoughY(_listY);
                }
            }

            //==============================
            //Fairway
            //==============================
            if (cOHP.getListFairwayLon() != null){

                _listLon = cOHP.getListFairwayLon();
                _listLat = cOHP.getListFairwayLat();

                cOHP.newListFairwayX();
                cOHP.newListFairwayY();

                for (int i = 0; i < _listLon.size(); i++){

                    _listX = new ArrayList<>();
                    _listY = new ArrayList<>();

                    for (int ii = 0; ii < _listLon.get(i).size(); ii ++){

                        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, _listLat.get(i).get(ii), _listLon.get(i).get(ii), bmBk_H, bmBk_W);
                        _listX.add(point[0]);
                        _listY.add(point[1]);
                    }
                    cOHP.addListFairwayX(_listX);
                    cOHP.addListFairwayY(_listY);
                }
            }

            //==============================
            //Bunker
            //==============================
            if (cOHP.getListBunkerLon() != null){

                // Bunkers and water use their own local list names but follow the same per-ring
                // projection as the categories above.
                List<List<Double>> _listListLon, _listListLat;
                _listListLon = cOHP.getListBunkerLon();
                _listListLat = cOHP.getListBunkerLat();

                cOHP.newListBunkerX();
                cOHP.newListBunkerY();

                for (int jj = 0; jj < _listListLon.size(); jj++){

                    List<Double> _listLonOne = _listListLon.get(jj);
                    List<Double> _listLatOne = _listListLat.get(jj);
                    _listX = new ArrayList<>();
                    _listY = new ArrayList<>();

                    for (int ii = 0; ii < _listLonOne.size(); ii ++){

                        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, _listLatOne.get(ii), _listLonOne.get(ii), bmBk_H, bmBk_W);
                        _listX.add(point[0]);
                        _listY.add(point[1]);
                    }
                    cOHP.addListBunkerX(_listX);
                    cOHP.addListBunkerY(_listY);
                }
            }

            //==============================
            //Water
            //==============================
            if (cOHP.getListWaterLon() != null){

                List<List<Double>> _listListLon, _listListLat;
                _listListLon = cOHP.getListWaterLon();
                _listListLat = cOHP.getListWaterLat();

                cOHP.newListWaterX();
                cOHP.newListWaterY();

                for (int jj = 0; jj < _listListLon.size(); jj++){

                    List<Double> _listLonOne = _listListLon.get(jj);
                    List<Double> _listLatOne = _listListLat.get(jj);
                    _listX = new ArrayList<>();
                    _listY = new ArrayList<>();

                    for (int ii = 0; ii < _listLonOne.size(); ii ++){

                        point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, _listLatOne.get(ii), _listLonOne.get(ii), bmBk_H, bmBk_W);
                        _listX.add(point[0]);
                        _listY.add(point[1]);
                    }
                    cOHP.addListWaterX(_listX);
                    cOHP.addListWaterY(_listY);
                }
            }
        }
    }

    //=================================
    //建構BK. 衛星圖. 優化圖. 寬度取螢幕的2/3, 符合螢幕
    //=================================
    public Bitmap getBmBkForSatMap(){

        Bitmap bmBk;
        byte[] byMapData;

        if (cPR.getIndexOfPlay() <= 9){
            byMapData = cPR.getListcSatMap().get(0).getListMap().get((int) cPR.getIndexOfPlay() - 1);
        }else {
            byMapData = cPR.getListcSatMap().get(1).getListMap().get((int) cPR.getIndexOfPlay() - 9 - 1);
        }

        // No image stored for this hole yields null, and bmBk_W and bmBk_H are then left as they
        // were.
        if (byMapData == null){
            return null;
        }else {

            // The image is decoded near the view size, then scaled so its width is two thirds of
            // the view width.
            Bitmap bmBk_o  = ClassOther.optimizeBitmap(byMapData, (int) view_W, (int) view_H);
            Matrix matrix = new Matrix();
            // Example: view 300x400 and decoded image 600x900. The target width is 200, and
            // 900*200/600 = 300 is less than 400, so the image is stretched to 200x400 to fill the
            // height. A taller image keeps its aspect ratio instead and may extend past the view
            // height.
            if (bmBk_o.getHeight() * (view_W * 2.0 / 3.0) / bmBk_o.getWidth() < view_H){
                matrix.postScale((float) (view_W * 2.0 / 3.0) / bmBk_o.getWidth(), view_H / bmBk_o.getHeight());
                bmBk_W = (int) (view_W * 2.0 / 3.0);
                bmBk_H = (int) view_H;
            }else {
                //第二個scale代表H方向縮放多少
                matrix.postScale((float) (view_W * 2.0 / 3.0) / bmBk_o.getWidth(), (float) (view_W * 2.0 / 3.0) / bmBk_o.getWidth());
                bmBk_W = (int) (view_W * 2.0 / 3.0);
                // The height is derived from the same width factor, so the projection size matches
                // the scaled image exactly, give or take int truncation.
                bmBk_H = (int) (view_W * 2.0 / 3.0  / bmBk_o.getWidth() * bmBk_o.getHeight());
            }
            bmBk = Bitmap.createBitmap(bmBk_o, 0, 0, bmBk_o.getWidth(), bmBk_o.getHeight(), matrix, true);
            // Once the scaled copy exists the decoded source is recycled, so the returned bitmap
            // is the only one left for the caller.
            bmBk_o.recycle();
        }
        return bmBk;
    }

    /**
     * Builds the background resource image stretched to the full view width and to bmBk_H. It
     * therefore needs bmBk_H from getBmBkForSatMap first.
     */
    public Bitmap getBmbk2ForSatMap (){

        Matrix matrix_forSatMap;
        Bitmap bmBk_forSatMap, bmBk_forSatMap_o;

        bmBk_forSatMap_o = ClassOther.optimizeBitmap(mContext, R.drawable.bk_sat_view, (int) view_W, bmBk_H);
        matrix_forSatMap = new Matrix();
        matrix_forSatMap.postScale((view_W / bmBk_forSatMap_o.getWidth()), (float) bmBk_H / bmBk_forSatMap_o.getHeight());
        bmBk_forSatMap = Bitmap.createBitmap(bmBk_forSatMap_o, 0, 0, bmBk_forSatMap_o.getWidth(), bmBk_forSatMap_o.getHeight(), matrix_forSatMap, true);
        bmBk_forSatMap_o.recycle();

        return bmBk_forSatMap;
    }

    /**
     * Chooses the stored map image for the play index the same way as getBmBkForSatMap, but
     * stretches it to the full view size without keeping the aspect ratio. Unlike the satellite
     * version, it does not update bmBk_W or bmBk_H.
     */
    public Bitmap getBmbkForColorMap(){

        Bitmap bmBk;
        byte[] byMapData;

        if (cPR.getIndexOfPlay() <= 9){
            byMapData = cPR.getListcMap().get(0).getListMap().get((int) cPR.getIndexOfPlay() - 1);
        }else{
            byMapData = cPR.getListcMap().get(1).getListMap().get((int) cPR.getIndexOfPlay() - 9 - 1);
        }

        if (byMapData == null){
            return null;
        }else {

            Bitmap bmBk_o = ClassOther.optimizeBitmap(byMapData, (int) view_W, (int) view_H);
            Matrix matrix = new Matrix();

            matrix.postScale(view_W / bmBk_o.getWidth(), view_H / bmBk_o.getHeight());
            bmBk = Bitmap.createBitmap(bmBk_o, 0, 0, bmBk_o.getWidth(), bmBk_o.getHeight(), matrix, true);
            bmBk_o.recycle();
        }
        return bmBk;
    }

    /**
     * Decodes the same background resource at full size and stretches it to exactly view_W by
     * view_H.
     */
    public Bitmap getBmbk2ForColorMap (){

        Matrix matrix_forSatMap;
        Bitmap bmBk_forSatMap, bmBk_forSatMap_o;

        bmBk_forSatMap_o = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bk_sat_view);
        matrix_forSatMap = new Matrix();
        //第二個scale代表H方向縮放多少
        matrix_forSatMap.postScale((view_W / bmBk_forSatMap_o.getWidth()), view_H/bmBk_forSatMap_o.getHeight());
        bmBk_forSatMap = Bitmap.createBitmap(bmBk_forSatMap_o, 0, 0, bmBk_forSatMap_o.getWidth(), bmBk_forSatMap_o.getHeight(), matrix_forSatMap, true);
        bmBk_forSatMap_o.recycle();

        return bmBk_forSatMap;
    }

    /**
     * Stretches the polygon background resource to bmBk_W by view_H, so it needs
     * setBmbkW_HForPolygon to have run first.
     */
    public Bitmap getBmbk2ForGreen (){
        Matrix matrix;
        Bitmap bmBk;
        Bitmap bmBk_o = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bk_polygon);
        matrix = new Matrix();
        matrix.postScale((float)bmBk_W / bmBk_o.getWidth(), view_H / bmBk_o.getHeight());

        bmBk =  Bitmap.createBitmap(bmBk_o, 0, 0, bmBk_o.getWidth(), bmBk_o.getHeight(), matrix, true);
        bmBk_o.recycle();
        return bmBk;
    }

    /**
     * Sets bmBk_W and bmBk_H for the polygon view from the hole's par. The width is 1.5, 2 or 2.5
     * times the view width for par 3 or less, 4, and 5 or more. Example: with view_W 320 the
     * widths are 480, 640 and 800. The height fills the view when the hole's aspect ratio gives a
     * shorter image, and otherwise follows that ratio.
     */
    public void setBmbkW_HForPolygon (){

        ClassCourseHole cCosH = cPR.getThisHole();
        int _par = cCosH.getPar();
        float[] f;
        float bmBk_H0 , bmBk_W0;
        // getH_W_Ratio gives the hole area's height in element 0 and its width in element 1. Only
        // their ratio matters below.
        f = ClassOther.getH_W_Ratio(cCosH.getLULat(), cCosH.getLULong(), cCosH.getRDLat(), cCosH.getRDLong(), (short) cCosH.getAngle(), (short) cCosH.getRatio());
        bmBk_H0 = f[0];
        bmBk_W0 = f[1];

        if(_par <= 3){
            // Example: par 4, view 320x400, ratio H0/W0 = 0.5. The width is 640, and 0.5*640 = 320
            // is less than 400, so the height becomes 400. With a ratio of 1 it would be 640.
            if (bmBk_H0 * (view_W * 4.5 / 3.0) / bmBk_W0 < view_H){
                bmBk_W = (int) (view_W * 4.5 / 3.0);
                bmBk_H = (int) view_H;
            }else {
                bmBk_W = (int) (view_W * 4.5 / 3.0);
                bmBk_H = (int) (view_W * 4.5 / 3.0  / bmBk_W0 * bmBk_H0);
            }

        }else if(_par == 4){
            if (bmBk_H0 * (view_W * 6.0 / 3.0) / bmBk_W0 < view_H){
                bmBk_W = (int) (view_W * 6.0 / 3.0);
                bmBk_H = (int) view_H;
            }else {
                bmBk_W = (int) (view_W * 6.0 / 3.0);
                bmBk_H = (int) (view_W * 6.0 / 3.0 / bmBk_W0 * bmBk_H0);
            }

        }else if(_par >= 5){
            if (bmBk_H0 * (view_W * 7.5 / 3.0) / bmBk_W0 < view_H){
                bmBk_W = (int) (view_W * 7.5 / 3.0);
                bmBk_H = (int) view_H;
            }else {
                bmBk_W = (int) (view_W * 7.5 / 3.0);
                bmBk_H = (int) (view_W * 7.5 / 3.0 / bmBk_W0 * bmBk_H0);
            }
        }
    }

    /**
     * Decodes the rough texture near bmBk_W by view_H, then scales it to exactly that size. It
     * needs bmBk_W to be set first.
     */
    public Bitmap getBmRoughForGreen (){
        Matrix matrix;
        Bitmap _bm, bm_Rough;
        int _bm_W, _bm_H;

        _bm  = ClassOther.optimizeBitmap(mContext, R.drawable.bk_rough, bmBk_W, (int) view_H);
        matrix = new Matrix();
        _bm_W = _bm.getWidth();
        _bm_H = _bm.getHeight();
        matrix.postScale((float)bmBk_W / _bm_W, view_H / _bm_H);
        bm_Rough = Bitmap.createBitmap(_bm,  0, 0, _bm.getWidth(), _bm.getHeight(), matrix, true);
        _bm.recycle();
        return bm_Rough;
    }

    /**
     * Both axes use the width-based factor, so the icon keeps its aspect ratio and is about one
     * sixteenth of the view width wide. With view_W 320 it is 20 px.
     */
    public Bitmap getBmWhitePoint (){

        Matrix matrix = new  Matrix();
        Bitmap bmWhitePoint, _bmWhitePoint = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.whiteround);
        matrix.setScale(  (float) (view_W / _bmWhitePoint.getWidth() * (1.0/16.0)),  (float) (view_W / _bmWhitePoint.getWidth() * (1.0/16.0)));
        bmWhitePoint =  Bitmap.createBitmap(_bmWhitePoint,  0, 0, _bmWhitePoint.getWidth(), _bmWhitePoint.getHeight(), matrix, true);
        _bmWhitePoint.recycle();
        return bmWhitePoint;
    }

    public Bitmap getBmWhitePoint2 (){

        Matrix matrix = new  Matrix();
        Bitmap bmWhitePoint, _bmWhitePoint = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.whiteround);
        // The factor 3.5/48 makes this marker a little larger than getBmWhitePoint's. With view_W
        // 320 it is about 23 px wide.
        matrix.setScale(  (float) (view_W / _bmWhitePoint.getWidth() * (3.5/48.0)),  (float) (view_W / _bmWhitePoint.getWidth() * (3.5/48.0)));
        bmWhitePoint =  Bitmap.createBitmap(_bmWhitePoint,  0, 0, _bmWhitePoint.getWidth(), _bmWhitePoint.getHeight(), matrix, true);
        _bmWhitePoint.recycle();
        return bmWhitePoint;
    }

    public Bitmap getBmTenWord (){

        Matrix matrix = new  Matrix();
        Bitmap bmTenWord, _bmTenWord = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.target);
        // Scaled to one sixth of the view width, keeping its aspect ratio. With view_W 320 it is
        // about 53 px.
        matrix.setScale(  (float) (view_W / _bmTenWord.getWidth() * (1.0/6.0)),  (float) (view_W / _bmTenWord.getWidth() * (1.0/6.0)));
        bmTenWord =  Bitmap.createBitmap(_bmTenWord,  0, 0, _bmTenWord.getWidth(), _bmTenWord.getHeight(), matrix, true);
        _bmTenWord.recycle();
        return bmTenWord;
    }

    public Bitmap getBmRedMan(){

        Bitmap bmMan, _bmRadManIcon;
        Matrix matrix;
        _bmRadManIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.kid_1);
        matrix = new  Matrix();
        // Scaled to one twelfth of the view width, keeping its aspect ratio. With view_W 320 it is
        // about 27 px.
        matrix.setScale(  (float) (view_W / _bmRadManIcon.getWidth() * (1.0/12.0)),  (float) (view_W / _bmRadManIcon.getWidth() * (1.0/12.0)));
        bmMan = Bitmap.createBitmap(_bmRadManIcon,  0, 0, _bmRadManIcon.getWidth(), _bmRadManIcon.getHeight(), matrix, true);
        _bmRadManIcon.recycle();
        return bmMan;
    }

    /**
     * Projects the current GPS fix into bitmap pixels. With no fix the previous iGPSPointX/Y are
     * kept, not cleared.
     */
    public void getGpsXY(){

        int [] point;
        // The cast to int truncates, so any value from 999.0 up to just below 1000 counts as "no
        // fix".
        if ((int) dbGPSLatitude != 999 && (int) dbGPSLongitude != 999){

            point = ClassOther.getDstPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, dbGPSLatitude, dbGPSLongitude, bmBk_H, bmBk_W);
            iGPSPointX = point[0];
            iGPSPointY = point[1];
        }
    }

    /**
     * Stores the distance from the GPS fix to each hole object in that object and sets the
     * green-centre distances, using the global distance unit for every call. Without a fix nothing
     * is changed, so earlier distances stay in place.
     */
    public void getGpsObjDis(){

        ClassCourseHole cCosH = cPR.getThisHole();
        double dbdis;

        if ((int) dbGPSLatitude != 999 && (int) dbGPSLongitude != 999){

            //==============================
            //Back/Front
            //==============================
            dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, cCosH.getCosGB().getLat(), cCosH.getCosGB().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
            cCosH.getCosGB().setDis_Obj_GPS(dbdis);
            dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, cCosH.getCosGF().getLat(), cCosH.getCosGF().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
            cCosH.getCosGF().setDis_Obj_GPS(dbdis);

            //==============================
            //中心
            //==============================
            double GreenCLon, GreenCLat;
            // The green centre is the plain average of the front and back coordinates, not a
            // polygon centroid.
            GreenCLon =(cCosH.getCosGB().getLong() + cCosH.getCosGF().getLong()) / 2.0;
            GreenCLat = (cCosH.getCosGB().getLat() + cCosH.getCosGF().getLat()) / 2.0;
            Dis_GreenC_GPS = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, GreenCLat, GreenCLon, ClassGlobeValues.getInstance(mContext).getDisUnitType());

            // IsHaveGreen2 comes from the last getHoleInfo call, so that call must precede this
            // one for the second-green objects to exist.
            if (IsHaveGreen2){

                dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, cCosH.getCosG2B().getLat(), cCosH.getCosG2B().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
                cCosH.getCosG2B().setDis_Obj_GPS(dbdis);
                dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, cCosH.getCosG2F().getLat(), cCosH.getCosG2F().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
                cCosH.getCosG2F().setDis_Obj_GPS(dbdis);

                double Green2CLon, Green2CLat;

                Green2CLon =(cCosH.getCosG2B().getLong() + cCosH.getCosG2F().getLong()) / 2.0;
                Green2CLat = (cCosH.getCosG2B().getLat() + cCosH.getCosG2F().getLat()) / 2.0;
                Dis_Green2C_GPS = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, Green2CLat, Green2CLon, ClassGlobeValues.getInstance(mContext).getDisUnitType());
            }

            //==============================
            //TEE
            //==============================
            dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, cCosH.getCosTee().getLat(), cCosH.getCosTee().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
            cCosH.getCosTee().setDis_Obj_GPS(dbdis);

            //==============================
            //OTHER
            //==============================
            int countText1 = 0;

            // As in getHoleInfo, each element is fetched by its position and given its GPS
            // distance.
            for (ClassCourseObject cObj : cCosH.getListOtherCosObj()) {

                cObj = cCosH.getListOtherCosObj().get(countText1);
                dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, cObj.getLat(), cObj.getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
                cObj.setDis_Obj_GPS(dbdis);
                countText1++;
            }
        }
    }

    /**
     * Converts the touch pixel into latitude and longitude and measures from the touch to the
     * green front, the second green front, the tee and the GPS fix. For map types 10 and 20 it
     * also finds, per green polygon, a vertex near the path from the start point to the touch, and
     * tests whether that path crosses the polygon. All result lists are recreated on each call, so
     * they describe only the latest touch.
     */
    public void getTouchEvent(){

        ClassCourseHole cCosH = cPR.getThisHole();
        iSmartGFPointX = new ArrayList<>();
        iSmartGFPointY = new ArrayList<>();
        Dis_SmartGF_Tee = new ArrayList<>();
        Dis_SmartGF_GPS = new ArrayList<>();
        IsToushCrossGreen = new ArrayList<>();
        iSmartG2FPointX = new ArrayList<>();
        iSmartG2FPointY = new ArrayList<>();
        Dis_SmartG2F_Tee = new ArrayList<>();
        Dis_SmartG2F_GPS = new ArrayList<>();
        IsToushCrossGreen2 = new ArrayList<>();

        double[] lonlat;
        // getLonLatPoint returns longitude in element 0 and latitude in element 1, the reverse of
        // the latitude-first order used when calling getDstPoint.
        lonlat = ClassOther.getLonLatPoint(dbLULat, dbLULong, dbRDLat, dbRDLong, shtAngle, shtRatio, iHoleNum, iTouchPx, iTouchPy, bmBk_H, bmBk_W);
        dbTouchLat = lonlat[1];
        dbTouchLong = lonlat[0];

        // These pixel values are the ones getHoleInfo wrote, so they are stale if the bitmap size
        // changed without getHoleInfo running again.
        iTeePointX = cCosH.getCosTee().getX();
        iTeePointY = cCosH.getCosTee().getY();
        iGFPointX = cCosH.getCosGF().getX();
        iGFPointY = cCosH.getCosGF().getY();
        if (IsHaveGreen2){

            iG2FPointX = cCosH.getCosG2F().getX();
            iG2FPointY = cCosH.getCosG2F().getY();
        }

        dbTextP_GreenF_Distance = ClassOther.CalDistance(dbTouchLat, dbTouchLong, cCosH.getCosGF().getLat(), cCosH.getCosGF().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
        if (IsHaveGreen2){
            dbTextP_Green2F_Distance = ClassOther.CalDistance(dbTouchLat, dbTouchLong, cCosH.getCosG2F().getLat(), cCosH.getCosG2F().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());
        }
        dbTextP_Tee_Distance = ClassOther.CalDistance(dbTouchLat, dbTouchLong, cCosH.getCosTee().getLat(), cCosH.getCosTee().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType());

        // Without a fix, dbTextP_GPS_Distance keeps its value from an earlier touch.
        if ((int) dbGPSLatitude != 999 && (int) dbGPSLongitude != 999){
            dbTextP_GPS_Distance = ClassOther.CalDistance(dbTouchLat, dbTouchLong, dbGPSLatitude, dbGPSLongitude, ClassGlobeValues.getInstance(mContext).getDisUnitType());
        }

        // Green measurement runs only for map types 10 and 20, only when IsTrueGreen is 1, and
        // only when this hole has polygon data; without it the other distances are still measured.
        if ((cPR.getMapType() == 10
                || cPR.getMapType() == 20) && IsTrueGreen == 1 && cPR.getPolygonOfThisHole() != null){

            //==============================
            //球道測量
            //==============================
            ClassOneHoleForPolygon _cOneHolePolygon = cPR.getPolygonOfThisHole();
            // The pixel lists come from getPolygon and the lat/lon lists from the hole data, and
            // they are indexed together. This relies on getPolygon having projected every ring
            // with the same point count.
            List<List<Integer> > _listGreenPolygonX, _listGreenPolygonY;
            List<List<Integer>> _listGreen2PolygonX, _listGreen2PolygonY;
            List<List<Double> > _listGreenPolygonLon, _listGreenPolygonLat, _listGreen2PolygonLon, _listGreen2PolygonLat;

            _listGreenPolygonX = _cOneHolePolygon.getListGreenX();
            _listGreenPolygonY = _cOneHolePolygon.getListGreenY();
            _listGreenPolygonLon = _cOneHolePolygon.getListGreenLon();
            _listGreenPolygonLat = _cOneHolePolygon.getListGreenLat();

            _listGreen2PolygonX = _cOneHolePolygon.getListGreen2X();
            _listGreen2PolygonY = _cOneHolePolygon.getListGreen2Y();
            _listGreen2PolygonLon = _cOneHolePolygon.getListGreen2Lon();
            _listGreen2PolygonLat = _cOneHolePolygon.getListGreen2Lat();

            // The Touch maps are created once, outside the per-polygon loops, and cleared at the
            // start of each polygon, so every index read from them belongs to the current polygon.
            TreeMap<Double, Integer> _mapDis_Start_Green_Touch = new TreeMap<Double, Integer>();
            // Rebuilt for each polygon. These hold up to ten candidate vertices, keyed by their
            // pixel distance from the start point alone.
            TreeMap<Double, Integer> _mapDis_Start_Green = null;
            TreeMap<Double, Integer> _mapDis_Start_Green2_Touch = new TreeMap<Double, Integer>();
            TreeMap<Double, Integer> _mapDis_Start_Green2 = null;

            double _dbDis, _dbDis2;

            float _fStartPointX , _fStartPointY;

            //GPS起點
            if ((int) dbGPSLatitude != 999 && (int) dbGPSLongitude != 999){

                if (ClassOther.DisLimit(dbTextP_GPS_Distance, ClassGlobeValues.getInstance(mContext).getDisUnitType(), 5000)){

                    _fStartPointX = cCosH.getCosTee().getX();
                    _fStartPointY = cCosH.getCosTee().getY();
                }else {

                    _fStartPointX = iGPSPointX;
                    _fStartPointY = iGPSPointY;
                }
            }else {

                _fStartPointX = cCosH.getCosTee().getX();
                _fStartPointY = cCosH.getCosTee().getY();
            }

            if (_listGreenPolygonX != null){

                //==============================
                //GF（有可能有多個）
                //==============================
                for (int i = 0; i < _listGreenPolygonX.size(); i++){

                    _mapDis_Start_Green_Touch.clear();

                    //==============================
                    //最短距離
                    //==============================
                    for (int ii = 0; ii < _listGreenPolygonX.get(i).size() -1; ii++){

                        int X = _listGreenPolygonX.get(i).get(ii);
                        int Y = _listGreenPolygonY.get(i).get(ii);

                        //Start点到GreenPoint到Touch的距離
                        _dbDis = Math.sqrt( ( (_fStartPointX - X) * (_fStartPointX - X) ) +
                                ( (_fStartPointY - Y) * (_fStartPointY - Y) ) )
                                + Math.sqrt( ( (iTouchPx - X) * (iTouchPx - X) ) +
                                ( (iTouchPy - Y) * (iTouchPy - Y) ) );
                        _mapDis_Start_Green_Touch.put(_dbDis, ii);
                    }

                    //==============================
                    //10個最小值（從_mapDis_Start_Green_Touch去抓）
                    //==============================
                    Set<Double> _set_Dis_Start_Green_Touch = _mapDis_Start_Green_Touch.keySet();
                    Iterator<Double> it_Dis_Start_Green_Touch = _set_Dis_Start_Green_Touch.iterator();
                    _mapDis_Start_Green = new TreeMap<Double, Integer>();
                    Double _dbDisShortes;

                    // The TreeMap iterates keys in ascending order, so this takes the ten vertices
                    // with the smallest detour, or fewer if the ring is shorter.
                    for(int ii = 0; ii < 10; ii++){

                        if (it_Dis_Start_Green_Touch.hasNext()){

                            _dbDis = it_Dis_Start_Green_Touch.next();
                            int index = _mapDis_Start_Green_Touch.get(_dbDis);

                            int X = _listGreenPolygonX.get(i).get(index);
                            int Y = _listGreenPolygonY.get(i).get(index);

                            // The candidates are re-keyed by their distance from the start alone.
                            // The first key is then the candidate closest to the start point.
                            _dbDis2 = Math.sqrt( ( (_fStartPointX - X) * (_fStartPointX - X) ) +
                                    ( (_fStartPointY - Y) * (_fStartPointY - Y) ) );
                            _mapDis_Start_Green.put(_dbDis2, index);
                        }
                    }

                    //==============================
                    //TOP1 only（_mapDis_Start_Green）
                    //==============================
                    Set<Double> _set_Dis_Start_Green = _mapDis_Start_Green.keySet();
                    Iterator<Double> it_Dis_Start_Green = _set_Dis_Start_Green.iterator();
                    // Example: detour candidates with start distances 80, 95 and 120 px give the
                    // vertex at 80 px. Among points that lie near the start-to-touch path, it
                    // takes the one closest to the start.
                    _dbDisShortes = it_Dis_Start_Green.next();
                    int indexofShortest = _mapDis_Start_Green.get(_dbDisShortes), XofShortest, YofShortest;

                    //==============================
                    //記錄
                    //==============================
                    XofShortest = _listGreenPolygonX.get(i).get(indexofShortest);
                    YofShortest = _listGreenPolygonY.get(i).get(indexofShortest);
                    iSmartGFPointX.add(XofShortest);
                    iSmartGFPointY.add(YofShortest);

                    double dbSmartGFLon = _listGreenPolygonLon.get(i).get(indexofShortest);
                    double dbSmartGFLat = _listGreenPolygonLat.get(i).get(indexofShortest);
                    // Distances to the tee and to the fix are measured from the vertex's real
                    // coordinates, not its pixels. The GPS list only grows when a fix exists, so
                    // its index lines up with the polygon index only in that case.
                    Dis_SmartGF_Tee.add(ClassOther.CalDistance(dbSmartGFLat, dbSmartGFLon, cCosH.getCosTee().getLat(), cCosH.getCosTee().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType()));
                    if ((int) dbGPSLatitude != 999 && (int) dbGPSLongitude != 999){
                        Dis_SmartGF_GPS.add(ClassOther.CalDistance(dbSmartGFLat, dbSmartGFLon, dbGPSLatitude, dbGPSLongitude, ClassGlobeValues.getInstance(mContext).getDisUnitType()));
                    }

                    //==============================
                    //僅判斷是否與綠無交叉
                    //==============================
                    try {
                        // The touch is nudged by 0.001 so that X_t never equals the integer-valued
                        // start X. This keeps the slope division below finite.
                        float Y_t =iTouchPy + 0.001f, X_t = iTouchPx +0.001f, Y_s = _fStartPointY, X_s = _fStartPointX;
                        // The start-to-touch path becomes the line y = A_ts*x + B_ts. The edge
                        // below is handled the same way, and the two lines are intersected.
                        float A_ts = (Y_t - Y_s) / (X_t - X_s);
                        float B_ts = Y_t - (A_ts * X_t);
                        float X_b1, Y_b1, X_b2, Y_b2, A_b12, B_b12, X_cross, Y_cross, check_Lts1, check_Lts2, check_Lb_1, check_Lb_2;
                        boolean bo = false;

                        for (int ii = 0 ; ii < _listGreenPolygonX.get(i).size() - 1; ii ++){

                            X_b1 = _listGreenPolygonX.get(i).get(ii);
                            Y_b1 = _listGreenPolygonY.get(i).get(ii);
                            // The second edge endpoint is nudged by 0.001, which likewise keeps
                            // vertical edges from dividing by zero.
                            X_b2 = _listGreenPolygonX.get(i).get(ii + 1)+ 0.001f;
                            Y_b2 = _listGreenPolygonY.get(i).get(ii + 1) + 0.001f;


                            A_b12 = (Y_b1 - Y_b2) / (X_b1 - X_b2);
                            B_b12 = Y_b1 - (A_b12 * X_b1);

                            // Solving A_ts*x + B_ts = A_b12*x + B_b12 for x gives the crossing
                            // point of the two infinite lines.
                            X_cross = (B_ts - B_b12) / (A_b12 - A_ts);
                            Y_cross = (A_ts * X_cross) + B_ts;

                            check_Lts1 = Math.abs(X_s - X_t);
                            // The cross lies between the start and the touch in x when its
                            // distances to both ends add up to the span. Example: start x 0, touch
                            // x 10, cross x 4 gives 6 + 4 = 10, less than 10.01, so it is inside.
                            // With cross x 12 it gives 2 + 12 = 14, so it is outside.
                            check_Lts2 = Math.abs(X_cross - X_t) + Math.abs(X_cross - X_s);
                            if (check_Lts2 < check_Lts1+  0.01f){

                                check_Lb_1 = Math.abs(X_b1 - X_b2);
                                check_Lb_2 = Math.abs(X_cross - X_b1) + Math.abs(X_cross - X_b2);
                                // The same sum test then checks that the cross lies within the
                                // edge's x range. Only x is compared, since a point on a line is
                                // fixed by its x.
                                if (check_Lb_2 <= check_Lb_1+ 0.01f){

                                    bo = true;
                                    break;
                                }
                            }
                        }
                        // One flag is added per polygon, true at the first crossing edge. If
                        // anything above threw, the catch skips the add, and that polygon gets no
                        // flag.
                        IsToushCrossGreen.add(bo);
                    }catch (Exception ex){
                    }
                }
            }

            //==============================
            //G2F（有可能有多個）
            //==============================
            if (_listGreen2PolygonX != null){

                for (int i = 0; i < _listGreen2PolygonX.size(); i++){

                    // The second green repeats the same vertex search and crossing test, writing
                    // into the G2F lists and IsToushCrossGreen2 with the same index alignment per
                    // polygon.
                    _mapDis_Start_Green2_Touch.clear();

                    //==============================
                    //最短距離
                    //==============================
                    for (int ii = 0; ii < _listGreen2PolygonX.get(i).size() -1; ii++){

                        int X = _listGreen2PolygonX.get(i).get(ii);
                        int Y = _listGreen2PolygonY.get(i).get(ii);

                        //Start点到GreenPoint到Touch的距離
                        _dbDis = Math.sqrt( ( (_fStartPointX - X) * (_fStartPointX - X) ) +
                                ( (_fStartPointY - Y) * (_fStartPointY - Y) ) )
                                + Math.sqrt( ( (iTouchPx - X) * (iTouchPx - X) ) +
                                ( (iTouchPy - Y) * (iTouchPy - Y) ) );
                        _mapDis_Start_Green2_Touch.put(_dbDis, ii);
                    }

                    //==============================
                    //10個最小值（從_mapDis_Start_Green2_Touch去抓）
                    //==============================
                    Set<Double> _set_Dis_Start_Green2_Touch = _mapDis_Start_Green2_Touch.keySet();
                    Iterator<Double> it_Dis_Start_Green2_Touch = _set_Dis_Start_Green2_Touch.iterator();
                    _mapDis_Start_Green2 = new TreeMap<Double, Integer>();
                    Double _dbDisShortes;

                    for(int ii = 0; ii < 10; ii++){

                        if (it_Dis_Start_Green2_Touch.hasNext()){

                            _dbDis = it_Dis_Start_Green2_Touch.next();
                            int index = _mapDis_Start_Green2_Touch.get(_dbDis);

                            int X = _listGreen2PolygonX.get(i).get(index);
                            int Y = _listGreen2PolygonY.get(i).get(index);

                            _dbDis2 = Math.sqrt( ( (_fStartPointX - X) * (_fStartPointX - X) ) +
                                    ( (_fStartPointY - Y) * (_fStartPointY - Y) ) );
                            _mapDis_Start_Green2.put(_dbDis2, index);
                        }
                    }

                    //==============================
                    //TOP1 only（_mapDis_Start_Green2）
                    //==============================
                    Set<Double> _set_Dis_Start_Green2 = _mapDis_Start_Green2.keySet();
                    Iterator<Double> it_Dis_Start_Green2 = _set_Dis_Start_Green2.iterator();
                    // As for the first green, the ring needs at least two points so that this
                    // candidate map is not empty.
                    _dbDisShortes = it_Dis_Start_Green2.next();
                    int indexofShortest = _mapDis_Start_Green2.get(_dbDisShortes);

                    //==============================
                    //記錄
                    //==============================
                    iSmartG2FPointX.add(_listGreen2PolygonX.get(i).get(indexofShortest));
                    iSmartG2FPointY.add(_listGreen2PolygonY.get(i).get(indexofShortest));
                    double dbSmartG2FLon = _listGreen2PolygonLon.get(i).get(indexofShortest);
                    double dbSmartG2FLat = _listGreen2PolygonLat.get(i).get(indexofShortest);
                    Dis_SmartG2F_Tee.add(ClassOther.CalDistance(dbSmartG2FLat, dbSmartG2FLon, cCosH.getCosTee().getLat(), cCosH.getCosTee().getLong(), ClassGlobeValues.getInstance(mContext).getDisUnitType()));
                    if ((int) dbGPSLatitude != 999 && (int) dbGPSLongitude != 999){
                        Dis_SmartG2F_GPS.add(ClassOther.CalDistance(dbSmartG2FLat, dbSmartG2FLon, dbGPSLatitude, dbGPSLongitude, ClassGlobeValues.getInstance(mContext).getDisUnitType()));
                    }

                    //==============================
                    //僅判斷是否與綠無交叉
                    //==============================
                    try {
                        float Y_t =iTouchPy + 0.001f, X_t = iTouchPx +0.001f, Y_s = _fStartPointY, X_s = _fStartPointX;
                        float A_ts = (Y_t - Y_s) / (X_t - X_s);
                        float B_ts = Y_t - (A_ts * X_t);
                        float X_b1, Y_b1, X_b2, Y_b2, A_b12, B_b12, X_cross, Y_cross, check_Lts1, check_Lts2, check_Lb_1, check_Lb_2;
                        boolean bo = false;

                        for (int ii = 0 ; ii < _listGreen2PolygonX.get(i).size() - 1; ii ++){

                            X_b1 = _listGreen2PolygonX.get(i).get(ii);
                            Y_b1 = _listGreen2PolygonY.get(i).get(ii);
                            // Here the second edge endpoint is nudged by 0.01 to keep the slope
                            // finite for vertical edges.
                            X_b2 = _listGreen2PolygonX.get(i).get(ii + 1)+ 0.01f;
                            Y_b2 = _listGreen2PolygonY.get(i).get(ii + 1) + 0.01f;


                            A_b12 = (Y_b1 - Y_b2) / (X_b1 - X_b2);
                            B_b12 = Y_b1 - (A_b12 * X_b1);

                            X_cross = (B_ts - B_b12) / (A_b12 - A_ts);
                            Y_cross = (A_ts * X_cross) + B_ts;

                            check_Lts1 = Math.abs(X_s - X_t);
                            check_Lts2 = Math.abs(X_cross - X_t) + Math.abs(X_cross - X_s);
                            if (check_Lts2 < check_Lts1+  0.01f){

                                check_Lb_1 = Math.abs(X_b1 - X_b2);
                                check_Lb_2 = Math.abs(X_cross - X_b1) + Math.abs(X_cross - X_b2);
                                // A cross within 0.01 px of the edge's x span counts as a hit. The
                                // first hit ends the edge scan for this polygon.
                                if (check_Lb_2 < check_Lb_1+ 0.01f){

                                    bo = true;
                                    break;
                                }
                            }
                        }

                        // A thrown exception skips this add, just as for the first green.
                        IsToushCrossGreen2.add(bo);
                    }catch (Exception ex){
                    }
                }
            }
        }
    }
}
