/*
 * Shows one player's stored golf round as a nine-hole scorecard, one half at a time, and lets the
 * user re-enter a hole's strokes, putts, fairway and sand values in a dialog that writes the
 * change back through DBHelper. onCreate runs checkRec to pick the round record, then views builds
 * the rows, viewsShow fills them and listener wires the clicks. The fields indexOfPlay, IsFront9
 * and indexOfPlayer are shared state that rendering, the dialog, its adapters and the save
 * handlers all read. viewsShow runs again after every change so the card matches the in-memory
 * record. The bottom bar steps between players and hands over to RecordShowAll4P when stepping
 * past either end.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Share.ShareOne;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Uses the inherited members toastFromFather, titleView, txtTitle and btnTitleBtnR from
 * BergerActivity.
 */
public class RecordShowAll1P extends BergerActivity {
	private ClassRecord cRec;
	/**
	 * Hole slot across the whole round, starting at 1: values 1 to 9 address the front list, 10 to
	 * 18 the back list. Row clicks set it, and showChoiceDialog2, GalleryAdapter_Result and the
	 * save handlers read it.
	 */
	private int indexOfPlay = 1;
	/**
	 * Selects which half viewsShow renders. btnB9 clears it only when a back course id exists.
	 */
	private boolean IsFront9 = true;
	private int touchEvenStartX;
	private boolean touchEvenIsFirstTouch = true;
	/**
	 * Taken from the extras. True gives record mode, with the analysis button and clickable hole
	 * rows. False gives share mode, where the option button opens ShareOne instead.
	 */
	private boolean RecordOrShare = true;
	/**
	 * Also taken from the extras. When true, the player bar is shown and 50 is taken from the
	 * height available for rows.
	 */
	private boolean IsChgName = false;
	/**
	 * Index into the per-player lists and the name list of cRec. The bottom bar changes it and
	 * viewsShow reads it.
	 */
	private int indexOfPlayer = 0;
	
	
	private ScrollView SV;
	private LinearLayout LLFront9;
	private LinearLayout LLBack9;
	
	private LinearLayout LLChgNameF;
	private LinearLayout LLChgNameB;
	
	private LinearLayout LLBottomBar;
	
	/**
	 * One container per hole row, indexed like the TextView arrays. In record mode these are the
	 * click targets for editing a hole.
	 */
	private LinearLayout[] LLF9ScoreOneHole;
	private LinearLayout[] LLB9ScoreOneHole;
	private TextView txtChgName;
	
	private TextView[] labF9HoleNum;
	private TextView[] txtF9Par;
	
	private TextView[] txtF9Result;
	private TextView[] txtF9Putts;
	
	private TextView[] txtF9Fairway;
	private TextView[] txtF9Sand;
	
	private TextView[] labB9HoleNum;
	private TextView[] txtB9Par;
	
	private TextView[] txtB9Result;
	private TextView[] txtB9Putts;
	
	private TextView[] txtB9Fairway;
	private TextView[] txtB9Sand;
	
	private TextView txtF9ParSum;
	private TextView txtF9ResultSum;
	private TextView txtF9Total;
	
	private TextView txtB9ParSum;
	private TextView txtB9ResultSum;
	private TextView txtB9Total;
	
	private Button btnBack;
	private Button btnF9;
	private Button btnB9;
	private Button btnOption;
	
	/**
	 * These sums are reset and recomputed on every viewsShow call, so they never carry values over
	 * from another player or half.
	 */
	private int F9ParSum;
	private int F9ResultSum;
	private int B9ParSum;
	private int B9ResultSum;
	private int Total;
	/**
	 * Kept so the same extras can be forwarded unchanged to Analysis, ShareOne and
	 * RecordShowAll4P.
	 */
	private Bundle bundle;
	
