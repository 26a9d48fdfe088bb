/*
 * Builds the end-of-round screen from the shared play-round state, then ends that round by saving,
 * uploading or discarding it. onCreate gets the play-round object from ClassGlobeValues, and
 * views(), viewsShow() and listener() then run in that order. viewsShow checks whether every hole
 * has a result, totals each player's strokes, and lists the logged-in user's birdies, eagles and
 * three-hole streaks. The end button goes to handleEndRound, which uses the upload setting to
 * choose a path: a DBHelper entry plus a ClassWS upload answered by SampleListener, a question
 * dialog, or just clearing the round.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassHandleAddRecResponse;
import com.calnozo.smartwatch.Golf.Record.ClassOneHoleForRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll4P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningOneHole;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The title widgets (titleView, txtTitle, btnTitleBtnL) and DIALOG2_KEY are not declared in this
 * class, so they come from BergerActivity or its ancestors.
 */
public class EndRound extends BergerActivity {
	/**
	 * Play-round state shared through ClassGlobeValues; it is read here and wiped with ClearAll
	 * when a round is ended.
	 */
	private ClassPlayRound cPR;
	/**
	 * Stroke totals per player. Each index matches the player index in the record's lists, and
	 * there are four slots at most. It is only allocated when a record exists.
	 */
	private int[] Result;
	
	/**
	 * One row per player slot, four in all. viewsShow hides every row first and shows only those
	 * for players in the record.
	 */
	private LinearLayout[] LLResult;
	private TextView[] txtName;
	private TextView[] txtResult;
	private LinearLayout LLShowAwards;
	/**
	 * Each award comes as a pair of views. The plain view is the section that viewsShow shows or
	 * hides, and the view ending in 2 is the container that gets one inflated hole-number item per
	 * hole.
	 */
	private LinearLayout LLBirdie;
	private LinearLayout LLBirdie2;
	private LinearLayout LLEagle;
	private LinearLayout LLEagle2;
	private LinearLayout LLParStk;
	private LinearLayout LLParStk2;
	private LinearLayout LLBirdieStk;
	private LinearLayout LLBirdieStk2;
	private LinearLayout LLEagleStk;
	private LinearLayout LLEagleStk2;
	/**
	 * Panel shown instead of the awards when any hole lacks a result or no record could be
	 * obtained.
	 */
	private LinearLayout LLNotComplete;
	private TextView labNotCompleteDetail;
	private Button btnEditRec;
	private LinearLayout LLFront;
	private Button btnEndRound;
	
	/**
	 * requestWindowFeature has to run before setContentView, as Android requires. views() must
	 * bind the widgets before viewsShow() fills them, and listener() attaches handlers last.
	 */
	public void onCreate(Bundle savedInstanceState){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_round);
		
