/*
 * Works out the current hole's target points and the distance from the current GPS position to
 * each of them, using the play round shared through ClassGlobeValues. The constructor copies hole,
 * count and mark index from that round once. getHoleInfo fills in any missing green-front,
 * green-back and tee objects and notes whether a second green exists. getGpsObjDis then writes a
 * distance onto each target object and into the two green-centre fields. Callers set dbGPSLatitude
 * and dbGPSLongitude directly and must run getHoleInfo before getGpsObjDis.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.content.Context;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassOther;

public class CourseShowDemoHandler 
{
	/** 更新球洞資訊 */
	public void getHoleInfo() 
	{
		// Any missing front-green, back-green or tee object is replaced by a fresh object for this
		// hole number, so later distance work can read it; the second green is only detected and
		// is never created here.
		ClassCourseHole cCosH = cPR.getThisHole();
		
		if (cCosH.getCosGF()==null) {
			cCosH.setCosGF(new ClassCourseObject(cCosH.getHoleNum(), 31));
		}
		if (cCosH.getCosGB()==null) {
			cCosH.setCosGB(new ClassCourseObject(cCosH.getHoleNum(), 30));
		}
		
		// IsHaveGreen2 depends only on whether a second-green front exists, and getGpsObjDis uses
		// it to decide whether to measure G2B, G2F and their centre.
		if (cCosH.getCosG2F()!=null) IsHaveGreen2 = true;
		else IsHaveGreen2 = false;
		
		
		if (cCosH.getCosTee()==null) {
			cCosH.setCosTee(new ClassCourseObject(cCosH.getHoleNum(), 29));
		}
	}
	
	/**
	 * Hole number, hole count and mark index are copied from the shared round once and are not
	 * refreshed if the round moves on; the four mark coordinates start at 999 and both centre
	 * distances at 0 until getGpsObjDis runs.
	 */
	public CourseShowDemoHandler(Context c) 
	{
		mContext = c;
		
		cPR = ClassGlobeValues.getInstance(mContext).getPlayRound(); 
		iHoleNum = cPR.getHoleNum();
		iHoleCount = cPR.getHoleCountOfThisHole();
		// The cast to int drops any fractional part of getIndexOfPlay.
		iMarkIndex = (int) cPR.getIndexOfPlay();
		
		dbMarkEndLat = 999;
		dbMarkEndLon = 999;
		dbMarkStartLat = 999;
		dbMarkStartLon = 999;
		
		Dis_GreenC_GPS = 0;
		Dis_Green2C_GPS = 0;
	}
		
	
	/** 取得距離各目標物的距離資訊 */
	public void getGpsObjDis() 
	{
		// GB, GF and Tee are dereferenced below without null checks, so getHoleInfo must already
		// have run for this hole.
		ClassCourseHole cCosH = cPR.getThisHole();
		
		// Both coordinates are truncated to int before the comparison with 999, so a value such as
		// 999.4 also skips the whole update and leaves the earlier distances in place.
		if ( ((int) dbGPSLatitude)!=999 && ((int) dbGPSLongitude)!=999 )
		{
			double dbdis;
				
			// GB
			dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
					cCosH.getCosGB().getLat(), cCosH.getCosGB().getLong(), 
					ClassGlobeValues.getInstance(mContext).getDisUnitType());
			cCosH.getCosGB().setDis_Obj_GPS(dbdis);
			
			// GF
			dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
					cCosH.getCosGF().getLat(), cCosH.getCosGF().getLong(), 
					ClassGlobeValues.getInstance(mContext).getDisUnitType());
			cCosH.getCosGF().setDis_Obj_GPS(dbdis);
				
			// GreenC
			double GreenCLon = (cCosH.getCosGB().getLong()+cCosH.getCosGF().getLong())/2;
			double GreenCLat = (cCosH.getCosGB().getLat()+cCosH.getCosGF().getLat())/2;
			Dis_GreenC_GPS = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
					GreenCLat, GreenCLon, ClassGlobeValues.getInstance(mContext).getDisUnitType());

			// G2B and G2F
			if ( IsHaveGreen2 ) {	
								// G2B
								dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
									cCosH.getCosG2B().getLat(), cCosH.getCosG2B().getLong(), 
									ClassGlobeValues.getInstance(mContext).getDisUnitType());
								cCosH.getCosG2B().setDis_Obj_GPS(dbdis);
								
								// G2F
								dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
									cCosH.getCosG2F().getLat(), cCosH.getCosG2F().getLong(), 
									ClassGlobeValues.getInstance(mContext).getDisUnitType());
								cCosH.getCosG2F().setDis_Obj_GPS(dbdis);
									
								// Green2C
								double Green2CLon = (cCosH.getCosG2B().getLong()+cCosH.getCosG2F().getLong())/2;
								double Green2CLat = (cCosH.getCosG2B().getLat()+cCosH.getCosG2F().getLat())/2;
								Dis_Green2C_GPS = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
										Green2CLat, Green2CLon, ClassGlobeValues.getInstance(mContext).getDisUnitType());
			}
				
							
			// Tee
			dbdis = ClassOther.CalDistance(dbGPSLatitude, dbGPSLongitude, 
					cCosH.getCosTee().getLat(), cCosH.getCosTee().getLong(), 
					ClassGlobeValues.getInstance(mContext).getDisUnitType());
			cCosH.getCosTee().setDis_Obj_GPS(dbdis);
	
		}
	}
	
	
	public int NumOfSatel = 0;// 衛星顆數
	public double dbGPSLatitude, dbGPSLongitude;// GPS座標
	
	public double Dis_GreenC_GPS; //目標物(GreenC)和GPS距離
	public double Dis_Green2C_GPS; //目標物(Green2C)和GPS距離
	
	public int iMarkType=0, iMarkIndex;
	public double dbMarkEndLat, dbMarkEndLon, dbMarkStartLat, dbMarkStartLon;//此洞標記開始結束的經緯度
	
	public int iHoleNum, iHoleCount;// 目前是第幾洞, 第幾回合
	private ClassPlayRound cPR;
	
	public float view_W, view_H;// 球洞畫面高寬
	public int bmBk_W, bmBk_H;// 球洞背景圖寬, 高

	public boolean IsHaveGreen2 = false, IsCheckOutOfArea=false;
	
	private Context mContext;
}