	/**
	 * requestWindowFeature has to come before setContentView, as Android requires. checkRec must
	 * run before views because views reads RecordOrShare and IsChgName. viewsShow needs the arrays
	 * that views fills, and listener sizes its loops from cRec.
	 */
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_show_all_1p);
        checkRec();
        
        // At this point indexOfPlay still holds its initial 1, so the front-nine course name is
        // the one toasted.
        if (indexOfPlay > 9) {
        	if (cRec.getBack9CosName() != null
        			&& !cRec.getBack9CosName().equals("")) {
        		// The inherited toast's view is cast to a TextView and its text replaced. That
        		// toast's view therefore has to be a TextView.
        		TextView tt = (TextView) toastFromFather.getView();
        		tt.setText(cRec.getBack9CosName());
        		toastFromFather.show();
        	}
        } else {
        	if (cRec.getFront9CosName() != null
        			&& !cRec.getFront9CosName().equals("")) {
        		TextView tt = (TextView) toastFromFather.getView();
        		tt.setText(cRec.getFront9CosName());
        		toastFromFather.show();
        	}
        }
        
        views();
        viewsShow();
        listener();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * Reads the keys and flags from the intent extras. If the global play round holds a backup
	 * whose area id and start date both match the requested ones, it takes the record from there.
	 * In every other case it loads the record from the database with Rec_Select.
	 */
	private void checkRec() {
		ClassPlayRound cPR = ClassGlobeValues.getInstance(this).getPlayRound();
		bundle = getIntent().getExtras();
		// getIntent().getExtras() must not be null here, or this call throws before any view is
		// built.
		String AreaId = bundle.getString("AREA_ID");
		String Date = bundle.getString("CREATE_DATE");
		RecordOrShare = bundle.getBoolean("RECORD_OR_SHARE");
		IsChgName = bundle.getBoolean("IS_CHG_PLAYER");
		indexOfPlayer = bundle.getInt("INDEX_OF_PLAYER");

		// 當globle有的cPR
		if (cPR.getAreaId() != null) {
			// 如果直接查詢球局的備份為空, 再去找資料庫
			if (cPR.getRecDirect() == null) {
				DBHelper db = DBHelper.createDB(this);
				cRec = db.Rec_Select(AreaId, Date);
			} else if (AreaId.equals(cPR.getRecDirect().getAreaId()) && Date.equals(cPR.getRecDirect().getStartDate())) {
				cRec = cPR.getRec();
			} else {
				DBHelper db = DBHelper.createDB(this);
				cRec = db.Rec_Select(AreaId, Date);
			}
		} else {
			DBHelper db = DBHelper.createDB(this);
			cRec = db.Rec_Select(AreaId, Date);
		}
	}
	
	/**
	 * Builds the whole card once: the title buttons, nine inflated rows plus one summary row for
	 * each half, and the optional player bar. It only stores references; viewsShow puts in the
	 * values.
	 */
	private void views() {
	    LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_Title);
	    // The inherited title view is attached but hidden. The second title bar, which holds back,
	    // front, back-nine and option buttons, is the one shown.
	    LLTitle.addView(titleView);
	    LLTitle.setVisibility(View.GONE);
	    txtTitle.setText(R.string.Record2);
	    LinearLayout LLTitle2 = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_Title2);
	    LLTitle2.setVisibility(View.VISIBLE);
	    btnBack = (Button) findViewById(R.id.btnRecordShowAll1P_TitleL);
	    btnF9 = (Button) findViewById(R.id.btnRecordShowAll1P_TitleC1);
	    btnB9 = (Button) findViewById(R.id.btnRecordShowAll1P_TitleC2);
	    btnOption = (Button) findViewById(R.id.btnRecordShowAll1P_TitleR);
	    
	    btnBack.setText(R.string.back);
	    btnF9.setText(R.string.Front9);
	    btnB9.setText(R.string.Back9);
		btnOption.getPaint().setFakeBoldText(true);
		btnBack.getPaint().setFakeBoldText(true);
		btnF9.getPaint().setFakeBoldText(true);
		btnB9.getPaint().setFakeBoldText(true);
	    
		// The option button and the inherited right title button are labelled for analysis in
		// record mode and for sharing in share mode.
		if (RecordOrShare) {
			btnOption.setText(R.string.RecordAnalysis);
			btnTitleBtnR.setText(R.string.Single);
			btnTitleBtnR.setVisibility(View.VISIBLE);
		} else {
			btnOption.setVisibility(View.VISIBLE);
			btnOption.setBackgroundResource(R.drawable.button_pressed_blue_type1);
			btnOption.setText(R.string.Share);
			btnTitleBtnR.setText(R.string.Share);
			btnTitleBtnR.setVisibility(View.VISIBLE);
		}
		

        TextView labPar = (TextView) findViewById(R.id.labRecordShowAll1P_Par);
        TextView labResult = (TextView) findViewById(R.id.labRecordShowAll1P_Result);
        TextView labPutts = (TextView) findViewById(R.id.labRecordShowAll1P_Putts);
        TextView labFairway = (TextView) findViewById(R.id.labRecordShowAll1P_Fairway);
        TextView labSand = (TextView) findViewById(R.id.labRecordShowAll1P_Sand);
        
        
        SV = (ScrollView) findViewById(R.id.SVRecordShowAll1P);
        
        LLFront9 = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_Front9);
        labF9HoleNum = new TextView[9];
    	txtF9Par = new TextView[9];
    	
    	LLF9ScoreOneHole = new LinearLayout[9];
    	txtF9Result = new TextView[9];
    	txtF9Putts = new TextView[9];
    	txtF9Fairway = new TextView[9];
    	txtF9Sand = new TextView[9];
    	
    	LLBack9 = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_Back9);
    	labB9HoleNum = new TextView[9];
    	txtB9Par = new TextView[9];
    	
    	LLB9ScoreOneHole = new LinearLayout[9];
    	txtB9Result = new TextView[9];
    	txtB9Putts = new TextView[9];
    	txtB9Fairway = new TextView[9];
    	txtB9Sand = new TextView[9];
	    
	    int iOneItem_H;
	    if (IsChgName) {
	    	// Row height is the activity height minus fixed bars, split over nine rows, with
	    	// integer division after the cast. For a height of 800 it is (800-60)/9 = 82, or
	    	// (800-110)/9 = 76 when the player bar is shown.
	    	iOneItem_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height() - 30.0F - 30.0F - 50.0F)/9;
	    } else {
	    	iOneItem_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height() - 30.0F - 30.0F)/9;
	    }
	    
		LayoutInflater mInflater=LayoutInflater.from(this);
		// Each pass inflates one front row and one back row from the same layout. Index i
		// therefore addresses the same kind of view in every front and back array.
		for (int i=0;i<9;i++){
			///////////////////////////////////////////////////////
			View vF9OH = mInflater.inflate(R.layout.record_show_all_1p_one_item_content, null);
			vF9OH.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, iOneItem_H));
			LLFront9.addView(vF9OH);
			
	        labF9HoleNum[i] = (TextView) vF9OH.findViewById(R.id.labRecordShowAll1POneItemContent_HoleNum);
	        txtF9Par[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Par);
	        
	        LLF9ScoreOneHole[i] = (LinearLayout) vF9OH.findViewById(R.id.LLRecordShowAll1POneItemContent_Score);
	        txtF9Result[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Result);
	        txtF9Putts[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Putts);
	        txtF9Fairway[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Fairway);
	        txtF9Sand[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Sand);
			////////////////////////////////////////////////////////
			View vB9OH = mInflater.inflate(R.layout.record_show_all_1p_one_item_content, null);
			vB9OH.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, iOneItem_H));
			LLBack9.addView(vB9OH);
			
	        labB9HoleNum[i] = (TextView) vB9OH.findViewById(R.id.labRecordShowAll1POneItemContent_HoleNum);
	        txtB9Par[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Par);
	        
	        LLB9ScoreOneHole[i] = (LinearLayout) vB9OH.findViewById(R.id.LLRecordShowAll1POneItemContent_Score);
	        txtB9Result[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Result);
	        txtB9Putts[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Putts);
	        txtB9Fairway[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Fairway);
	        txtB9Sand[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Sand);
		}
		
		///////////////////////////////////////////////////////
		View vF9Sum = mInflater.inflate(R.layout.record_show_all_1p_one_item_content_type2, null);
		// The summary row takes the height left after nine rows. For a height of 800 that is
		// 800-30-82*9 = 32, or 800-80-76*9 = 36 with the player bar.
		float iItemSum_H;
		if (IsChgName) {
			iItemSum_H = ClassGlobeValues.getInstance(this).getAct_Height() - 30.0F - 50.0F - iOneItem_H * 9;
		} else {
			iItemSum_H = ClassGlobeValues.getInstance(this).getAct_Height() - 30.0F - iOneItem_H * 9;
		}
		vF9Sum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)iItemSum_H));
        
		
        TextView labOut = (TextView) vF9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_InOrOut);
        txtF9ParSum = (TextView) vF9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Par);
        
        txtF9ResultSum = (TextView) vF9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Result);
        
        TextView labF9Total = (TextView) vF9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_Total);
        txtF9Total = (TextView) vF9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Total);
        
		// Added after the nine hole rows, so the summary always sits at the bottom of LLFront9.
		// The same holds for LLBack9 below.
		LLFront9.addView(vF9Sum);
		
		///////////////////////////////////////////////////////
		View vB9Sum = mInflater.inflate(R.layout.record_show_all_1p_one_item_content_type2, null);
		vB9Sum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)iItemSum_H));
		
		TextView labIn = (TextView) vB9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_InOrOut);
		txtB9ParSum = (TextView) vB9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Par);
        
		txtB9ResultSum = (TextView) vB9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Result);
        
        TextView labB9Total = (TextView) vB9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_Total);
        txtB9Total = (TextView) vB9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Total);
        
		LLBack9.addView(vB9Sum);
		
		
        // Short column headings that fit the narrow cells: par, score, putts, fairway and sand.
        labPar.setText("P");
        labResult.setText("S");
        labPutts.setText("Pt");
        labFairway.setText("Fw");
        labSand.setText("Sa");
        labOut.setText(R.string.Out);
        labF9Total.setText("Tot");
        labIn.setText(R.string.In);
        labB9Total.setText("Tot");
    	
    	LLBottomBar = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_Bar);
    	LLChgNameF = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_BarFront);
    	LLChgNameB = (LinearLayout) findViewById(R.id.LLRecordShowAll1P_BarNext);
    	txtChgName = (TextView) findViewById(R.id.txtRecordShowAll1P_BarName);
    	
    	if (IsChgName) {
    		LLBottomBar.setVisibility(View.VISIBLE);
    	} else {
    		LLBottomBar.setVisibility(View.GONE);
    	}
	}
	
	/**
	 * Repaints the card for indexOfPlayer. It styles the half toggle, blanks and refills the
	 * visible half's rows, and sums par for that half only. Stroke totals are computed for both
	 * halves, so the total shown is for the whole round.
	 */
	private void viewsShow() {

		if (IsFront9) {
			btnF9.setBackgroundResource(R.drawable.bar_left_btn_press);
			btnF9.setTextColor(Color.WHITE);
			btnB9.setBackgroundResource(R.drawable.bar_right_btn_normal);
			btnB9.setTextColor(Color.LTGRAY);
		} else {
			btnF9.setBackgroundResource(R.drawable.bar_left_btn_normal);
			btnF9.setTextColor(Color.LTGRAY);
			btnB9.setBackgroundResource(R.drawable.bar_right_btn_press);
			btnB9.setTextColor(Color.WHITE);
		}
		
		if (IsFront9) {
			
			//初始化視圖
			for (int i = 0; i < 9; i++) {
				labF9HoleNum[i].setText("");
				txtF9Par[i].setText("");
				
				txtF9Result[i].setText("");
				txtF9Putts[i].setText("");
				
				txtF9Fairway[i].setText("");
				txtF9Sand[i].setText("");
				
				txtF9Result[i].setBackgroundColor(0x00000000);
				txtF9Result[i].setTextColor(Color.BLACK);
				
				txtF9Putts[i].setBackgroundColor(0x00000000);
				txtF9Putts[i].setTextColor(Color.BLACK);
				
				txtF9Fairway[i].setBackgroundColor(0x00000000);
				txtF9Fairway[i].setTextColor(Color.BLACK);
				
				txtF9Sand[i].setBackgroundColor(0x00000000);
				txtF9Sand[i].setTextColor(Color.BLACK);
				
				LLF9ScoreOneHole[i].setBackgroundResource(R.drawable.white_bg);
			}
			
			F9ParSum = 0;
			
			// Rows are filled from this player's front list, one hole per row. The list must hold
			// at most nine entries, the number of rows.
			for (int i = 0; i < cRec.getListUserWithFront9().get(indexOfPlayer).size(); i++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(indexOfPlayer).get(i);
				labF9HoleNum[i].setText(cOHRec.getHoleNum() + "");
				txtF9Par[i].setText(cOHRec.getPar() + "");
				
				// -1 marks a hole with no strokes entered, which is shown as a dash.
				if (cOHRec.getResult() != -1) {
					txtF9Result[i].setText(cOHRec.getResult() + "");
				} else {
					txtF9Result[i].setText("-");
				}
				// Colours the score against par. Equal to par gets par_bg, one under gets
				// birdie_bg, and two or more under gets eagle_bg. With par 4, a score of 3 is a
				// birdie and 2 an eagle. Scores over par keep the cleared, black look.
				if (cOHRec.getResult() != -1) {
					if (cOHRec.getResult() == cOHRec.getPar()) {
						txtF9Result[i].setBackgroundResource(R.drawable.par_bg);
						txtF9Result[i].setTextColor(Color.WHITE);
					} else if (cOHRec.getResult() ==  cOHRec.getPar() -1) {
						txtF9Result[i].setBackgroundResource(R.drawable.birdie_bg);
						txtF9Result[i].setTextColor(Color.WHITE);
					} else if (cOHRec.getResult() <=  cOHRec.getPar() -2) {
						txtF9Result[i].setBackgroundResource(R.drawable.eagle_bg);
						txtF9Result[i].setTextColor(Color.WHITE);
					}
				}
				
				if (cOHRec.getPutts() != -1) {
					txtF9Putts[i].setText(cOHRec.getPutts() + "");
				} else {
					txtF9Putts[i].setText("-");
				}

				// Fairway is coded 1 for yes and 0 for no. Any other value, including the -1 that
				// saving writes for "-", is shown as a dash.
				if (cOHRec.getFairway() == 0) {
					txtF9Fairway[i].setText("N");
				} else if (cOHRec.getFairway() == 1) {
					txtF9Fairway[i].setText("Y");
				} else {
					txtF9Fairway[i].setText("-");
				}
				
				if (cOHRec.getSand() == 0) {
					txtF9Sand[i].setText("N");
				} else if (cOHRec.getSand() == 1) {
					txtF9Sand[i].setText("Y");
				} else {
					txtF9Sand[i].setText("-");
				}
				
				// Par is summed for every listed hole, whether or not it has a score.
				F9ParSum = F9ParSum + cOHRec.getPar();
			}
			LLFront9.setVisibility(View.VISIBLE);
			LLBack9.setVisibility(View.GONE);
			
			txtF9ParSum.setText(F9ParSum + "");
		} else {
			//初始化視圖
			for (int i = 0; i < 9; i++) {
				labB9HoleNum[i].setText("");
				txtB9Par[i].setText("");
				
				txtB9Result[i].setText("");
				txtB9Putts[i].setText("");
				
				txtB9Fairway[i].setText("");
				txtB9Sand[i].setText("");
				
				txtB9Result[i].setBackgroundColor(0x00000000);
				txtB9Result[i].setTextColor(Color.BLACK);
				
				txtB9Fairway[i].setBackgroundColor(0x00000000);
				txtB9Fairway[i].setTextColor(Color.BLACK);
				
				txtB9Putts[i].setBackgroundColor(0x00000000);
				txtB9Putts[i].setTextColor(Color.BLACK);
				
				txtB9Fairway[i].setBackgroundColor(0x00000000);
				txtB9Fairway[i].setTextColor(Color.BLACK);
				
				txtB9Sand[i].setBackgroundColor(0x00000000);
				txtB9Sand[i].setTextColor(Color.BLACK);
				
				LLB9ScoreOneHole[i].setBackgroundResource(R.drawable.white_bg);
			}
			
			B9ParSum = 0;
			for (int i = 0; i < cRec.getListUserWithBack9().get(indexOfPlayer).size(); i++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(indexOfPlayer).get(i);
				// 後九洞的洞號顯示為 10-18
				int B9HoleNum = cOHRec.getHoleNum();
				if (B9HoleNum <= 9) {
					B9HoleNum = B9HoleNum + 9;
				}
				labB9HoleNum[i].setText(B9HoleNum + "");
				txtB9Par[i].setText(cOHRec.getPar() + "");
				
				if (cOHRec.getResult() != -1) {
					txtB9Result[i].setText(cOHRec.getResult() + "");
				} else {
					txtB9Result[i].setText("-");
				}
				if (cOHRec.getResult() != -1) {
					if (cOHRec.getResult() == cOHRec.getPar()) {
						txtB9Result[i].setBackgroundResource(R.drawable.par_bg);
						txtB9Result[i].setTextColor(Color.WHITE);
					} else if (cOHRec.getResult() ==  cOHRec.getPar() -1) {
						txtB9Result[i].setBackgroundResource(R.drawable.birdie_bg);
						txtB9Result[i].setTextColor(Color.WHITE);
					} else if (cOHRec.getResult() <=  cOHRec.getPar() -2) {
						txtB9Result[i].setBackgroundResource(R.drawable.eagle_bg);
						txtB9Result[i].setTextColor(Color.WHITE);
					}
				}
				
				if (cOHRec.getPutts() != -1) {
					txtB9Putts[i].setText(cOHRec.getPutts() + "");
				} else {
					txtB9Putts[i].setText("-");
				}
				
				if (cOHRec.getFairway() == 0) {
					txtB9Fairway[i].setText("N");
				} else if (cOHRec.getFairway() == 1) {
					txtB9Fairway[i].setText("Y");
				} else {
					txtB9Fairway[i].setText("-");
				}
				
				if (cOHRec.getSand() == 0) {
					txtB9Sand[i].setText("N");
				} else if (cOHRec.getSand() == 1) {
					txtB9Sand[i].setText("Y");
				} else {
					txtB9Sand[i].setText("-");
				}
				
				B9ParSum = B9ParSum + cOHRec.getPar();
			}
			LLFront9.setVisibility(View.GONE);
			LLBack9.setVisibility(View.VISIBLE);
			
			txtB9ParSum.setText(B9ParSum + "");
		}
		
		// Computed for the front list whatever half is visible, skipping -1 entries. Scores 4, 5
		// and -1 give 9.
		F9ResultSum = 0;
		for (int i = 0; i < cRec.getListUserWithFront9().get(indexOfPlayer).size(); i++) {
			ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(indexOfPlayer).get(i);
			if (cOHRec.getResult() != -1) {
				F9ResultSum = F9ResultSum  + cOHRec.getResult();
			}
		}
		txtF9ResultSum.setText(F9ResultSum + "");
		
		B9ResultSum = 0;
		// 要加判斷, 背九洞可能沒有
		if (cRec.getBack9CosId() != null) {
			for (int i = 0; i < cRec.getListUserWithBack9().get(indexOfPlayer).size(); i++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(indexOfPlayer).get(i);
				if (cOHRec.getResult() != -1) {
					B9ResultSum = B9ResultSum + cOHRec.getResult();
				}
			}
		}
		txtB9ResultSum.setText(B9ResultSum + "");
		
		// The same whole-round total is written into both summary rows.
		Total = F9ResultSum + B9ResultSum;
		txtB9Total.setText(Total + "");
		txtF9Total.setText(Total + "");
		
		// The player bar shows the current player's name from the list that indexOfPlayer indexes.
		txtChgName.setText(cRec.getListUserName().get(indexOfPlayer));
	}

	private void listener() {
		btnBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnF9.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 只有前一次不為前九洞, 才會顯示前九洞
				if (!IsFront9) {
					IsFront9 = true;
					viewsShow();
					if (cRec.getFront9CosName() != null
							&& !cRec.getFront9CosName().equals("")) {
						TextView tt = (TextView) toastFromFather.getView();
						tt.setText(cRec.getFront9CosName());
						toastFromFather.show();
					}
				}
			}

		});
		
		btnB9.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 必須是前九洞才能能變成顯示後九洞
				if (IsFront9)
				{
					// 必須有後九洞, 才會顯示後九洞
					if (cRec.getBack9CosId() != null) {
						IsFront9 = false;
						viewsShow();
						if (cRec.getBack9CosName() != null
								&& !cRec.getBack9CosName().equals("")) {
							TextView tt = (TextView) toastFromFather.getView();
							tt.setText(cRec.getBack9CosName());
							toastFromFather.show();
						}
					}
				}
			}

		});
		
		// Record mode opens Analysis and keeps this screen. Share mode opens ShareOne and finishes
		// this one. Both forward the original extras.
		if (RecordOrShare) {
			btnOption.setOnClickListener(new Button.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RecordShowAll1P.this, Analysis.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
	
			});
		} else {
			btnOption.setOnClickListener(new Button.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RecordShowAll1P.this, ShareOne.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
	
			});
		}

		// Hole rows respond to clicks only in record mode. A listener is attached only to rows
		// that had a hole in the current player's lists when listener ran.
		if (RecordOrShare) {
			for (int i = 0; i < cRec.getListUserWithFront9().get(indexOfPlayer).size(); i++) {
				final int iF9 = i;
				LLF9ScoreOneHole[i].setOnClickListener(new Button.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// Converts the row to a hole slot: front row 0 becomes 1. In the back
						// loop, row 2 becomes 2+1+9 = 12.
						indexOfPlay = iF9 + 1;
						
						// Gives the row a pressed look with white text on list_mid_press. Cancel
						// and save both call viewsShow, which restores the normal look.
						txtF9Result[iF9].setTextColor(Color.WHITE);
						txtF9Result[iF9].setBackgroundColor(0x00000000);
						
						txtF9Putts[iF9].setTextColor(Color.WHITE);
						txtF9Fairway[iF9].setTextColor(Color.WHITE);
						txtF9Sand[iF9].setTextColor(Color.WHITE);
						
						LLF9ScoreOneHole[iF9].setBackgroundResource(R.drawable.list_mid_press);
						
		        		// Opens the dialog for the current player, whose index is captured when
		        		// the dialog is built.
		        		showChoiceDialog2(indexOfPlayer);
						
					}
				});
			}
			

			if (cRec.getBack9CosId() != null) {
				for (int i = 0; i < cRec.getListUserWithBack9().get(indexOfPlayer).size(); i++) {
					final int iB9 = i;
					LLB9ScoreOneHole[i].setOnClickListener(new Button.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							indexOfPlay = iB9 + 1 + 9;

							txtB9Result[iB9].setTextColor(Color.WHITE);
							txtB9Putts[iB9].setTextColor(Color.WHITE);
							txtB9Fairway[iB9].setTextColor(Color.WHITE);
							txtB9Sand[iB9].setTextColor(Color.WHITE);
							LLB9ScoreOneHole[iB9].setBackgroundResource(R.drawable.list_mid_press);
			        		showChoiceDialog2(indexOfPlayer);
							
						}
					});
				}
			}
		}
		
		LLChgNameF.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping back from the first player leaves for RecordShowAll4P with the same
				// extras. Otherwise it moves to the previous player and repaints.
				if (indexOfPlayer == 0) {
				
					Intent intent = new Intent(RecordShowAll1P.this, RecordShowAll4P.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					indexOfPlayer--;
					viewsShow();
				}
			}

		});
		
		LLChgNameB.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stepping forward from the last name in the list leaves for RecordShowAll4P.
				// Otherwise it moves to the next player and repaints.
				if (indexOfPlayer == cRec.getListUserName().size() - 1) {
					Intent intent = new Intent(RecordShowAll1P.this, RecordShowAll4P.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					indexOfPlayer++;
					viewsShow();
				}
			}

		});
	}
	
	/**
	 * Builds and shows the edit dialog for hole slot indexOfPlay of player index. It preselects
	 * each gallery from the stored values, and for player 0 fills the history figures. The save
	 * button and the two other click targets all write the galleries back in the same way.
	 */
	private void showChoiceDialog2(final int index) {
		final LayoutInflater mInflater = LayoutInflater.from(this);
		final View convertView = mInflater.inflate(R.layout.dialog_view_record_choice_type2, null);
        final ClassViewTagForRecChoiceViewType2 vt = new ClassViewTagForRecChoiceViewType2(convertView, this);
        
        ClassOneHoleForRecord cOHRec;
        final int indexFinal = index;
        // Slot to list index: slot 3 reads front index 2, and slot 12 reads back index 12-1-9 = 2.
        if (indexOfPlay <= 9) {
        	cOHRec = cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay - 1);
        } else {
        	cOHRec = cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay - 1 - 9);
        }
		
		int holeNum = cOHRec.getHoleNum();
		// Uses the same back-nine numbering as the card, so a stored 3 in slot 12 is titled
		// Hole12. The shifted number is also the hole passed to the history query.
		if (indexOfPlay >= 10 && holeNum <= 9) {
			holeNum = holeNum + 9;
		}
		int par = cOHRec.getPar();
		int result = cOHRec.getResult();
		int putts = cOHRec.getPutts();
		int IsFairway = cOHRec.getFairway();
		int IsSand = cOHRec.getSand();
        
        vt.txtHole.setText("Hole" + holeNum + " Par" + par);
        
		final Dialog levelDialog = new Dialog(this
        , android.R.style.Theme_Translucent_NoTitleBar);
		levelDialog.setContentView(vt.LL0); 
		levelDialog.show();
		
		// Holes 6 to 9 and holes 15 and up hide LLOther and show LLOther2. Holes 1 to 5 and 10 to
		// 14 keep the layout's own visibility for both.
		if (holeNum > 5) {
			if (holeNum > 5 && holeNum <= 9) {
				vt.LLOther.setVisibility(View.GONE);
				vt.LLOther2.setVisibility(View.VISIBLE);
			} else if (holeNum < 10 || holeNum >= 15) {
				vt.LLOther.setVisibility(View.GONE);
				vt.LLOther2.setVisibility(View.VISIBLE);
			}
		}
        
		// Result position is strokes minus one, so position 0 shows 1. An unscored hole preselects
		// its par: par 4 selects position 3.
		vt.galResult.setAdapter(new GalleryAdapter_Result(this));
		if (result == -1) {
			vt.galResult.setSelection(par - 1);
		} else {
			vt.galResult.setSelection(result - 1);
			
		}

	    // Putts position 0 is the dash, and position p shows p-1 putts. Stored 2 selects position
	    // 3, and saving turns 3 back into 2, while position 0 saves as -1.
	    vt.galPutts.setAdapter(new GalleryAdapter_Putts(this));
	    if (putts == -1) {
			vt.galPutts.setSelection(0);
		} else {
			vt.galPutts.setSelection(putts + 1);
		}

	    // Gallery positions are 0 Yes, 1 dash, 2 No. A stored -1 selects 1, a stored 0 selects 2,
	    // and any other value selects Yes.
	    vt.galFairway.setAdapter(new GalleryAdapter_Fairway(this));
	    if (IsFairway == -1) {
	    	vt.galFairway.setSelection(1);
	    } else if (IsFairway == 0) {
	    	vt.galFairway.setSelection(2);
	    } else {
	    	vt.galFairway.setSelection(0);
	    }

	    // Sand reuses the fairway adapter, so it uses the same three positions and the same
	    // mapping.
	    vt.galSand.setAdapter(new GalleryAdapter_Fairway(this));
	    if (IsSand == -1) {
	    	vt.galSand.setSelection(1);
	    } else if (IsSand == 0) {
	    	vt.galSand.setSelection(2);
	    } else {
	    	vt.galSand.setSelection(0);
	    }
	    
	    // History is only loaded for the first player. Its last-score label and value stay hidden
	    // even though the value is set below.
	    if (index == 0) {
		    vt.LLHistory.setVisibility(View.VISIBLE);
		    vt.labLast.setVisibility(View.GONE);
		    vt.txtLast.setVisibility(View.GONE);
		    
		    String CosId;
		    if (indexOfPlay <= 9) {
		    	CosId = cRec.getFront9CosId();
		    } else {
		    	CosId = cRec.getBack9CosId();
		    }
		    
		    DBHelper mHelper =
	  				DBHelper.createDB(this);
		    // Reads past results for this area, start date, course and hole. Element 1 is shown as
		    // the last score, so a one-element list or a -1 there shows a dash.
		    List<Integer> listResult = mHelper.Rec_Select_Result(cRec.getAreaId(), cRec.getStartDate(), CosId, holeNum);
	    	if (listResult == null) {
	    		vt.txtLast.setText("-");
	    		vt.txtBest.setText("-");
	    		vt.txtAvg.setText("-");
	    	} else {
	    		if (listResult.size() == 1) {
		    		vt.txtLast.setText("-");
		    	} else if (listResult.get(1) == -1){
		    		vt.txtLast.setText("-");
		    	} else {
		    		vt.txtLast.setText("" + String.valueOf(listResult.get(1)));
					
		    	}
				// iMaxResult starts at 999 and keeps the lowest valid score, so it shows the best
				// score. If it is still 999 afterwards, no entry was usable. For [4, 5, -1, 3] the
				// best is 3 and the average is 12/3, shown as 4.0.
				int iMaxResult = 999;
				int iSumResult = 0;
				int iSumCount = 0;
				for (int i = 0; i < listResult.size(); i++) {
					if (listResult.get(i) != -1) {
						if (iMaxResult > listResult.get(i)) {
							iMaxResult = listResult.get(i);
						}
						iSumResult = iSumResult + listResult.get(i);
						iSumCount++;
					}
				}
				
				
				float fAvgResult = (float) iSumResult / (float) iSumCount;
				
				if (iMaxResult == 999) {
					vt.txtBest.setText("-");
				} else {
					vt.txtBest.setText(iMaxResult + "");
				}

				// A zero sum covers the case with no usable entries, so a dash is shown instead of
				// formatting 0/0.
				if (iSumResult == 0) {
					vt.txtAvg.setText("-");
				} else {
					DecimalFormat myFormatter = new DecimalFormat("0.0");
					String strAvgResult = myFormatter.format(fAvgResult);
					vt.txtAvg.setText(strAvgResult);
				}
			}
	    }
	    
	    // Selecting a value only moves the gallery. Nothing is stored until one of the save
	    // targets is clicked.
	    vt.galResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    
		// Repaints before closing so the pressed look on the clicked row is cleared.
		vt.btnCancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewsShow();
				levelDialog.cancel();
			}
		});

		// Looks up the hole again from indexOfPlay and turns the gallery positions back into
		// stored values. It then changes that hole object in cRec, writes it by player name, area
		// id, start date and slot, and repaints from the changed record.
		vt.btnSave.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if (indexOfPlay <= 9) {
		        	cOHRec = cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay - 1);
		        } else {
		        	cOHRec = cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay - 1 - 9);
		        }
				int result = vt.galResult.getSelectedItemPosition() + 1;
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				
				// Inverse of the preselection mapping: position 0 stores 1, position 1 stores -1,
				// and position 2 stores 0.
				int fairway = 0;
				if (vt.galFairway.getSelectedItemPosition() == 0) {
					fairway = 1;
				} else if (vt.galFairway.getSelectedItemPosition() == 1) {
					fairway = -1;
				} else {
					fairway = 0;
				}
				
				int sand = 0;
				if (vt.galSand.getSelectedItemPosition() == 0) {
					sand = 1;
				} else if (vt.galSand.getSelectedItemPosition() == 1) {
					sand = -1;
				} else {
					sand = 0;
				}
				
				// The object is the one held in cRec, so viewsShow shows the new values without
				// reloading from the database.
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				DBHelper db = DBHelper.createDB(RecordShowAll1P.this);
				// indexOfPlay is passed as the 1 to 18 slot, not the displayed hole number.
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay, cOHRec);
				viewsShow();
				levelDialog.cancel();
			}
		});

		// Performs the same save as btnSave, from the alternative target that is visible for the
		// holes above.
		vt.LLOther.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if (indexOfPlay <= 9) {
		        	cOHRec = cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay - 1);
		        } else {
		        	cOHRec = cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay - 1 - 9);
		        }
				int result = vt.galResult.getSelectedItemPosition() + 1;
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				
				int fairway = 0;
				if (vt.galFairway.getSelectedItemPosition() == 0) {
					fairway = 1;
				} else if (vt.galFairway.getSelectedItemPosition() == 1) {
					fairway = -1;
				} else {
					fairway = 0;
				}
				
				int sand = 0;
				if (vt.galSand.getSelectedItemPosition() == 0) {
					sand = 1;
				} else if (vt.galSand.getSelectedItemPosition() == 1) {
					sand = -1;
				} else {
					sand = 0;
				}
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				
				DBHelper db = DBHelper.createDB(RecordShowAll1P.this);
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay, cOHRec);
				viewsShow();
				levelDialog.cancel();
			}
		});
		
		// Performs the same save as btnSave, from the target shown for holes 6 to 9 and 15 and up.
		vt.LLOther2.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if (indexOfPlay <= 9) {
		        	cOHRec = cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay - 1);
		        } else {
		        	cOHRec = cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay - 1 - 9);
		        }
				int result = vt.galResult.getSelectedItemPosition() + 1;
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				
				int fairway = 0;
				if (vt.galFairway.getSelectedItemPosition() == 0) {
					fairway = 1;
				} else if (vt.galFairway.getSelectedItemPosition() == 1) {
					fairway = -1;
				} else {
					fairway = 0;
				}
				
				int sand = 0;
				if (vt.galSand.getSelectedItemPosition() == 0) {
					sand = 1;
				} else if (vt.galSand.getSelectedItemPosition() == 1) {
					sand = -1;
				} else {
					sand = 0;
				}
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				
				DBHelper db = DBHelper.createDB(RecordShowAll1P.this);
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay, cOHRec);
				viewsShow();
				levelDialog.cancel();
			}
		});
	}
	
	/**
	 * Supplies 15 cells labelled 1 to 15 for the strokes gallery. Position p means p+1 strokes.
	 * Each call builds a new 40 by 40 TextView instead of reusing convertView.
	 */
	public class GalleryAdapter_Result extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowAll1P.this);
	  
	    public GalleryAdapter_Result(Context c) {
	    	mContext = c;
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
	    	TextView txt = new TextView(mContext);
	    	txt.setGravity(Gravity.CENTER);
	    	txt.setTextColor(Color.BLACK);
	    	txt.setTextSize(20);
	    	txt.getPaint().setFakeBoldText(true);
	    	txt.setText((position + 1) + "");
	    	txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
	    	
	    	ClassOneHoleForRecord cOHRec;
	    	if (indexOfPlay <= 9) {
	        	cOHRec = cRec.getListUserWithFront9().get(indexOfPlayer).get(indexOfPlay - 1);
	        } else {
	        	cOHRec = cRec.getListUserWithBack9().get(indexOfPlayer).get(indexOfPlay - 1 - 9);
	        }
			cOHRec.getPar();
	    	return txt;
	    }
	}

	/**
	 * Supplies 7 cells: a dash at position 0, then 0 to 5 putts at positions 1 to 6.
	 */
	public class GalleryAdapter_Putts extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowAll1P.this);
		
		public GalleryAdapter_Putts(Context c) {
	    	mContext = c;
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
	    	TextView txt = new TextView(mContext);
	    	txt.setGravity(Gravity.CENTER);
	    	txt.setTextColor(Color.BLACK);
	    	txt.setTextSize(20);
	    	txt.getPaint().setFakeBoldText(true);
	    	if (position == 0) {
	    		txt.setText("-");
	    	} else {
	    		txt.setText((position - 1) + "");
	    	}
	    	txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
	    	return txt;
	    }
	}

	/**
	 * Supplies three cells, Yes, dash and No, in the position order the fairway and sand mappings
	 * rely on.
	 */
	public class GalleryAdapter_Fairway extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowAll1P.this);
		
		public GalleryAdapter_Fairway(Context c) {
	    	mContext = c;
	    }
	  
	    public int getCount() {
	    	return 3;
	    }
	  
	    public Object getItem(int position) {
	    	return position;
	    }
	  
	    public long getItemId(int position) {
	    	return position;
	    }
	    

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	TextView txt = new TextView(mContext);
	    	txt.setTextColor(Color.BLACK);
	    	txt.setTextSize(20);
	    	txt.getPaint().setFakeBoldText(true);
	    	txt.setGravity(Gravity.CENTER);
	    	if (position == 0) {
	    		txt.setText("Yes");
	    	} else if (position == 1){
	    		txt.setText("-");
	    	} else {
	    		txt.setText("No");
	    	}
	    	
	    	txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
	    	return txt;
	    }
	}
	
	/**
	 * Back closes the screen the same way the title back button does.
	 */
	@Override
	public void onBackPressed() {
	    this.finish();
	}
	
}
