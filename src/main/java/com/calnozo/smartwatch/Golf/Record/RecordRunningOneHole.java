/*
 * Shows and edits one hole of a golf round. A single player gets a detailed layout, and more
 * players get up to four rows. Below that it shows the player's history for that hole, read from
 * the database. The play-round object from ClassGlobeValues holds the shared state: its index of
 * play (1–9 front nine, 10 and up back nine) picks which per-user hole record is read, and the
 * navigation methods change that index in place and call viewsShow again. onCreate binds widgets
 * in views(), fills them in viewsShow(), then wires taps and swipes in listener(). Tapping a
 * player opens a dialog of galleries whose positions become result, putts, fairway and sand
 * values, which are written to the record and through DBHelper before the screen is redrawn.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShowDemo;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.DecimalFormat;
import java.util.List;

public class RecordRunningOneHole extends BergerActivity{
	
	/**
	 * Round state shared with other screens; its index of play decides which hole is shown, and
	 * FrontClick, NextClick and onBackPressed change it in place.
	 */
	private ClassPlayRound cPR;
	/**
	 * Round record taken from cPR; the per-user front and back nine hole lists, course ids, area
	 * id and start date used for database calls all come from here.
	 */
	private ClassRecord cRec;

	private TextView labYourPar, labYourResult,
				      labYourPutts, labYourFairway, labYourSand, labYourTapToEdit;
						
	private Button btnRec, btnChg, btnGps;
	/**
	 * Scroll view that also carries the swipe listener used to change holes.
	 */
	private ScrollView SV;
	private LinearLayout LLYouOnlyType1, LLYouOnlyType1_1, LLYouOnlyType2, LLYouOnlyType3;
	private TextView txtYourName, txtYourGrade_BorE, txtYourGrade, 
				          txtYourPar, txtYourResult, txtYourPutts, txtYourFairway, txtYourSand;
	private ImageView imgYourWon;

	private TextView lab1, lab2, labLastResult, txtLastResult,
				         labBastResult, txtBastResult, labAverageResult, txtAverageResult;
	/**
	 * Four row slots for the multi-player layout; LLUser is a player's whole row and LLUser_1 the
	 * graded score cell inside it.
	 */
	private LinearLayout[] LLUser, LLUser_1;
	
	/**
	 * Tap areas that step to the previous and next hole.
	 */
	private LinearLayout LLFront, LLNext;

	
	private TextView[] txtUserName,txtUserGrade,txtUserGrade_BOrE ;
		
	private ImageView[] imgUserWon;
	private TextView[] labUserTapToEdit;
		
	/**
	 * History rows below the score area, filled at the end of viewsShow.
	 */
	private LinearLayout LLLastResult, LLBastResult, LLAverageResult;
	private TextView txtHoleNum;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_show_one_hole);

		// Both fields are loaded before views() and viewsShow(), which read them.
		cPR = ClassGlobeValues.getInstance(this).getPlayRound();
		cRec = cPR.getRec();
		
		// An index above 9 is the back nine, so the back nine course name is toasted; a null or
		// empty name shows no toast.
		if(cPR.getIndexOfPlay()>9){  //就把跳出球場名稱
			if(cRec.getBack9CosName()!=null && !cRec.getBack9CosName().equals("")){
    			Toast.makeText(this, cRec.getBack9CosName(), Toast.LENGTH_LONG).show();
			}
		}else{
			if(cRec.getFront9CosName()!=null && !cRec.getFront9CosName().equals("")){
    			Toast.makeText(this, cRec.getFront9CosName(), Toast.LENGTH_LONG).show();
			}
		}
		// Order matters: viewsShow and listener use fields that views assigns.
		views();
		viewsShow();
		listener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a request; the runtime may skip the collection.
		System.gc();
	}
	
	/**
	 * Looks up each widget once, sets the fixed English labels and swaps in the second title bar;
	 * it runs once per onCreate, while viewsShow reruns for every hole.
	 */
	private void views() {		
		findViewById(R.id.LLRecordShowOneHole_Title).setVisibility(View.GONE);

		LinearLayout LLTitle2 = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_Title2);
		LLTitle2.setVisibility(View.VISIBLE);
			
		(btnChg = (Button) findViewById(R.id.btnRecordShowOneHole_TitleL)).setText("All");
		(btnRec = (Button) findViewById(R.id.btnRecordShowOneHole_TitleC1)).setText("Score");
		(btnGps = (Button) findViewById(R.id.btnRecordShowOneHole_TitleC2)).setText("GPS");
		((Button) findViewById(R.id.btnRecordShowOneHole_TitleR)).setVisibility(View.GONE);
		
		SV = (ScrollView) findViewById(R.id.SVRecordShowOneHole_01);
		
		(lab1 = (TextView) findViewById(R.id.labRecordShowOneHole_01)).setText("Today result");
		LLYouOnlyType1 = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_YouOnly_Part1);
		LLYouOnlyType1_1 = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_YouOnly_Part1_1);
		(txtYourName = (TextView) findViewById(R.id.txtRecordShowOneHole_YourName)).setText("You");
		 imgYourWon = (ImageView) findViewById(R.id.imgRecordShowOneHole_YourWon);
		 txtYourGrade_BorE = (TextView) findViewById(R.id.txtRecordShowOneHole_YourGrade_BorE);
		 txtYourGrade = (TextView) findViewById(R.id.txtRecordShowOneHole_YourGrade);
		
		 LLYouOnlyType2 = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_YouOnly_Part2);
		(labYourPar = (TextView) findViewById(R.id.labRecordShowOneHole_YourPar)).setText("Par");
		(labYourResult = (TextView) findViewById(R.id.labRecordShowOneHole_YourResult)).setText("Result");
		(labYourPutts = (TextView) findViewById(R.id.labRecordShowOneHole_YourPutts)).setText("Putts");
		(labYourFairway = (TextView) findViewById(R.id.labRecordShowOneHole_YourFairway)).setText("Fairway");
		(labYourSand = (TextView) findViewById(R.id.labRecordShowOneHole_YourSand)).setText("Sand");

		LLYouOnlyType3 = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_YouOnly_Part3);
		 txtYourPar = (TextView) findViewById(R.id.txtRecordShowOneHole_YourPar);
		 labYourTapToEdit = (TextView) findViewById(R.id.labRecordShowOneHole_TapToEdit);
		 labYourTapToEdit.setText("Tap to edit");
		 txtYourResult = (TextView) findViewById(R.id.txtRecordShowOneHole_YourResult);
		 txtYourPutts = (TextView) findViewById(R.id.txtRecordShowOneHole_YourPutts);
		 txtYourFairway = (TextView) findViewById(R.id.txtRecordShowOneHole_YourFairway);
		 txtYourSand = (TextView) findViewById(R.id.txtRecordShowOneHole_YourSand);
		
		LLUser = new LinearLayout[4];
		LLUser[0] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User1);
		LLUser[1] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User2);
		LLUser[2] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User3);
		LLUser[3] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User4);
		
		txtUserName= new TextView[4];
		txtUserName[0] = ((TextView) findViewById(R.id.txtRecordShowOneHole_User1));
		txtUserName[1] = ((TextView) findViewById(R.id.txtRecordShowOneHole_User2));
		txtUserName[2] = ((TextView) findViewById(R.id.txtRecordShowOneHole_User3));
		txtUserName[3] = ((TextView) findViewById(R.id.txtRecordShowOneHole_User4));
		
		LLUser_1 = new LinearLayout[4];
		LLUser_1[0] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User1_1);
		LLUser_1[1] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User2_1);
		LLUser_1[2] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User3_1);
		LLUser_1[3] = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_User4_1);
		
        imgUserWon= new ImageView[4]; 
        imgUserWon[0] = (ImageView) findViewById(R.id.imgRecordShowOneHole_User1Won);
        imgUserWon[1] = (ImageView) findViewById(R.id.imgRecordShowOneHole_User2Won);
        imgUserWon[2] = (ImageView) findViewById(R.id.imgRecordShowOneHole_User3Won);
        imgUserWon[3] = (ImageView) findViewById(R.id.imgRecordShowOneHole_User4Won);
        
		txtUserGrade_BOrE= new TextView[4];
		txtUserGrade_BOrE[0] = (TextView) findViewById(R.id.txtRecordShowOneHole_User1Grade_BOrE);
		txtUserGrade_BOrE[1] = (TextView) findViewById(R.id.txtRecordShowOneHole_User2Grade_BOrE);
		txtUserGrade_BOrE[2] = (TextView) findViewById(R.id.txtRecordShowOneHole_User3Grade_BOrE);
		txtUserGrade_BOrE[3] = (TextView) findViewById(R.id.txtRecordShowOneHole_User4Grade_BOrE);
		
		txtUserGrade = new TextView[4];
		txtUserGrade[0] = (TextView) findViewById(R.id.txtRecordShowOneHole_User1Grade);
		txtUserGrade[1] = (TextView) findViewById(R.id.txtRecordShowOneHole_User2Grade);
		txtUserGrade[2] = (TextView) findViewById(R.id.txtRecordShowOneHole_User3Grade);
		txtUserGrade[3] = (TextView) findViewById(R.id.txtRecordShowOneHole_User4Grade);
		
		labUserTapToEdit = new TextView[4];
		labUserTapToEdit[0] = (TextView) findViewById(R.id.txtRecordShowOneHole_User1_TapToEdit);
		labUserTapToEdit[1] = (TextView) findViewById(R.id.txtRecordShowOneHole_User2_TapToEdit);
		labUserTapToEdit[2] = (TextView) findViewById(R.id.txtRecordShowOneHole_User3_TapToEdit);
		labUserTapToEdit[3] = (TextView) findViewById(R.id.txtRecordShowOneHole_User4_TapToEdit);


		(lab2 = (TextView) findViewById(R.id.labRecordShowOneHole_02)).setText("Hole history");
		LLLastResult = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_lastResult);
		(labLastResult = (TextView) findViewById(R.id.labRecordShowOneHole_lastResult)).setText("Your last score");
		txtLastResult = (TextView) findViewById(R.id.txtRecordShowOneHole_lastResult);
		
		LLBastResult = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_BastResult);
		(labBastResult = (TextView) findViewById(R.id.labRecordShowOneHole_BastResult)).setText("Your best score");
		txtBastResult = (TextView) findViewById(R.id.txtRecordShowOneHole_BastResult);
		
		LLAverageResult = (LinearLayout) findViewById(R.id.LLRecordShowOneHole_averageResult);
		(labAverageResult = (TextView) findViewById(R.id.labRecordShowOneHole_averageResult)).setText("Your average score");
		txtAverageResult = (TextView) findViewById(R.id.txtRecordShowOneHole_averageResult);
		
		LLFront = (LinearLayout) findViewById(R.id.LLRecordShowOneHoleFront);
		txtHoleNum = (TextView) findViewById(R.id.txtRecordShowOneHole_HoleNum);
		LLNext = (LinearLayout) findViewById(R.id.LLRecordShowOneHoleNext);
		
		// Win icons start hidden; viewsShow shows them only for birdie or better.
		for(int i=0; i<imgUserWon.length; i++){
			imgUserWon[i].setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Redraws everything for the hole at cPR's index of play; it runs on create, after each hole
	 * change and after each save, so it resets any style it may later set.
	 */
	private void viewsShow(){
		
		// The title uses cPR's hole number, not the index of play.
		String strbar = "Hole" + cPR.getHoleNum();
		txtHoleNum.setText(strbar);
		
		// Each value uses -1 for not entered; fairway and sand are otherwise 1 for YES and any
		// other value for NO.
		int par,result,putts,IsFairway,IsSand;
		
		
		// Exactly one name selects the detailed layout; any other count uses the row layout.
		if(cRec.getListUserName().size()==1){ //IF one person
			//User Part
			for(int i=0; i<LLUser.length; i++){
				LLUser[i].setVisibility(View.GONE);
			}
			
			//YouOnly Part
			LLYouOnlyType1.setVisibility(View.VISIBLE);
			LLYouOnlyType2.setVisibility(View.VISIBLE);
			LLYouOnlyType3.setVisibility(View.VISIBLE);
			ClassOneHoleForRecord cOHRec;
			// Index 1–9 reads front-nine list position index-1, and 10 or more reads back-nine
			// position index-10; e.g. index 12 reads back-nine entry 2, the third hole of that
			// nine.
			if(cPR.getIndexOfPlay()<=9){
				cOHRec = cRec.getListUserWithFront9().get(0).get((int)(cPR.getIndexOfPlay() - 1));
			}else{
			    cOHRec = cRec.getListUserWithBack9().get(0).get((int)(cPR.getIndexOfPlay() - 1 - 9));
				}
									
			par = cOHRec.getPar();
			result = cOHRec.getResult();
			putts = cOHRec.getPutts();
			IsFairway = cOHRec.getFairway();
			IsSand = cOHRec.getSand();
			
			txtYourPar.setText(par+"");
			
			// The edit prompt shows only when all four values are unset; if any one is entered,
			// the full line appears with dashes for the unset ones.
			if(result==-1 && putts==-1 && IsFairway==-1 && IsSand==-1){
				labYourTapToEdit.setVisibility(View.VISIBLE);
				txtYourResult.setVisibility(View.GONE);
				txtYourPutts.setVisibility(View.GONE);
				txtYourFairway.setVisibility(View.GONE);
				txtYourSand.setVisibility(View.GONE);
			}else{
				labYourTapToEdit.setVisibility(View.GONE);
				txtYourResult.setVisibility(View.VISIBLE);
				txtYourPutts.setVisibility(View.VISIBLE);
				txtYourFairway.setVisibility(View.VISIBLE);
				txtYourSand.setVisibility(View.VISIBLE);
				txtYourResult.setText(result+"");
	
				if(result==-1){ txtYourResult.setText("-");}else{ txtYourResult.setText(result+"");}
				if(putts==-1){ txtYourPutts.setText("-");}else{ txtYourPutts.setText(putts+"");}
				if(IsFairway==-1){ txtYourFairway.setText("-");}else if(IsFairway==1){ txtYourFairway.setText("YES");}else{  txtYourFairway.setText("NO");}
				if(IsSand==-1){ txtYourSand.setText("-");}else if(IsSand==1){ txtYourSand.setText("YES");}else{  txtYourSand.setText("NO");}
			}
			
			// Grade styling is reset first so a hole revisited after a birdie does not keep the
			// blue cell or the icon.
			txtYourGrade_BorE.setText("");
			txtYourGrade.setText("");
			txtYourGrade.setTextColor(Color.BLACK);
			imgYourWon.setVisibility(View.INVISIBLE);
			LLYouOnlyType1_1.setBackgroundColor(Color.TRANSPARENT);
			
			// Grades result against par, e.g. par 4: 4 is Par on yellow, 3 is Birdie on blue1, 2
			// or less is Eagle on blue2, and the last two show the icon; 5 or more keeps the
			// number in black with no label.
			if(result!=-1){
				txtYourGrade.setText(result+"");
				if(result==par){
					txtYourGrade_BorE.setText("Par");
					imgYourWon.setVisibility(View.INVISIBLE);
					LLYouOnlyType1_1.setBackgroundResource(R.drawable.custom_list_cell_yellow_type6);
					txtYourGrade.setTextColor(Color.WHITE);
				}else if(result==par-1){
					txtYourGrade_BorE.setText("Birdie");
					imgYourWon.setVisibility(View.VISIBLE);
					LLYouOnlyType1_1.setBackgroundResource(R.drawable.custom_list_cell_blue1_type6);
					txtYourGrade.setTextColor(Color.WHITE);
				}else if(result<=par-2){
					txtYourGrade_BorE.setText("Eagle");
					imgYourWon.setVisibility(View.VISIBLE);
					LLYouOnlyType1_1.setBackgroundResource(R.drawable.custom_list_cell_blue2_type6);
					txtYourGrade.setTextColor(Color.WHITE);
				}
			}
		
		}else{  //IF more than one persons
			//YouOnly Part
			LLYouOnlyType1.setVisibility(View.GONE);
			LLYouOnlyType2.setVisibility(View.GONE);
			LLYouOnlyType3.setVisibility(View.GONE);
			
			//User Part
			for(int i=0; i<LLUser.length; i++){
				LLUser[i].setVisibility(View.GONE);
			}
			// One pass per player name fills row ii from entry ii of the matching nine; only four
			// row slots exist.
			for(int ii=0; ii<cRec.getListUserName().size(); ii++){
				ClassOneHoleForRecord cOHRec;
				
				// Only rows for players present are shown, after all four were hidden just above.
				LLUser[ii].setVisibility(View.VISIBLE);
				if(cPR.getIndexOfPlay()<=9){
					cOHRec = cRec.getListUserWithFront9().get(ii).get((int)(cPR.getIndexOfPlay() - 1));
				}else{
				    cOHRec = cRec.getListUserWithBack9().get(ii).get((int)(cPR.getIndexOfPlay() - 1 - 9));
					}
										
				par = cOHRec.getPar();
				result = cOHRec.getResult();
				putts = cOHRec.getPutts();
				IsFairway = cOHRec.getFairway();
				IsSand = cOHRec.getSand();
								
				txtUserName[ii].setText(cRec.getListUserName().get(ii));
			
				// Rows go by result alone: an unset result shows the edit prompt and hides the
				// score cell, even if putts or fairway are set.
				if(result==-1){
					labUserTapToEdit[ii].setText("Tap to edit");
					labUserTapToEdit[ii].setVisibility(View.VISIBLE);
					LLUser_1[ii].setVisibility(View.GONE);
				}else{
					txtUserGrade[ii].setText(result+"");
					labUserTapToEdit[ii].setVisibility(View.GONE);
					LLUser_1[ii].setVisibility(View.VISIBLE);
				}
				
				//設定第一格白色背景
				txtUserGrade_BOrE[ii].setText("");
				txtUserGrade[ii].setTextColor(Color.BLACK);
				imgUserWon[ii].setVisibility(View.INVISIBLE);
				LLUser_1[ii].setBackgroundColor(Color.TRANSPARENT);
				// The first row uses type1, the last row type3, and the others type2; with two
				// players, row 1 counts as last.
				if(ii==0)
					LLUser[ii].setBackgroundResource(R.drawable.custom_list_cell_white_type1);
				else if (ii==(cRec.getListUserName().size()-1))
					LLUser[ii].setBackgroundResource(R.drawable.custom_list_cell_white_type3);
				else
					LLUser[ii].setBackgroundResource(R.drawable.custom_list_cell_white_type2);
					
				// Same par, birdie and eagle tiers as the single-player view, with type6 for the
				// first row, type8 for the last and type2 for the middle rows.
				if(result!=-1){
					if(result==par){
						txtUserGrade_BOrE[ii].setText("Par");
						if(ii==0){
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_yellow_type6);
						}
						else if (ii==(cRec.getListUserName().size()-1))
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_yellow_type8);
						else
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_yellow_type2);
						txtUserGrade[ii].setTextColor(Color.WHITE);
					}else if(result==par-1){
						txtUserGrade_BOrE[ii].setText("Birdie");
						imgUserWon[ii].setVisibility(View.VISIBLE);
						if(ii==0){
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_blue1_type6);
						}
						else if (ii==(cRec.getListUserName().size()-1))
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_blue1_type8);
						else
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_blue1_type2);
						txtUserGrade[ii].setTextColor(Color.WHITE);					
					}else if(result<=par-2){
						txtUserGrade_BOrE[ii].setText("Eagle");
						imgUserWon[ii].setVisibility(View.VISIBLE);
						if(ii==0){
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_blue2_type6);
						}
						else if (ii==(cRec.getListUserName().size()-1))
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_blue2_type8);
						else
							LLUser_1[ii].setBackgroundResource(R.drawable.custom_list_cell_blue2_type2);
						txtUserGrade[ii].setTextColor(Color.WHITE);					
					}
				}
			}
		}	
			
		
		// The course id of the nine being played is the history key, together with area id, start
		// date and hole number.
		String CosId;
		if(cPR.getIndexOfPlay()<=9){
			CosId = cRec.getFront9CosId();
		}else{
			CosId = cRec.getBack9CosId();
		}
		DBHelper mHelper = DBHelper.createDB(this);
        // A null list is treated as no history, and -1 entries as unscored rounds.
        List<Integer> listResult= mHelper.Rec_Select_Result(cRec.getAreaId(), cRec.getStartDate(), CosId, cPR.getHoleNum());
        // With no history, every figure shows a dash.
        if(listResult==null){
        	lab2.setVisibility(View.VISIBLE);
        	LLBastResult.setVisibility(View.VISIBLE);
        	LLAverageResult.setVisibility(View.VISIBLE);
        	txtLastResult.setText("-");
        	txtBastResult.setText("-");
        	txtAverageResult.setText("-");
        }else{
	        //顯示Lay out
	        lab2.setVisibility(View.VISIBLE);
	    	LLLastResult.setVisibility(View.VISIBLE);
	    	LLBastResult.setVisibility(View.VISIBLE);
	    	LLAverageResult.setVisibility(View.VISIBLE);
        	// Position 1 of the list is shown as the last score; a one-entry list or a -1 there
        	// shows a dash.
        	if(listResult.size()==1){
        		txtLastResult.setText("-");
        	}else if(listResult.get(1)==-1){
        		txtLastResult.setText("-");
        	}else{
        		txtLastResult.setText(""+ String.valueOf(listResult.get(1)));
        	}
	        
	      
	        // Holds the lowest scored entry, with 999 as the not-found marker; e.g. [4, -1, 5, 3]
	        // gives best 3, sum 12, count 3 and average 4.0.
	        int iMaxResult = 999;//最好的成績	        
	        int iSumResult = 0;
	        int iSumCount = 0;
	      	        
	        // The -1 entries are skipped for both the best score and the average.
	        for(int i=0; i<listResult.size(); i++){
	        	if(listResult.get(i)!=-1){
	        		if(iMaxResult>listResult.get(i)){
		        		iMaxResult = listResult.get(i);
		        	}
	        		iSumResult = iSumResult + listResult.get(i);
	        		iSumCount++;
	        	}
	        }
	        // With no scored entries the count is 0, and float division gives NaN instead of
	        // throwing; the sum check below keeps NaN from being shown.
	        float fAvgResult = ((float)iSumResult/iSumCount);
	        
	        if(iMaxResult==999){
	        	txtBastResult.setText("-");
	        }else{
	        	txtBastResult.setText(iMaxResult+"");
	        }
	        
	        if(iSumResult==0){
	        	txtAverageResult.setText("-");
	        }else{
	        	// One decimal place, e.g. 13/3 = 4.333 shows as 4.3.
	        	DecimalFormat myFormatter = new DecimalFormat("0.0");
	        	String strAvgResult = myFormatter.format(fAvgResult);
	        	txtAverageResult.setText(strAvgResult);	        	
	        }
        }
	}
	
	/**
	 * X of the first event in the current gesture; touchEvenIsFirstTouch is set true again on each
	 * ACTION_UP so the next gesture records anew.
	 */
	private int touchEvenStartX;
	private boolean touchEvenIsFirstTouch = true;
	/**
	 * Wires the buttons, the player rows and the swipe gesture; it needs the fields from views().
	 */
	private void listener(){
		btnChg.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// More than one player goes to the four-player all-holes screen, otherwise to the
				// one-player screen; this activity then finishes.
				if(cRec.getListUserName().size()>1){
					Intent intent = new Intent(RecordRunningOneHole.this, RecordRunningAll4P.class);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(RecordRunningOneHole.this, RecordRunningAll1P.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		LLFront.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				FrontClick();
			}
		});
		LLNext.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				NextClick();
			}
		});
		btnGps.setOnClickListener(new OnClickListener(){
			public void onClick(View v){				
				// Sets the round's map-or-record flag to 1 before switching; play type 0 opens the
				// demo course screen and any other value the regular one.
				cPR.setMapOrRec(1);
				Intent intent = new Intent();
				if(cPR.getPlayType()!=0){
					intent.setClass(RecordRunningOneHole.this, CourseShow.class);
				}else{
					intent.setClass(RecordRunningOneHole.this, CourseShowDemo.class);
				}
				startActivity(intent);
				finish();
			}
		});		
		
		// The single-player score area edits player 0.
		LLYouOnlyType3.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				
			
				showChoiceDialog2(0); //Record
				
			}
		});	
		for(int i=0; i<LLUser.length; i++){	
			// Final copy of i for the listener, so row i edits player i.
			final int iii =i;
			LLUser[i].setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					showChoiceDialog2(iii); //Record
					
				}
			});	
		}
		// horizontal swipe on the scroll view switches to the next/previous hole
		SV.setOnTouchListener(new Button.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				final float x = event.getX();
				// The first event of a gesture records its start x, whatever that event's action.
				if(touchEvenIsFirstTouch){
					
					touchEvenIsFirstTouch = false;
					touchEvenStartX = (int) x;
					
				}
				switch(event.getAction()){
				
				
				case MotionEvent.ACTION_UP:
					
					touchEvenIsFirstTouch = true;
					
					// A lift more than 50 pixels left of the start goes to the next hole and more
					// than 50 right to the previous one; e.g. start 300 and lift at 200 is next,
					// while a lift at 280 changes nothing.
					if(touchEvenStartX-x > 50){
						NextClick();
					}else if(x-touchEvenStartX >50){
						FrontClick();
					}
					
					break;
				}
				
			        // Returning false lets the scroll view handle every touch event as well.
			        return false;
			    }	
		});	
	}
	/**
	 * Steps back one hole and wraps at each nine: from 1 it goes to the last back-nine hole
	 * (back9MaxHole+9) if a back nine exists, else to the last front-nine hole, and from 10 it
	 * goes to the last front-nine hole. With two 9-hole nines, 1 goes to 18 and 10 goes to 9. Only
	 * these wraps toast the course name.
	 */
	private void FrontClick(){
		if(cPR.getIndexOfPlay()==1){
			if(cPR.getBack9CosId()!=null){
				cPR.setIndexOfPlay(cPR.getBack9MaxHole()+9);
			}else{
				cPR.setIndexOfPlay(cPR.getFront9MaxHole());
			}
			
			viewsShow();
			
			if(cPR.getCourseName()!=null && !cPR.getCourseName().equals("")){
    			Toast.makeText(this, cPR.getCourseName(), Toast.LENGTH_LONG).show();
			}
		}else if(cPR.getIndexOfPlay()==10){
			cPR.setIndexOfPlay(cPR.getFront9MaxHole());
			viewsShow();
			if(cPR.getCourseName()!=null && !cPR.getCourseName().equals("")){
    			Toast.makeText(this, cPR.getCourseName(), Toast.LENGTH_LONG).show();
			}
		}else{
			cPR.setIndexOfPlay(cPR.getIndexOfPlay()-1);
			viewsShow();
		}
	}
	
	/**
	 * Mirror of FrontClick: from the last front-nine hole it goes to 10, or to 1 without a back
	 * nine; from the last back-nine hole it goes to 1; otherwise it steps forward. E.g. with
	 * back9MaxHole 9, index 18 goes to 1, and wraps toast the course name.
	 */
	private void NextClick(){
		if(cPR.getIndexOfPlay()<=9&&cPR.getIndexOfPlay()==cPR.getFront9MaxHole()){
			if(cPR.getBack9CosId()==null){
				cPR.setIndexOfPlay(1);
			}else{
				cPR.setIndexOfPlay(10);
			}
			
			viewsShow();
    		if(cPR.getCourseName()!=null && !cPR.getCourseName().equals("")){
    			Toast.makeText(this, cPR.getCourseName(), Toast.LENGTH_LONG).show();
    		}
		}else if(cPR.getIndexOfPlay()>=10&&cPR.getIndexOfPlay()==cPR.getBack9MaxHole()+9){
			cPR.setIndexOfPlay(1);
			viewsShow();
    		if(cPR.getCourseName()!=null && !cPR.getCourseName().equals("")){
    			Toast.makeText(this, cPR.getCourseName(), Toast.LENGTH_LONG).show();
    		}
		}else{
			cPR.setIndexOfPlay(cPR.getIndexOfPlay()+1);
			viewsShow();
		}
	}
	
	
	/**
	 * Opens an editor for player index on the current hole, with galleries preset from the stored
	 * values; saving writes the picks to the hole record and the database, then redraws.
	 */
	private void showChoiceDialog2(final int index){
		LayoutInflater factory = LayoutInflater.from(RecordRunningOneHole.this);
		View convertView = factory.inflate(R.layout.dialog_view_record_choice_type2, null);
		
		final int indexFinal = index;
		
		final ClassViewTagForRecChoiceViewType2 vt = new ClassViewTagForRecChoiceViewType2(convertView, this);
		
		ClassOneHoleForRecord cOHRec;
		if(cPR.getIndexOfPlay()<=9){				
			cOHRec = cRec.getListUserWithFront9().get(indexFinal).get((int)(cPR.getIndexOfPlay() - 1));
		}else{
		    cOHRec = cRec.getListUserWithBack9().get(indexFinal).get((int)(cPR.getIndexOfPlay() - 1 - 9));
			}
							
		// Stored hole numbers of 9 or less get 9 added on the back nine, so back-nine hole 3 is
		// titled Hole12.
		int iHoleNum = cOHRec.getHoleNum();
		if(cPR.getIndexOfPlay()>=10&&iHoleNum<=9) iHoleNum += 9;
		int par = cOHRec.getPar();
		int result = cOHRec.getResult();
		int putts = cOHRec.getPutts();
		int IsFairway = cOHRec.getFairway();
		int IsSand = cOHRec.getSand();
		
		vt.txtHole.setText("Hole"+iHoleNum+" Par"+par);
		
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(vt.LL0);
		dialog.show();
		
		vt.galResult.setAdapter(new GalleryAdapter_Result(this));
		// Result position p means p+1 strokes (1 to 15); an unset result preselects par, e.g. par
		// 4 selects position 3.
		if(result==-1){ vt.galResult.setSelection(par-1);}else{ vt.galResult.setSelection(result-1);}	
		
		vt.galPutts.setAdapter(new GalleryAdapter_Putts(this));
		// Putts position 0 is the unset dash and position p means p-1 putts, so a stored 2 selects
		// position 3.
		if(putts==-1){ vt.galPutts.setSelection(0);}else{ vt.galPutts.setSelection(putts+1);}	
		
		vt.galFairway.setAdapter(new GalleryAdapter_Fairway(this));
		// Fairway and sand positions 0, 1 and 2 stand for -1 (unset), 0 (NO) and 1 (YES); sand
		// reuses the fairway adapter.
		if(IsFairway==-1){vt.galFairway.setSelection(0);}else{ vt.galFairway.setSelection(IsFairway+1); }	
		
		vt.galSand.setAdapter(new GalleryAdapter_Fairway(this));
		if(IsSand==-1){vt.galSand.setSelection(0);}else{ vt.galSand.setSelection(IsSand+1); }
		
		vt.galResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent , View view, int position, long id){
					
				}
		     public void onNothingSelected(AdapterView<?> arg0){
		    	 
		     }
		});
		vt.btnCancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				dialog.cancel();
			}
		});
		vt.btnSave.setOnClickListener(new OnClickListener(){
			public void onClick(View v){	
				// The record is fetched again at save time by the same index rule.
				ClassOneHoleForRecord cOHRec;
				if(cPR.getIndexOfPlay()<=9){				
					cOHRec = cRec.getListUserWithFront9().get(indexFinal).get((int)(cPR.getIndexOfPlay() - 1));
				}else{
				    cOHRec = cRec.getListUserWithBack9().get(indexFinal).get((int)(cPR.getIndexOfPlay() - 1 - 9));
					}
								
				// Reverses the preset mappings; a selected result is at least 1, so after saving
				// the hole no longer counts as unset.
				int result = vt.galResult.getSelectedItemPosition()+1;
				int putts = vt.galPutts.getSelectedItemPosition()-1;
				int IsFairway = vt.galFairway.getSelectedItemPosition()-1; 
				int IsSand = vt.galSand.getSelectedItemPosition()-1; 
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(IsFairway);
				cOHRec.setSand(IsSand);	
				
				String UserName = cRec.getListUserName().get(indexFinal);
    			String StartDate = cRec.getStartDate();
    			String AreaId = cRec.getAreaId();
    			
    			DBHelper db = DBHelper.createDB(RecordRunningOneHole.this);
    			// Stored under player name, area id, start date and the index of play cast to int.
    			db.Rec_Update(UserName, AreaId, StartDate, (int) cPR.getIndexOfPlay(), cOHRec);
    			
    			// Redraws before closing so the screen shows the saved values.
    			viewsShow();
									
				dialog.cancel();
			}
		});	
		// 直接可以點選目前的Score即可!
		vt.LLOther.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Runs the same steps as btnSave: it re-reads the record, converts the gallery
				// positions, writes them, persists, redraws and closes.
				ClassOneHoleForRecord cOHRec;
				if(cPR.getIndexOfPlay()<=9){				
					cOHRec = cRec.getListUserWithFront9().get(indexFinal).get((int)(cPR.getIndexOfPlay() - 1));
				}else{
				    cOHRec = cRec.getListUserWithBack9().get(indexFinal).get((int)(cPR.getIndexOfPlay() - 1 - 9));
					}
								
				int result = vt.galResult.getSelectedItemPosition()+1;
				int putts = vt.galPutts.getSelectedItemPosition()-1;
				int IsFairway = vt.galFairway.getSelectedItemPosition()-1; 
				int IsSand = vt.galSand.getSelectedItemPosition()-1; 
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(IsFairway);
				cOHRec.setSand(IsSand);	
				
				String UserName = cRec.getListUserName().get(indexFinal);
    			String StartDate = cRec.getStartDate();
    			String AreaId = cRec.getAreaId();
    			
    			DBHelper db = DBHelper.createDB(RecordRunningOneHole.this);
    			db.Rec_Update(UserName, AreaId, StartDate, (int) cPR.getIndexOfPlay(), cOHRec);
    			
    			viewsShow();
									
				dialog.cancel();
			}
		});
		
	}
	/**
	 * Three cells for the fairway and sand galleries, a dash, NO and YES, which map to -1, 0 and 1
	 * after subtracting one.
	 */
	public class GalleryAdapter_Fairway extends BaseAdapter { 
		 private LayoutInflater mInflater = LayoutInflater.from(RecordRunningOneHole.this);
	        
		 private Context mContext;
		 
		 public GalleryAdapter_Fairway(Context context) {
			 
			 mContext=context;             
		 }
		 public int getCount() {
			return 3;
        }
        
		 public Object getItem(int posit) {
			return posit;
        }
        
		 public long getItemId(int posit) {
			return  posit;
        }
        
		 public View getView(int posit, View v, ViewGroup arg2) {
			TextView v1 = new TextView(mContext);        
			v1.setTextColor(Color.WHITE);
        	v1.setGravity( Gravity.CENTER);
        	if(posit==0){
        		v1.setText("-");
        	}else if(posit==1){
        		v1.setText("NO");
        	}else {
        		v1.setText("YES");
        	}
        	// Gallery cells are a fixed 40 by 40 pixels.
        	v1.setLayoutParams(new Gallery.LayoutParams(40, 40));
        	return v1;
        }
	}
	/**
	 * Fifteen cells for 1 to 15 strokes, each tinted by its grade against par.
	 */
	public class GalleryAdapter_Result extends BaseAdapter { 
		 private LayoutInflater mInflater = LayoutInflater.from(RecordRunningOneHole.this);
		    
		 private Context mContext;

	        
		 public GalleryAdapter_Result(Context context) {
	                 
			 mContext=context;             
		 }
	         
		 public int getCount() {
			 return 15;
	    }
	      
		 public Object getItem(int position) {
			return position;
	    }
	      
		 public long getItemId(int position) {
	    	return position;
	    } 
	      
		 public View getView(int position, View convertView, ViewGroup parent) {
			TextView v1 = new TextView(mContext);        
	    	v1.setGravity( Gravity.CENTER);
	    	v1.setTextColor(Color.WHITE);
	        v1.setText((position+1)+"");
	        v1.setLayoutParams( new Gallery.LayoutParams(40, 40));
	        // Par is read from player 0's record for the current hole, whichever player's dialog
	        // uses the adapter.
	        ClassOneHoleForRecord cOHRec;
			if(cPR.getIndexOfPlay()<=9){				
				cOHRec = cRec.getListUserWithFront9().get(0).get((int)(cPR.getIndexOfPlay() - 1));
			}else{
			    cOHRec = cRec.getListUserWithBack9().get(0).get((int)(cPR.getIndexOfPlay() - 1 - 9));
				}
									
			int par = cOHRec.getPar();
			// E.g. par 4: cell 4 is yellow, 3 uses blue1, 1 and 2 use blue2, and 5 and up stay
			// transparent.
			if(position+1==par){
				v1.setBackgroundResource(R.drawable.custom_list_cell_yellow_type2);
			}else if(position+1==par-1){
				v1.setBackgroundResource(R.drawable.custom_list_cell_blue1_type2);
			}else if(position+1<=par-2){
				v1.setBackgroundResource(R.drawable.custom_list_cell_blue2_type2);
			}else{
				v1.setBackgroundColor(Color.TRANSPARENT);
			}
			
	        return  v1;
	    } 
	}
	
	//Putts
	public class GalleryAdapter_Putts extends BaseAdapter { 
	private LayoutInflater mInflater = LayoutInflater.from(RecordRunningOneHole.this);
	        
		private Context mContext;

		    
		public GalleryAdapter_Putts(Context context){
				           
			mContext=context;
	    }
	         
		 public int getCount() {
			 return 7;
		    }
		    
		 public Object getItem(int position) {
			return position;
		    }
		      
		 public long getItemId(int position) {
		    	return position;
		    }
		      
		 public View getView(int position, View convertView, ViewGroup parent) {
			TextView v1 = new TextView(mContext);        
		    v1.setGravity( Gravity.CENTER);
		    v1.setTextColor(Color.WHITE);
		    if(position==0){
		    	v1.setText("-");
		    }else{
		    	v1.setText((position-1)+"");
		    }
		    v1.setLayoutParams( new Gallery.LayoutParams(40, 40));
		
		    return  v1;
		    } 
		}
	
	
	/**
	 * Sets the play index to 0 on the front nine or 9.5 on the back nine, then calls super so Back
	 * closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// A value strictly between 9 and 10, such as 9.5 itself, matches neither branch and is
		// left as it is.
		if(cPR.getIndexOfPlay()<=9){
			cPR.setIndexOfPlay(0);
		}else if(cPR.getIndexOfPlay()>=10){
			cPR.setIndexOfPlay(9.5f);
		}
		super.onBackPressed();
	}
}
