/*
 * Downloads data for every course entry of one area in a fixed per-entry sequence, records
 * progress in the local database and finally notifies the app. save registers each entry of the
 * chosen area with DBHelper, queues it in arOneCosHandle and calls startDownload. startDownload
 * shows a blocking progress dialog and issues the first web-service request. DownloadListener then
 * receives each result by its state tag, saves it through ClassSaveOrLoad, writes a download state
 * from 1 to 4 and requests the next stage, with the shared selectIndex picking the current entry.
 * After the last entry it sends a repeat setting, closes the dialog and broadcasts dl_complete.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassSaveOrLoad;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ClassDLCourseGPS{
  private Context context; 
  private Activity activity; 

  protected int DL_PAR = 1;
  protected int DL_COS = 2;
  protected int DL_MAP = 3;
  protected int DL_SAT = 4;

  /**
   * Queue of entries to download; save appends to it and nothing in this class clears it, so a
   * second save call adds to the entries already queued.
   */
  private List<ClassHandleOneGPSCos> arOneCosHandle;
  private ArrayList<ClassHandleOneGPSAR>  arOneAreaHandle;

  /**
   * Index into arOneCosHandle of the entry being downloaded; every callback reads it and only the
   * final satellite stage of an entry advances it.
   */
  private int selectIndex=0;
  
	protected ProgressDialog mProgressDialog;
  private DBHelper mDbHelper  = null;
  private String AreaId= "";
  
  /**
   * Starting stage for the first entry: 1 begins with DLPar, any other value begins with DLCos.
   */
  private int DOWNLOAD_PAR = -1;

  
  public ClassDLCourseGPS(Context c, int par) {
    this.context = c; 
    // The Context must be an Activity, or this cast throws ClassCastException; the Activity is
    // needed for the UI-thread posts and the final broadcast.
    this.activity=(Activity) context;
  	arOneCosHandle = new ArrayList<ClassHandleOneGPSCos>();
    mDbHelper = DBHelper.createDB(context);
    this.DOWNLOAD_PAR=par;
  }
  
  public void showProgress(){
  	mProgressDialog = new ProgressDialog(context);
  
  	try{
  		// If the window token is no longer valid, show throws BadTokenException; it is swallowed
  		// so the method carries on configuring the dialog.
  		mProgressDialog.show();
    }catch (WindowManager.BadTokenException e) { }

    // The user cannot cancel the dialog, so it stays until dismissProgress runs at the end of the
    // chain or after a failed save.
    mProgressDialog.setCancelable(false);
    mProgressDialog.setContentView(R.layout.downloadprogress);
    ImageView rocketImage = mProgressDialog.findViewById(R.id.rockImage);
    
    rocketImage.setImageResource(R.drawable.runner);	  

    //---get the AnimationDrawable object to run it---
    final AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage.getDrawable();
  
    //---start the animation---
    rocketImage.post(new Runnable() {
      // Starting from a posted Runnable lets the frame animation begin once the image view is
      // attached, not during setup.
      public void run() {
        frameAnimation.start();
      }
    });
  }
  
  public void dismissProgress() {
    // Assumes showProgress has already run; otherwise mProgressDialog is null.
    if(true == mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }
  
  boolean isFromMyCourse= false;
  public void setIsFromMyCourse(){
  	isFromMyCourse=true;
  }
  
  /**
   * Builds a comma-separated list of the cos IDs of the area at idx without downloading anything,
   * and also stores oneAR in arOneAreaHandle.
   */
  public String new_save(ArrayList<ClassHandleOneGPSAR>  oneAR, int idx) {
    StringBuilder arrayList = new StringBuilder();
    arOneAreaHandle = oneAR;
    
    for (ClassHandleOneGPSCos temp : arOneAreaHandle.get(idx).getListCos()) { //球道全部的球洞
      arrayList.append(temp.getCosId() + ",");
  	}  
    
    // Example: IDs 12 and 34 give "12,34,", whose last comma is at index 5, so the result is
    // "12,34". With no entries, lastIndexOf gives -1 and substring throws.
    return arrayList.toString().substring(0, arrayList.toString().lastIndexOf(","));
  } 
 
  public void save(ArrayList<ClassHandleOneGPSAR>  oneAR, int idx) {
    arOneAreaHandle = oneAR;
    // Resets the area handle with MoveToFirst before the loop calls NextForDL once per entry; on
    // each pass the same handle is saved with the "All" argument.
    oneAR.get(idx).MoveToFirst();
    
    AreaId=arOneAreaHandle.get(idx).getAreaId();
    for (ClassHandleOneGPSCos temp : arOneAreaHandle.get(idx).getListCos()) { //球道全部的球洞
      oneAR.get(idx).NextForDL();
      arOneCosHandle.add(temp);
        
      mDbHelper.MyBeaconCos_InsertIntoOrUpdate(oneAR.get(idx),"All");
  	}  
        
    Log.e("startDownload", AreaId+"_"+arOneAreaHandle.get(idx).getAreaName()+" 共有 "+arOneCosHandle.size()+"個區域資料需下載");

    // Needs at least one queued entry, because startDownload reads index 0.
    startDownload();
  }
  
  public void startDownload(){
    showProgress();
    // Each download starts again from the first queued entry.
    selectIndex = 0;
    
    if(DOWNLOAD_PAR==1)
      ClassWS.DLPar(new DownloadListener(), context,"DLPar",arOneCosHandle.get(selectIndex).getCosId());
    else
      ClassWS.DLCos(new DownloadListener(), activity,"DLCos",arOneCosHandle.get(selectIndex).getCosId());
  }

  /**
   * Drives the chain by state tag. DLPar saves and requests DLCos, and DLCos saves, writes state 1
   * and requests DLMap. The map, polygon and satellite results each write states 2, 3 and 4 and
   * request the next stage.
   */
  class DownloadListener extends  ClassBaseListener {
    @Override
    @SuppressWarnings({ "deprecation", "rawtypes" })
    public void onComplete(final Object json, final Object state) {
      Log.d("onComplete",json.toString()+"-"+state);
  
      if(state.equals("DLPar")){
        Log.e("onComplete", "Par - "+arOneCosHandle.get(selectIndex).getCosId());
        ClassSaveOrLoad.SavePar(context,(String)json, arOneCosHandle.get(selectIndex).getCosId());
        mDbHelper.MyBeaconCos_Updating(arOneCosHandle.get(selectIndex).getCosId());
        ClassWS.DLCos(this, activity,"DLCos",arOneCosHandle.get(selectIndex).getCosId());
      }else if(state.equals("DLCos")){
        ClassSaveOrLoad.SaveCos(context,(String)json, arOneCosHandle.get(selectIndex).getCosId());
        Log.e("onComplete", "Cos - "+arOneCosHandle.get(selectIndex).getCosId());
        mDbHelper.MyBeaconCos_UpdateByDownloadState(arOneCosHandle.get(selectIndex).getCosId(),1);
        ClassWS.DLMap(this, activity,"DLMap",arOneCosHandle.get(selectIndex).getCosId());
      }else if(state.equals("DLMap_Zip")){
        // A failed map save ends the chain here and closes the dialog.
        InputStream is=(InputStream) json;
        if(ClassSaveOrLoad.SaveMap(context,is, arOneCosHandle.get(selectIndex).getCosId())) 
        {
          Log.e("onComplete", "Map - "+arOneCosHandle.get(selectIndex).getCosId());
          mDbHelper.MyBeaconCos_UpdateByDownloadState(arOneCosHandle.get(selectIndex).getCosId(),2);
          ClassWS.DLPolygon(this, activity,"DLPolygon",arOneCosHandle.get(selectIndex).getCosId());
        }else{
          dismissProgress();
        }
      }else if(state.equals("DLPolygon_Zip")){
        InputStream is=(InputStream) json;
        // As with the map stage, a false result from SavePolygon closes the dialog and issues no
        // further request.
        if(ClassSaveOrLoad.SavePolygon(context,is, arOneCosHandle.get(selectIndex).getCosId())) 
        {
          Log.e("onComplete", "Polygon - "+arOneCosHandle.get(selectIndex).getCosId());
          mDbHelper.MyBeaconCos_UpdateByDownloadState(arOneCosHandle.get(selectIndex).getCosId(),3);
          ClassWS.DLSatMap(this, activity,"DLSatMap",arOneCosHandle.get(selectIndex).getCosId());
        }else{
          dismissProgress();
        }
      }else if(state.equals("DLPolygon_Json")){
        // The Json variant saves no file here; it only writes state 3 and moves on to the
        // satellite stage.
        Log.e("onComplete", "Polygon - "+arOneCosHandle.get(selectIndex).getCosId());
        mDbHelper.MyBeaconCos_UpdateByDownloadState(arOneCosHandle.get(selectIndex).getCosId(),3);
        ClassWS.DLSatMap(this, activity,"DLSatMap",arOneCosHandle.get(selectIndex).getCosId());
      }else if(state.equals("DLSatMap_Json")){
        Log.e("onComplete", "SatMap - "+arOneCosHandle.get(selectIndex).getCosId());
        mDbHelper.MyBeaconCos_UpdateByDownloadState(arOneCosHandle.get(selectIndex).getCosId(),4);
        // Advancing here finishes the current entry. Example: with 4 entries, after the first one
        // selectIndex is 1 and the toast shows 25.0%.
        selectIndex++;
  
        if(selectIndex < arOneCosHandle.size()) {
          activity.runOnUiThread(new Runnable() {
            public void run() {
              // The percentage is computed inside the Runnable, so it uses the value of
              // selectIndex at the moment the UI thread runs it.
              Toast.makeText(context, "目前下载进度：" +selectIndex*1.0f/(arOneCosHandle.size())*1.0f*100.0f+"%", Toast.LENGTH_SHORT).show();
            }
          });
          // Later entries begin with DLPar whatever DOWNLOAD_PAR holds, and pass null instead of
          // the activity.
          ClassWS.DLPar(this,null,"DLPar",arOneCosHandle.get(selectIndex).getCosId());
        }else {
          Log.e(AreaId,"DLSatMap_Json_送出Repeat設定");
          // Reached once every queued entry has finished; the reply comes back under the Repeat
          // state, where it is only logged.
          ClassWS.sendRepeat(this, activity,"Repeat", "1,2,3,4,5,6,7",AreaId);
          Log.e("下載完畢","資料已下載完");
          dismissProgress();
        
          // The dl_complete broadcast carries AreaId under the extra key area.
          activity.runOnUiThread(new Runnable() {
            public void run() {
              Intent intent = new Intent();
              intent.setAction("dl_complete");
              intent.putExtra("area", AreaId);
              activity.sendBroadcast(intent);
              }
          });
        }
      }else if(state.equals("DLSatMap_Zip")){
        InputStream is=(InputStream) json;
        // Same end-of-entry handling as DLSatMap_Json, but only after SaveSatMap succeeds; a
        // failed save closes the dialog and stops the chain.
        if(ClassSaveOrLoad.SaveSatMap(context,is, arOneCosHandle.get(selectIndex).getCosId())) 
        {
          Log.e("onComplete", "SatMap - "+arOneCosHandle.get(selectIndex).getCosId());
          mDbHelper.MyBeaconCos_UpdateByDownloadState(arOneCosHandle.get(selectIndex).getCosId(),4);
          selectIndex++;
  
          if(selectIndex < arOneCosHandle.size()) {
            activity.runOnUiThread(new Runnable() {
              public void run() {
              Toast.makeText(context, "目前下载进度：" +selectIndex*1.0f/(arOneCosHandle.size())*1.0f*100.0f+"%", Toast.LENGTH_SHORT).show();
              }
            });
            ClassWS.DLPar(this,null,"DLPar",arOneCosHandle.get(selectIndex).getCosId());
          }else {
            Log.e(AreaId,"DLSatMap_Zip_送出Repeat設定");
            ClassWS.sendRepeat(this, activity,"Repeat", "1,2,3,4,5,6,7",AreaId);
            Log.e("下載完畢","資料已下載完");
            dismissProgress();
            
            activity.runOnUiThread(new Runnable() {
              public void run() {
                Intent intent = new Intent();
                intent.setAction("dl_complete");
                intent.putExtra("area", AreaId);
                activity.sendBroadcast(intent);
              }
            });
          }
        }else{
          dismissProgress();
        }
      }else if(state.equals("Repeat")){
        Log.e("Result", "Repeat"+(String)json);
      }
    }
  }

}