		cPR = ClassGlobeValues.getInstance(this).getPlayRound();
		views();
		viewsShow();
		listener();
	}
	
	protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
	
	/**
	 * Binds every widget to a field, puts the inherited title view into this layout's title
	 * container, hides the left title button and sets the fixed texts.
	 */
	private void views(){
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLEndRound_Title);
		LLTitle.addView(titleView);
		txtTitle.setText("Result");
		btnTitleBtnL.setVisibility(View.INVISIBLE);
		LLShowAwards = (LinearLayout) findViewById(R.id.LLEndRound_ShowAwards);
		LLResult = new LinearLayout[4];
		LLResult[0] = (LinearLayout) findViewById(R.id.LLEndRound_Result1P);
		LLResult[1] = (LinearLayout) findViewById(R.id.LLEndRound_Result2P);
		LLResult[2] = (LinearLayout) findViewById(R.id.LLEndRound_Result3P);
		LLResult[3] = (LinearLayout) findViewById(R.id.LLEndRound_Result4P);
		txtName = new TextView[4];
		txtName[0] = (TextView) findViewById(R.id.txtEndRound_Name1P);
		txtName[1] = (TextView) findViewById(R.id.txtEndRound_Name2P);
		txtName[2] = (TextView) findViewById(R.id.txtEndRound_Name3P);
		txtName[3] = (TextView) findViewById(R.id.txtEndRound_Name4P);
		txtResult = new TextView[4];
		txtResult[0] = (TextView) findViewById(R.id.txtEndRound_Result1P);
		txtResult[1] = (TextView) findViewById(R.id.txtEndRound_Result2P);
		txtResult[2] = (TextView) findViewById(R.id.txtEndRound_Result3P);
		txtResult[3] = (TextView) findViewById(R.id.txtEndRound_Result4P);
		LLBirdie = (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdie);
		LLBirdie2= (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdie2);
		LLEagle = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagle);
		LLEagle2= (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagle2);
		LLParStk = (LinearLayout) findViewById(R.id.LLEndRound_AwardsParStreaks);
		LLParStk2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsParStreaks2);
		LLBirdieStk = (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdieStreaks);
		LLBirdieStk2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdieStreaks2);
		LLEagleStk = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagleStreaks);
		LLEagleStk2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagleStreaks2);
		LLNotComplete = (LinearLayout) findViewById(R.id.LLEndRound_NotComplete);
		labNotCompleteDetail = (TextView) findViewById(R.id.labEndRound_NotComplete_Detail);
		btnEditRec = (Button) findViewById(R.id.btnEndRound_EditRecord);
		LLFront = (LinearLayout) findViewById(R.id.LLEndRoundFront);
		btnEndRound = (Button) findViewById(R.id.btnEndRound_EndRound);
		labNotCompleteDetail.setText("You have not completed your round.\n\nYou may go back to edit your scorecard or end this round");
		btnEditRec.setText("Edit Scorecard");
	}
	
	/**
	 * Fills the screen once, from onCreate. It either shows totals and awards or shows the
	 * not-complete panel, and it recolours and relabels the end button to match.
	 */
	private void viewsShow(){
		// A null here sends the screen to the not-complete state. Otherwise the record is read
		// through getRec.
		if (cPR.getRecDirectOrLoad() != null){
			//讀取已儲存的資料
			ClassRecord cRec = cPR.getRec();
			Result = new int[4];
			Result[0] = 0;	Result[1] = 0;	Result[2] = 0;	Result[3] = 0;
			// All five award sections start hidden, and a section is only made visible when a
			// matching hole is found below.
			LLBirdie.setVisibility(View.GONE);
			LLEagle.setVisibility(View.GONE);
			LLParStk.setVisibility(View.GONE);
			LLBirdieStk.setVisibility(View.GONE);
			LLEagleStk.setVisibility(View.GONE);
			
			//先隱藏全部玩家分數列
			for (int i=0;i<4;i++){
				LLResult[i].setVisibility(View.GONE);
			}
			
			//判斷是否全玩家皆結束打球
			boolean isFinishFront9 = true;
			boolean isFinishBack9 = true;
			ClassOneHoleForRecord cOHRecForFront9;
			ClassOneHoleForRecord cOHRecForBack9;
			for (int i=0;i<cRec.getListUserName().size();i++){
				// A result of -1 marks an unplayed hole. The back nine is checked over its own
				// list, and only when the course has one. The first unplayed hole found ends the
				// scan of that nine.
				for (int j=0;j<cRec.getListUserWithFront9().get(i).size();j++){
					cOHRecForFront9 = cRec.getListUserWithFront9().get(i).get(j);
					if (cOHRecForFront9.getResult() == -1){
						isFinishFront9 = false;
						break;
					}
				}
				if (cRec.getBack9CosId() != null){
					for (int j=0;j<cRec.getListUserWithBack9().get(i).size();j++){
						cOHRecForBack9 = cRec.getListUserWithBack9().get(i).get(j);
						if (cOHRecForBack9.getResult() == -1){
							isFinishBack9 = false;
							break;
						}
					}
				}
				// Once either flag is false, the remaining players are not checked, since the
				// outcome cannot change.
				if ((isFinishBack9 == true) && (isFinishFront9 == true)){
					;
				}else{
					break;
				}
			}
			
			//判斷是否全打完比賽，若未完成則顯示未完成畫面
			if ((isFinishFront9 == true) && (isFinishBack9 == true)){
				ClassOneHoleForRecord cOHRec;

				//建立連洞所需使用的陣列
				List<Integer> listParStk = new ArrayList<Integer>();
				List<Integer> listBirdieStk = new ArrayList<Integer>();
				List<Integer> listEagleStk = new ArrayList<Integer>();
				
				//開始打分數
				//打洞中結果判斷
				for (int i=0;i<cRec.getListUserName().size();i++){
					//算總桿
					for (int j=0;j<cRec.getListUserWithFront9().get(i).size();j++){
						cOHRec = cRec.getListUserWithFront9().get(i).get(j);
						
						//分數計算
						Result[i] = Result[i] + cOHRec.getResult();
						
						//stroke連洞判斷
						if (cRec.getListUserId().get(i) != null){
							String userid = ClassGlobeValues.getInstance(this).getUserId();
							if (cRec.getListUserId().get(i).equals(userid)){
								// Classifies the hole against its par. An equal score counts as
								// par, one under as birdie, and two or more under as eagle. For
								// example, 3 strokes on a par 5 gives 3 <= 5-2, which is an eagle.
								// Anything over par falls to the final else and breaks every
								// streak.
								if (cOHRec.getResult() == cOHRec.getPar()){
									//par
									//Par成績不會印出,只用來連擊
									listParStk.add(cOHRec.getHoleNum());
									listBirdieStk.clear();
									listEagleStk.clear();
									
									//連洞滿三洞才開始印出連洞
									if (listParStk.size() == 3){
										LayoutInflater mInflater = LayoutInflater.from(this);
										LLParStk.setVisibility(View.VISIBLE);
										//印出前3個
										for (int k=0;k<3;k++){
											View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
											TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
											txt.setText(""+String.valueOf(listParStk.get(k)));
											LLParStk2.addView(v);
										}
									}else if (listParStk.size() > 3){
										LayoutInflater mInflater = LayoutInflater.from(this);
										View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
										TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
										txt.setText(""+String.valueOf(listParStk.get(listParStk.size()-1)));
										LLParStk.setVisibility(View.VISIBLE);
										LLParStk2.addView(v);
									}
								}else if (cOHRec.getResult() == (cOHRec.getPar()-1)){
									//birdie
									LayoutInflater mInflater = LayoutInflater.from(this);
									View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
									TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
									txt.setText(""+cOHRec.getHoleNum());
									LLBirdie.setVisibility(View.VISIBLE);
									LLBirdie2.addView(v);
									
									listParStk.clear();
									listBirdieStk.add(cOHRec.getHoleNum());
									listEagleStk.clear();
									
									//連洞滿三洞才開始印出連洞
									if (listBirdieStk.size() == 3){
										LayoutInflater mInflater1 = LayoutInflater.from(this);
										LLBirdieStk.setVisibility(View.VISIBLE);
										for (int k=0;k<3;k++){
											View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
											TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
											txt1.setText(""+String.valueOf(listBirdieStk.get(k)));
											LLBirdieStk2.addView(v1);
										}
									}else if (listBirdieStk.size() > 3){
										LayoutInflater mInflater1 = LayoutInflater.from(this);
										View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
										TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
										txt1.setText(""+String.valueOf(listBirdieStk.get(listBirdieStk.size()-1)));
										LLBirdieStk.setVisibility(View.VISIBLE);
										LLBirdieStk2.addView(v1);
									}
								}else if (cOHRec.getResult() <= (cOHRec.getPar()-2)){
									//eagle
									LayoutInflater mInflater = LayoutInflater.from(this);
									View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
									TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
									txt.setText(""+cOHRec.getHoleNum());
									LLEagle.setVisibility(View.VISIBLE);
									LLEagle2.addView(v);
									
									listParStk.clear();
									listBirdieStk.clear();
									listEagleStk.add(cOHRec.getHoleNum());
									
									//連洞滿三洞才開始印出連洞
									if (listEagleStk.size() == 3){
										LayoutInflater mInflater1 = LayoutInflater.from(this);
										LLEagleStk.setVisibility(View.VISIBLE);
										for (int k=0;k<3;k++){
											View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
											TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
											txt1.setText(""+String.valueOf(listEagleStk.get(k)));
											LLEagleStk2.addView(v1);
										}
									}else if (listEagleStk.size() > 3){
										LayoutInflater mInflater1 = LayoutInflater.from(this);
										View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
										TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
										txt1.setText(""+String.valueOf(listEagleStk.get(listEagleStk.size()-1)));
										LLEagleStk.setVisibility(View.VISIBLE);
										LLEagleStk2.addView(v1);
									}
								}else{
									listParStk.clear();
									listBirdieStk.clear();
									listEagleStk.clear();
								}
							}
						}
					}
					
					//hole10~
					if (cRec.getBack9CosId() != null){
						for (int j=0;j<cRec.getListUserWithBack9().get(i).size();j++){
							cOHRec = cRec.getListUserWithBack9().get(i).get(j);
							
							//分數計算
							Result[i] = Result[i] + cOHRec.getResult();
							
							//stroke連洞判斷
							if (cRec.getListUserId().get(i) != null){
								String userid = ClassGlobeValues.getInstance(this).getUserId();
								if (cRec.getListUserId().get(i).equals(userid)){
									if (cOHRec.getResult() == cOHRec.getPar()){
										//par
										//Par成績不會印出,只用來連擊
										listParStk.add(cOHRec.getHoleNum());
										listBirdieStk.clear();
										listEagleStk.clear();
										if (listParStk.size() == 3){
											LayoutInflater mInflater = LayoutInflater.from(this);
											LLParStk.setVisibility(View.VISIBLE);
											for (int k=0;k<3;k++){
												View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
												TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
												txt.setText(""+String.valueOf(listParStk.get(k)));
												LLParStk2.addView(v);
											}
										}else if (listParStk.size() > 3){
											LayoutInflater mInflater = LayoutInflater.from(this);
											View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
											TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
											txt.setText(""+String.valueOf(listParStk.get(listParStk.size()-1)));
											LLParStk.setVisibility(View.VISIBLE);
											LLParStk2.addView(v);
										}
									}else if (cOHRec.getResult() == (cOHRec.getPar()-1)){
										//birdie
										LayoutInflater mInflater = LayoutInflater.from(this);
										View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
										TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
										txt.setText(""+cOHRec.getHoleNum());
										LLBirdie.setVisibility(View.VISIBLE);
										LLBirdie2.addView(v);
										
										listParStk.clear();
										listBirdieStk.add(cOHRec.getHoleNum());
										listEagleStk.clear();
										if (listBirdieStk.size() == 3){
											LayoutInflater mInflater1 = LayoutInflater.from(this);
											LLBirdieStk.setVisibility(View.VISIBLE);
											for (int k=0;k<3;k++){
												View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
												TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
												txt1.setText(""+String.valueOf(listBirdieStk.get(k)));
												LLBirdieStk2.addView(v1);
											}
										}else if (listBirdieStk.size() > 3){
											LayoutInflater mInflater1 = LayoutInflater.from(this);
											View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
											TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
											txt1.setText(""+String.valueOf(listBirdieStk.get(listBirdieStk.size()-1)));
											LLBirdieStk.setVisibility(View.VISIBLE);
											LLBirdieStk2.addView(v1);
										}
									}else if (cOHRec.getResult() <= (cOHRec.getPar()-2)){
										//eagle
										LayoutInflater mInflater = LayoutInflater.from(this);
										View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
										TextView txt = (TextView)v.findViewById(R.id.txtEndRound_OneItemHole);
										txt.setText(""+cOHRec.getHoleNum());
										LLEagle.setVisibility(View.VISIBLE);
										LLEagle2.addView(v);

										listParStk.clear();
										listBirdieStk.clear();
										listEagleStk.add(cOHRec.getHoleNum());
										if (listEagleStk.size() == 3){
											LayoutInflater mInflater1 = LayoutInflater.from(this);
											LLEagleStk.setVisibility(View.VISIBLE);
											for (int k=0;k<3;k++){
												View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
												TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
												txt1.setText(""+String.valueOf(listEagleStk.get(k)));
												LLEagleStk2.addView(v1);
											}
										}else if (listEagleStk.size() > 3){
											LayoutInflater mInflater1 = LayoutInflater.from(this);
											View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
											TextView txt1 = (TextView)v1.findViewById(R.id.txtEndRound_OneItemHole);
											txt1.setText(""+String.valueOf(listEagleStk.get(listEagleStk.size()-1)));
											LLEagleStk.setVisibility(View.VISIBLE);
											LLEagleStk2.addView(v1);
										}
									}else{
										listParStk.clear();
										listBirdieStk.clear();
										listEagleStk.clear();
									}
								}
							}
						}
					}
					
					//顯示使用者名字
					LLResult[i].setVisibility(View.VISIBLE);
					String name = cRec.getListUserName().get(i);
					if (cRec.getListUserId().get(i) != null){
						String userid = ClassGlobeValues.getInstance(this).getUserId();
						if (cRec.getListUserId().get(i).equals(userid)){
							name = name+"(YOU)";
						}
					}
					txtName[i].setText(name);
					
					//顯示總桿
					txtResult[i].setText(""+Result[i]);
				}
				
				//此結果顯示全部players end round, 全部players都已經完成
				//出現Show Awards畫面
				//結果按鈕變為save round
				LLShowAwards.setVisibility(View.VISIBLE);
				LLNotComplete.setVisibility(View.GONE);
				btnEndRound.setBackgroundResource(R.drawable.button_pressed_green_type1);
				btnEndRound.setText("Save Round");
				
			}else{
				//此結果顯示全部players end round, 但是有player未完成
				//LLShowAwards 隱藏
				//LLNotComplete 顯示
				LLShowAwards.setVisibility(View.GONE);
				LLNotComplete.setVisibility(View.VISIBLE);
				btnEndRound.setBackgroundResource(R.drawable.button_pressed_red_type1);
				btnEndRound.setText("End Round");
			}
		}else{
			//顯示未取得資料可能因為全部player皆未開始打球
			//LLShowAwards 隱藏
			//LLNotComplete 顯示
			LLShowAwards.setVisibility(View.GONE);
			LLNotComplete.setVisibility(View.VISIBLE);
			btnEndRound.setBackgroundResource(R.drawable.button_pressed_red_type1);
			btnEndRound.setText("End Round");
		}
	}
	
	/**
	 * Wires three actions: editing the scorecard, returning to play, and ending the round.
	 */
	private void listener(){
		btnEditRec.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				// A record with more than one player opens the four-player scorecard, and
				// otherwise the one-player scorecard opens. This activity is not finished, so
				// going back returns to it.
				if (cPR.getRec().getListUserName().size() > 1){
					intent.setClass(EndRound.this, RecordRunningAll4P.class);
				}else{
					intent.setClass(EndRound.this, RecordRunningAll1P.class);
				}
				startActivity(intent);
			}
		});
		
		// Returns to play without clearing the round. When getMapOrRec is 1, a course screen
		// opens, and play type 0 picks the demo one. Any other value opens the single-hole
		// recording screen. This screen is then finished.
		LLFront.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent();
				if (cPR.getMapOrRec() == 1){
	        		//to MapDrawer
	        		if (cPR.getPlayType() != 0){
	        			intent.setClass(EndRound.this, CourseShow.class);
	        		}else{
	        			intent.setClass(EndRound.this, CourseShowDemo.class);
	        		}
	        	}else{
	        		//to Record
	        		intent.setClass(EndRound.this, RecordRunningOneHole.class);

	        	}
				startActivity(intent);
				finish();
			}
		});
		
		
		// With a record, handleEndRound decides whether to save, upload or discard it. Without one
		// there is nothing to keep, so the round is cleared at once.
		btnEndRound.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (cPR.getRecDirectOrLoad() != null){
					//目前有紀錄
					handleEndRound();
				}else{
					//目前沒有紀錄直接結束此round即可
					cPR.ClearAll();
					finish();
				}	
			}
		});
	}
	
	/**
	 * This no-argument overload builds an AlertDialog. It is separate from the inherited
	 * showDialog(int) used for the progress dialog. Yes stores the entry and, when online, uploads
	 * the round, while No clears the round without saving anything.
	 */
	private void showDialog(){
		String strMsg = "\ufffdO\ufffd_\ufffdnUpload";
		
        AlertDialog.Builder    ad = new AlertDialog.Builder(this);
        
        ad.setMessage(strMsg);
        
        ad.setPositiveButton(getText(R.string.yes),new DialogInterface.OnClickListener(){
        	@Override
            public void onClick(DialogInterface dialog, int which){	//YES
        		//save to DB & Upload
            	DBHelper mHelper = DBHelper.createDB(EndRound.this);
        		ConnectivityManager mCon = (ConnectivityManager) EndRound.this.getSystemService(CONNECTIVITY_SERVICE);
        		// When offline, only the local entry keyed by area id and start date is written,
        		// and the round is cleared.
        		if (ClassOther.ISINTERNET(mCon) == false){
        			//save to DB
        			mHelper.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(), cPR.getStartDate(), 1);
        			
                	//clean all values
                	cPR.ClearAll();
                	finish();
        		}else{
        			//save to DB
        			mHelper.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(), cPR.getStartDate(), 1);
        			
        			//Upload
                	ClassRecord cRec = cPR.getRec();
        			String Detail = cRec.recToJsonYouOnly(EndRound.this);
        			// The progress dialog opened here is removed by SampleListener on success, on
        			// a server error and on a JSON error.
        			showDialog(DIALOG2_KEY);
        			// "AddRec" is both the service action and the state token passed back to
        			// SampleListener.onComplete, which checks it before saving the score id.
        			ClassWS.ShareRec(new SampleListener(), EndRound.this, "AddRec", Detail);
        		}
            }
        });
        
        ad.setNeutralButton(getText(R.string.no),new DialogInterface.OnClickListener(){
        	@Override
            public void onClick(DialogInterface dialog, int which){	//NO
        		//clean all values
            	cPR.ClearAll();
            	finish();
            }
        });
        ad.show();
    }
	
	/**
	 * Treats player index 0 as the user. IsResultYouOnly becomes true if that player has any
	 * played hole, and IsResultAllPlayer becomes true if any player has one. Both nines are
	 * scanned fully, with no early exit.
	 */
	private void handleEndRound(){
		ClassRecord cRec = cPR.getRecDirectOrLoad();
		
		ClassOneHoleForRecord cOHRec;
		boolean IsResultYouOnly = false;
		boolean IsResultAllPlayer = false;
		for (int i=0;i<cRec.getListUserName().size();i++){
			for (int j=0;j<cRec.getListUserWithFront9().get(i).size();j++){
				cOHRec = cRec.getListUserWithFront9().get(i).get(j);
				if (i == 0){
					//for you only
					if (cOHRec.getResult() != -1){
						IsResultYouOnly = true;
						IsResultAllPlayer = true;
					}
				}else{
					//for all player
					if (cOHRec.getResult() != -1){
						IsResultAllPlayer = true;
					}
				}
			}
		}
		
		if (cRec.getBack9CosId() != null){
			for (int i=0;i<cRec.getListUserName().size();i++){
				for (int j=0;j<cRec.getListUserWithBack9().get(i).size();j++){
					cOHRec = cRec.getListUserWithBack9().get(i).get(j);
					if (i == 0){
						//for you only
						if (cOHRec.getResult() != -1){
							IsResultYouOnly = true;
							IsResultAllPlayer = true;
						}
					}else{
						//for all player
						if (cOHRec.getResult() != -1){
							IsResultAllPlayer = true;
						}
					}
				}
			}
		}
		
		// The outcome depends on the flags. If nobody played, the stored record is deleted. If
		// others played but not player 0, the round is cleared without saving. If player 0 played,
		// the upload setting decides, and a value other than 0, 1 or 2 leaves this screen open.
		if (IsResultAllPlayer){
			//有打紀錄
			if (IsResultYouOnly){
				//有自己分數
				DBHelper mHelper = DBHelper.createDB(EndRound.this);
				// Setting 0 means automatic upload. Like the dialog's Yes button, it writes the
				// local entry first and uploads only when ClassOther.ISINTERNET reports a
				// connection.
				if (ClassGlobeValues.getInstance(this).getRecordUploadType() == 0){
					//自動上傳
					ConnectivityManager mCon = (ConnectivityManager) EndRound.this.getSystemService(CONNECTIVITY_SERVICE);
					if (ClassOther.ISINTERNET(mCon) == false){
						//save to DB
	        			mHelper.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(),cPR.getStartDate(), 1);
	        			
	                	//clean all values
	                	cPR.ClearAll();
	                	EndRound.this.finish();
					}else{
						//save to DB
	        			mHelper.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(),cPR.getStartDate(), 1);
	        			
	        			//Upload
	                	String Detail = cRec.recToJsonYouOnly(EndRound.this);
	        			showDialog(DIALOG2_KEY);
	        			ClassWS.ShareRec(new SampleListener(), EndRound.this, "AddRec", Detail);
					}
				}else if (ClassGlobeValues.getInstance(this).getRecordUploadType() == 1){
					//每次詢問
					EndRound.this.showDialog();
				}else if (ClassGlobeValues.getInstance(this).getRecordUploadType() == 2){
					//不自動上傳
            		//clean all values
                	cPR.ClearAll();
                	finish();
				}
			}else{
				//沒有自己分數不儲存紀錄
				//clean all values
            	cPR.ClearAll();
            	finish();
			}
		}else{
			//沒打紀錄
			DBHelper mHelper = DBHelper.createDB(EndRound.this);
			// Deletes the saved record by the record's own area id and start date, whereas the
			// other paths use the play-round's values.
			mHelper.Rec_Delete(cRec.getAreaId(), cRec.getStartDate());
			cPR.ClearAll();
			finish();
		}
	}
	
	/**
	 * Handles the reply to the AddRec upload. All view and dialog changes are posted through
	 * runOnUiThread.
	 */
	private class SampleListener extends ClassBaseListener {
		@Override
		public void onComplete(Object json, Object state) {
			try {
				// Parses the reply for an error code first. A parse failure lands in the
				// JSONException branch below.
				final ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode((String)json);
				if (cHandleGEC.IsError() == false) {
					// Only the "AddRec" state is acted on. Any other state leaves the progress
					// dialog open.
					if (state.equals("AddRec")) {
						ClassHandleAddRecResponse cHandleARecR = new ClassHandleAddRecResponse((String)json);
						DBHelper mHelper = DBHelper.createDB(EndRound.this);
						ClassRecord cRec = cPR.getRec();
						// Stores the server's score id on the local record, then deletes the entry
						// written before the upload. On failure that entry stays.
						mHelper.Rec_UpdateScoreId(cRec.getAreaId(), cRec.getStartDate(),cHandleARecR.getScoreId());						
						mHelper.RecCkUp_Delete(cPR.getAreaId(), cPR.getStartDate());
						runOnUiThread(new Runnable() {
							public void run() {
								cPR.ClearAll();
								removeDialog(DIALOG2_KEY);
								EndRound.this.finish();
							}
						});
					}
				} else {
					// On a server error the round is not cleared. The dialog is removed, and
					// ClassDialog.Finish shows the error code and message.
					runOnUiThread(new Runnable() {
						public void run() {
							removeDialog(DIALOG2_KEY);
							ClassDialog.Finish(EndRound.this, getText(R.string.run_failed).toString() + "(" + cHandleGEC.getErrorCode() + ":" + cHandleGEC.getErrorMsg() +")");
						}
					});
				}
			} catch (JSONException e1) {
				//JSON解析錯誤
				runOnUiThread(new Runnable() {
					public void run() {
						ClassDialog.Finish(EndRound.this, getText(R.string.run_failed).toString() + "(JSON_E)");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
		}
	}
}
