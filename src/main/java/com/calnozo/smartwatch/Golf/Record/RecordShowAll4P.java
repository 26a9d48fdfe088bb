/*
 * Shows a saved golf round as a scorecard for up to four players, one nine at a time, and in
 * record mode lets the user tap a score cell to edit that player's strokes, putts, fairway and
 * sand for the hole. onCreate runs checkRec to load the ClassRecord, then views to build the grid,
 * then viewsShow to fill the visible nine and recompute every sum, then listener to attach the
 * handlers. The fields IsFront9 and indexOfPlay are shared state: a cell tap sets indexOfPlay
 * before calling showChoiceDialog2, and the dialog's save handlers and the gallery adapters read
 * it. Each save changes the in-memory hole object, writes it with Rec_Update and redraws through
 * viewsShow.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class RecordShowAll4P extends BergerActivity
{
	private Button		btnBack		;
	private Button		btnF9		;
	private Button		btnB9		;
	private Button		btnOption	;
	
	private ScrollView	SV			;
	private LinearLayout	LLFront9		;
	private LinearLayout	LLBack9		;
	
	private LinearLayout	LLChgNameF	;
	private LinearLayout	LLChgNameB	;
	private TextView	txtChgName	;
	
	
	/**
	 * Front-nine cells are indexed by hole slot 0-8, and result cells by [player 0-3][hole slot
	 * 0-8]; the back-nine arrays below use the same layout.
	 */
	private TextView	labF9HoleNum[]		;
	private TextView	txtF9Par[]	;
	private TextView	txtF9Result[][]	;
	
	private TextView	labB9HoleNum[]		;
	private TextView	txtB9Par[]	;
	private TextView	txtB9Result[][]	;
	
	/**
	 * One summary cell per player: the Out/In rows hold each nine's stroke sum, and the Tot rows
	 * hold front plus back.
	 */
	private TextView	txtF9ResultSum[]	;
	private TextView	txtB9ResultSum[]	;
	private TextView	txtF9Total[]	;
	private TextView	txtB9Total[]	;
	/**
	 * Per-player total of front and back strokes, rebuilt by every viewsShow call and written into
	 * both Tot rows.
	 */
	private int Total[]		;
	
	
	
	private ClassRecord		cRec				;
	/**
	 * One-based hole position across the round: 1-9 address the front list at slot indexOfPlay-1,
	 * and 10-18 address the back list at slot indexOfPlay-10. It starts at 1, so onCreate takes
	 * the front-nine branch for its course-name toast.
	 */
	private int				indexOfPlay 	= 1	;
	/**
	 * Selects the nine that viewsShow draws and that the F9/B9 buttons toggle.
	 */
	private boolean			IsFront9		= true;
	private TextView		txtB9ParSum_In	;
	private TextView		txtF9ParSum_Out	;
	private TextView		txtF9ParSum_Total	;
	private TextView		txtB9ParSum_Total	;
	/**
	 * Stroke sums per player for each nine; holes with a result of -1 are left out.
	 */
	private int				F9ResultSum[]		;
	private int				B9ResultSum[]		;
	private int				ParSumTotal		;
	private int				F9ParSum		;
	private int				B9ParSum		;

	
	/**
	 * Intent extras kept for the whole screen and forwarded to Analysis, ShareOne or
	 * RecordShowAll1P; the change-player handlers add keys to this same bundle before forwarding
	 * it.
	 */
	private Bundle      bundle              ;

	private int		touchEvenStartScrollY;
	private int		touchEvenStartY;
	private int		touchEvenMoveY		;
	private boolean	touchEvenIsFirstTouch 	= true;
	
	/**
	 * True shows the record view with editable cells and an analysis button; false shows the share
	 * view. A missing RECORD_OR_SHARE extra reads as false.
	 */
	private boolean RecordOrShare	= true;

	public void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_show_all_4p);

		// checkRec has to run first because views reads the player names from cRec and viewsShow
		// reads its hole lists.
		checkRec();
		
        if (indexOfPlay > 9)
        {
            if (cRec.getBack9CosName() != null)
            {
                if ((!cRec.getBack9CosName().equals("")))
                {
                    // The base class's toast view is cast to a TextView so its text can be
                    // replaced with the course name before showing.
                    TextView tt = (TextView) toastFromFather.getView();
                    tt.setText(cRec.getBack9CosName());
                    toastFromFather.show();
                }
            }
        }
        else
        {
            if (cRec.getFront9CosName() != null)
            {
                if ((!cRec.getFront9CosName().equals("")))
                {
                    TextView tt = (TextView) toastFromFather.getView();
                    tt.setText(cRec.getFront9CosName());
                    toastFromFather.show();
                }
            }
        }

		// views creates the cells that viewsShow fills and that listener attaches handlers to, so
		// these three calls must stay in this order.
		views();
		viewsShow();
		listener();

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Requests a collection after the many inflated row views have been released.
		System.gc();
	}

	
	/**
	 * Chooses where cRec comes from. The in-memory record of the current play round is reused only
	 * when that round has an area id, has a direct record, and that record's area id and start
	 * date equal the AREA_ID and CREATE_DATE extras. Every other case reads the record from the
	 * database. The intent must carry extras with both keys.
	 */
	private void checkRec()
	{
		ClassPlayRound cPR	= ClassGlobeValues.getInstance(this).getPlayRound();
		
		bundle				= getIntent().getExtras();
		String AreaId		= bundle.getString("AREA_ID")		;
		String Date			= bundle.getString("CREATE_DATE")	;
		RecordOrShare		= bundle.getBoolean("RECORD_OR_SHARE");
		
		if (cPR.getAreaId() != null)
		{
			if (cPR.getRecDirect() == null)
			{
				DBHelper db	= DBHelper.createDB(this);
				cRec		= db.Rec_Select(AreaId, Date);
			}
			else if (AreaId.equals(cPR.getRecDirect().getAreaId()) && Date.equals(cPR.getRecDirect().getStartDate()))
			{
				cRec = cPR.getRec();
			}
			else
			{
				DBHelper db	= DBHelper.createDB(this);
				cRec		= db.Rec_Select(AreaId, Date);
			}
		}
		else
		{
			DBHelper db	= DBHelper.createDB(this);
			cRec		= db.Rec_Select(AreaId, Date);
		}
	}


	/**
	 * Builds the screen: hides the base title bar, shows the second title bar with four buttons,
	 * and inflates nine score rows plus an Out/In row and a Tot row for each nine.
	 */
	private void views()
	{
		LinearLayout LLTitle =(LinearLayout)	findViewById(R.id.LLRecordShowAll4P_Title);
		// titleView, txtTitle and btnTitleBtnR come from the base class; the bar is added and then
		// hidden, and LLTitle2 holds the visible buttons.
		LLTitle.addView(titleView);
		LLTitle.setVisibility(View.GONE);
		txtTitle.setText(R.string.Record2);
		
		LinearLayout LLTitle2 =(LinearLayout)	findViewById(R.id.LLRecordShowAll4P_Title2);
		LLTitle2.setVisibility(View.VISIBLE);
		
		btnBack		=(Button)	findViewById(R.id.btnRecordShowAll4P_TitleL);
		btnF9		=(Button)	findViewById(R.id.btnRecordShowAll4P_TitleC1);
		btnB9		=(Button)	findViewById(R.id.btnRecordShowAll4P_TitleC2);
		btnOption	=(Button)	findViewById(R.id.btnRecordShowAll4P_TitleR);
		
		btnBack.setText(R.string.back);
		btnF9.setText(R.string.Front9);
		btnB9.setText(R.string.Back9);
		btnOption.setText(R.string.Option);
		btnOption.getPaint().setFakeBoldText(true);
		btnBack.getPaint().setFakeBoldText(true);
		btnF9.getPaint().setFakeBoldText(true);
		btnB9.getPaint().setFakeBoldText(true);
		
		// In record mode the option button leads to the analysis screen; in share mode it is
		// restyled blue and leads to sharing.
		if(RecordOrShare)
		{
			btnOption.setText(R.string.RecordAnalysis);
			btnTitleBtnR.setText(R.string.Single);
			btnTitleBtnR.setVisibility(View.VISIBLE);
		}
		else
		{
			btnOption.setVisibility(View.VISIBLE);
			btnOption.setBackgroundResource(R.drawable.button_pressed_blue_type1);
			btnOption.setText(R.string.Share);
			
			btnTitleBtnR.setText(R.string.Share);
			btnTitleBtnR.setVisibility(View.VISIBLE);
		}
		
		TextView	labPar			= (TextView)				findViewById(R.id.labRecordShowAll4P_Par)				;
		TextView	labPlayer[]		= {(TextView)				findViewById(R.id.labRecordShowAll4P_1P)				
									  ,(TextView)				findViewById(R.id.labRecordShowAll4P_2P)				
									  ,(TextView)				findViewById(R.id.labRecordShowAll4P_3P)				
									  ,(TextView)				findViewById(R.id.labRecordShowAll4P_4P)				
									  }															;
		
		SV			= (ScrollView)		findViewById(R.id.SVRecordShowAll4P);
		LLFront9 = (LinearLayout)		findViewById(R.id.LLRecordShowAll4P_Front9);
		labF9HoleNum		=	new TextView[9]														;
		txtF9Par		=	new TextView[9]														;
		txtF9Result		=	new TextView[4][9]													;
		LLBack9	= (LinearLayout)			findViewById(R.id.LLRecordShowAll4P_Back9);
		labB9HoleNum		=	new TextView[9]														;
		txtB9Par		=	new TextView[9]														;
		txtB9Result		=	new TextView[4][9]													;
		// Row height is the activity height minus 140 pixels of bars and headers, divided by 9.
		// The cast applies before the division, so it is integer division: a height of 800 gives
		// 660/9 = 73.
		int iOneItem_H			=	(int)
									(ClassGlobeValues.getInstance(this).getAct_Height()
									-30-30-30-50
									)/9																				;
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		// Each pass inflates one front and one back row from the same layout, so the cell ids
		// repeat and are looked up within each inflated row rather than in the activity.
		for(int i=0;i<9;i++)
		{		
			View vF9OH	= mInflater.inflate(R.layout.record_show_all_4p_one_item_content,null);
			vF9OH.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,iOneItem_H));
			LLFront9.addView(vF9OH);
			
			labF9HoleNum[i]						= (TextView)vF9OH.findViewById(R.id.labRecordShowAll4POneItemContent_HoleNum);
			txtF9Par[i]					= (TextView)vF9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Par);
			txtF9Result[0][i]					= (TextView)vF9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result1P);
			txtF9Result[1][i]					= (TextView)vF9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result2P);
			txtF9Result[2][i]					= (TextView)vF9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result3P);
			txtF9Result[3][i]					= (TextView)vF9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result4P);
			
			View vB9OH= mInflater.inflate(R.layout.record_show_all_4p_one_item_content,null);
			vB9OH.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,iOneItem_H));
			LLBack9.addView(vB9OH);

			labB9HoleNum[i]						= (TextView)vB9OH.findViewById(R.id.labRecordShowAll4POneItemContent_HoleNum);
			txtB9Par[i]					= (TextView)vB9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Par);
			txtB9Result[0][i]					= (TextView)vB9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result1P);
			txtB9Result[1][i]					= (TextView)vB9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result2P);
			txtB9Result[2][i]					= (TextView)vB9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result3P);
			txtB9Result[3][i]					= (TextView)vB9OH.findViewById(R.id.txtRecordShowAll4POneItemContent_Result4P);
		}
		
		/* 總和區塊 */
		float iItemSum_H	=	(ClassGlobeValues.getInstance(this).getAct_Height()
									-30-50
									-iOneItem_H*9
									)/2;
		// With a height of 800 and rows of 73, the leftover is 800-80-657 = 63, so each Out/In row
		// is 31 pixels and each Tot row, which adds one, is 32.
		View vF9Sum_Out= mInflater.inflate(R.layout.record_show_all_4p_one_item_content_type2,null);
		vF9Sum_Out.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)iItemSum_H));
		TextView labOut						= (TextView)	vF9Sum_Out.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtF9ParSum_Out						= (TextView)vF9Sum_Out.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtF9ResultSum						= new TextView[4];
		txtF9ResultSum[0]					= (TextView)vF9Sum_Out.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtF9ResultSum[1]					= (TextView)vF9Sum_Out.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtF9ResultSum[2]					= (TextView)vF9Sum_Out.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtF9ResultSum[3]					= (TextView)vF9Sum_Out.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);
		LLFront9.addView(vF9Sum_Out);
		
		View vF9Sum_Total	= mInflater.inflate(R.layout.record_show_all_4p_one_item_content_type2,null);
		vF9Sum_Total.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)iItemSum_H+1));
		TextView labF9Total					= (TextView)		vF9Sum_Total.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtF9ParSum_Total					= (TextView)	vF9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtF9Total							= new TextView[4];
		txtF9Total[0]						= (TextView)	vF9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtF9Total[1]						= (TextView)	vF9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtF9Total[2]						= (TextView)	vF9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtF9Total[3]						= (TextView)	vF9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);
		LLFront9.addView(vF9Sum_Total);
		
		View vB9Sum_In			= mInflater.inflate(R.layout.record_show_all_4p_one_item_content_type2,null);
		vB9Sum_In.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)iItemSum_H));
		TextView labIn					= (TextView)	vB9Sum_In.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtB9ParSum_In					= (TextView)vB9Sum_In.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtB9ResultSum						= new TextView[4];
		txtB9ResultSum[0]					= (TextView)vB9Sum_In.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtB9ResultSum[1]					= (TextView)vB9Sum_In.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtB9ResultSum[2]					= (TextView)vB9Sum_In.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtB9ResultSum[3]					= (TextView)vB9Sum_In.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);
		LLBack9.addView(vB9Sum_In);
		
		View vB9Sum_Total		= mInflater.inflate(R.layout.record_show_all_4p_one_item_content_type2,null);
		vB9Sum_Total.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)iItemSum_H+1));
		TextView labB9Total					= (TextView)vB9Sum_Total.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtB9ParSum_Total					= (TextView)vB9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtB9Total							= new TextView[4];
		txtB9Total[0]						= (TextView)vB9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtB9Total[1]						= (TextView)vB9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtB9Total[2]						= (TextView)vB9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtB9Total[3]						= (TextView)vB9Sum_Total.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);
		LLBack9.addView(vB9Sum_Total);
		
		labPar.setText(R.string.Par);
		// Fills one header label per player name, so the record must hold at most four names to
		// fit labPlayer.
		for(int i=0;i<cRec.getListUserName().size();i++)
			labPlayer[i].setText(cRec.getListUserName().get(i));
		labOut.setText(R.string.Out);
		labF9Total.setText("Tot");
		labIn.setText(R.string.In);
		labB9Total.setText("Tot");
		
		F9ResultSum							= new int[4];
		F9ResultSum[0]						= 0;
		F9ResultSum[1]						= 0;
		F9ResultSum[2]						= 0;
		F9ResultSum[3]						= 0;
		B9ResultSum							= new int[4];
		B9ResultSum[0]						= 0;
		B9ResultSum[1]						= 0;
		B9ResultSum[2]						= 0;
		B9ResultSum[3]						= 0;
		Total			= new int[4];
		
		// The arrows on either side of the "All" bar switch to the single-player view; their
		// handlers are set in listener.
		LLChgNameF		= (LinearLayout)	findViewById(R.id.LLRecordShowAll4P_BarFront);
		LLChgNameB		= (LinearLayout)	findViewById(R.id.LLRecordShowAll4P_BarNext);
		txtChgName		= (TextView)		findViewById(R.id.txtRecordShowAll4P_BarName);
		txtChgName.setText(R.string.All);

	}

	/**
	 * Redraws the tab buttons and the visible nine, then recomputes the stroke and par sums of
	 * both nines and writes them into all summary rows, including those of the hidden nine.
	 */
	private void viewsShow()
	{
		if(IsFront9)
		{
			btnF9.setBackgroundResource(R.drawable.bar_left_btn_press);
			btnF9.setTextColor(Color.WHITE);
			btnB9.setBackgroundResource(R.drawable.bar_right_btn_normal);
			btnB9.setTextColor(Color.LTGRAY);
		}
		else
		{
			btnF9.setBackgroundResource(R.drawable.bar_left_btn_normal);
			btnF9.setTextColor(Color.LTGRAY);
			btnB9.setBackgroundResource(R.drawable.bar_right_btn_press);
			btnB9.setTextColor(Color.WHITE);
		}
		
		// Every one of the nine slots is cleared first, so a nine with fewer holes shows blanks
		// and any tap highlight from listener is removed.
		if(IsFront9)
		{
			/* 初始化 */
			for(int i=0;i<9;i++)
			{
				labF9HoleNum[i].setText("");
				txtF9Par[i].setText("")			;
				for(int j=0;j<4;j++)
				{
					txtF9Result[j][i].setText("");
					txtF9Result[j][i].setBackgroundResource(R.drawable.white_bg);
					txtF9Result[j][i].setTextColor(Color.BLACK);
				}
			}
			
			/* 將文字內容補上 */
			for(int i=0;i<cRec.getListUserWithFront9().get(0).size();i++)
			{
				ClassOneHoleForRecord	cOHRec0		= cRec.getListUserWithFront9().get(0).get(i);
				labF9HoleNum[i].setText(""+cOHRec0.getHoleNum());
				txtF9Par[i].setText(""+cOHRec0.getPar())				;
				for(int j=0;j<cRec.getListUserWithFront9().size();j++)
				{
					ClassOneHoleForRecord	cOHRec		= cRec.getListUserWithFront9().get(j).get(i);
					// A result of -1 means no score and shows "-". Scored cells are coloured by
					// strokes against par: with par 4, a 4 gets par_bg, a 3 gets birdie_bg, a 2 or
					// 1 gets eagle_bg, and a 5 or more keeps the white background and black text
					// from the reset.
					if(cOHRec.getResult() != -1)
					{
						txtF9Result[j][i].setText(""+cOHRec.getResult())			;
						if(cOHRec.getResult() != -1)
						{
							if(cOHRec.getResult() == cOHRec.getPar()) // Par
							{
								txtF9Result[j][i].setBackgroundResource(R.drawable.par_bg);
								txtF9Result[j][i].setTextColor(Color.WHITE);
							}
							else if(cOHRec.getResult() == cOHRec.getPar()-1) // Birdie
							{
								txtF9Result[j][i].setBackgroundResource(R.drawable.birdie_bg);
								txtF9Result[j][i].setTextColor(Color.WHITE);
							}
							else if(cOHRec.getResult() <= cOHRec.getPar()-2) // Else
							{
								txtF9Result[j][i].setBackgroundResource(R.drawable.eagle_bg);
								txtF9Result[j][i].setTextColor(Color.WHITE);
							}
						}
					}
					else
						txtF9Result[j][i].setText("-")			;
				}
			}
			
			LLFront9.setVisibility(View.VISIBLE);
			LLBack9.setVisibility(View.GONE);
		}
		else
		{
			/* 初始化 */
			for(int i=0;i<9;i++)
			{
				labB9HoleNum[i].setText("");
				txtB9Par[i].setText("")			;
				for(int j=0;j<4;j++)
				{
					txtB9Result[j][i].setText("");
					txtB9Result[j][i].setBackgroundResource(R.drawable.white_bg);
					txtB9Result[j][i].setTextColor(Color.BLACK);
				}
			}
			
			/* 將文字內容補上 */
			for(int i=0;i<cRec.getListUserWithBack9().get(0).size();i++)
			{
				ClassOneHoleForRecord	cOHRec0		= cRec.getListUserWithBack9().get(0).get(i);
				// Back-nine holes stored as 1-9 are shown as 10-18, so a stored 3 reads "12"; a
				// number already above 9 is shown unchanged.
				int B9HoleNum = cOHRec0.getHoleNum();
				if (B9HoleNum <=9)
				{
					B9HoleNum +=9;
				}
				labB9HoleNum[i].setText(""+B9HoleNum);
				txtB9Par[i].setText(""+cOHRec0.getPar())				;
				for(int j=0;j<cRec.getListUserWithBack9().size();j++)
				{
					ClassOneHoleForRecord	cOHRec		= cRec.getListUserWithBack9().get(j).get(i);
					if(cOHRec.getResult() != -1)
					{
						txtB9Result[j][i].setText(""+cOHRec.getResult())			;
						if(cOHRec.getResult() != -1)
						{
							if(cOHRec.getResult() == cOHRec.getPar()) // Par
							{
								txtB9Result[j][i].setBackgroundResource(R.drawable.par_bg);
								txtB9Result[j][i].setTextColor(Color.WHITE);
							}
							else if(cOHRec.getResult() == cOHRec.getPar()-1) // Birdie
							{
								txtB9Result[j][i].setBackgroundResource(R.drawable.birdie_bg);
								txtB9Result[j][i].setTextColor(Color.WHITE);
							}
							else if(cOHRec.getResult() <= cOHRec.getPar()-2) // Else
							{
								txtB9Result[j][i].setBackgroundResource(R.drawable.eagle_bg);
								txtB9Result[j][i].setTextColor(Color.WHITE);
							}
						}
					}
					else
						txtB9Result[j][i].setText("-")			;
				}
			}
			
			LLFront9.setVisibility(View.GONE);
			LLBack9.setVisibility(View.VISIBLE);
		}
		
		F9ResultSum[0]			= 0;
		F9ResultSum[1]			= 0;
		F9ResultSum[2]			= 0;
		F9ResultSum[3]			= 0;
		// Front sums always cover every player list; a hole at -1 adds nothing.
		for (int i =0;i<cRec.getListUserWithFront9().get(0).size() ;i++) 
		{
			for(int j=0;j<cRec.getListUserWithFront9().size();j++)
			{
				ClassOneHoleForRecord	cOHRec		= cRec.getListUserWithFront9().get(j).get(i);
				if(cOHRec.getResult() != -1)
				{
					F9ResultSum[j]	+= cOHRec.getResult();
				}
			}
		}
		
		B9ResultSum[0]			= 0;
		B9ResultSum[1]			= 0;
		B9ResultSum[2]			= 0;
		B9ResultSum[3]			= 0;
		// Back sums are built only when the record has a back course id; in a nine-hole round they
		// stay 0, so each total equals the front sum.
		if(cRec.getBack9CosId() != null) // 9 or 18
		{
			for (int i =0;i<cRec.getListUserWithBack9().get(0).size() ;i++) 
			{
				for(int j=0;j<cRec.getListUserWithBack9().size();j++)
				{
					ClassOneHoleForRecord	cOHRec		= cRec.getListUserWithBack9().get(j).get(i);
					if(cOHRec.getResult() != -1)
					{
						B9ResultSum[j]	+= cOHRec.getResult();
					}
				}
			}
		}
		
		// Writes the summary cells once per player name, so players beyond the name count keep
		// their earlier text.
		for(int j=0;j<cRec.getListUserName().size();j++)
		{
			txtF9ResultSum[j].setText(""+F9ResultSum[j])					;
			Total[j] 	= F9ResultSum[j]+B9ResultSum[j];
			txtF9Total[j].setText(""+Total[j])			;
			txtB9ResultSum[j].setText(""+B9ResultSum[j])					;
			txtB9Total[j].setText(""+Total[j])			;
		}
		
		// Par sums come from player 0's holes, and ParSumTotal goes into both Tot rows; for
		// example 36 out plus 36 in shows 72.
		F9ParSum	= 0;
		for(int i=0;i<cRec.getListUserWithFront9().get(0).size();i++)
		{
			ClassOneHoleForRecord	cOHRec0		= cRec.getListUserWithFront9().get(0).get(i);
			F9ParSum		+=	cOHRec0.getPar();
		}
				
		B9ParSum	= 0;
		for(int i=0;i<cRec.getListUserWithBack9().get(0).size();i++)
		{
			ClassOneHoleForRecord	cOHRec0		= cRec.getListUserWithBack9().get(0).get(i);
			B9ParSum		+=	cOHRec0.getPar();
		}

		txtB9ParSum_In.setText(""+B9ParSum);
		txtF9ParSum_Out.setText(""+F9ParSum);
		ParSumTotal	= F9ParSum+B9ParSum;
		txtF9ParSum_Total.setText(""+ParSumTotal);
		txtB9ParSum_Total.setText(""+ParSumTotal);


	}

	private void listener()
	{
		btnBack.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		btnF9.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Redraws and shows the front course name only when actually switching, so tapping
				// the active tab does nothing.
				if(IsFront9 == false)
				{
					IsFront9 = true;
					viewsShow();
					
					if(cRec.getFront9CosName() != null)
					{
						if((!cRec.getFront9CosName().equals("")))
						{
							TextView tt = (TextView) toastFromFather.getView();
							tt.setText(cRec.getFront9CosName());
							toastFromFather.show();
						}
					}
				}
				
			}
		});
		
		btnB9.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back nine can be opened only when the record has a back course id, which
				// keeps nine-hole rounds on the front view.
				if(IsFront9 == true && cRec.getBack9CosId() != null)
				{
					IsFront9 = false;
					viewsShow();
					
					if(cRec.getBack9CosName() != null)
					{
						if((!cRec.getBack9CosName().equals("")))
						{
							TextView tt = (TextView) toastFromFather.getView();
							tt.setText(cRec.getBack9CosName());
							toastFromFather.show();
						}
					}
				}
				
			}
		});
		
		// The option handler is chosen once by mode; both forward the original extras, and the
		// share path also closes this screen.
		if(RecordOrShare)
		{
			btnOption.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(RecordShowAll4P.this, Analysis.class);
	                intent.putExtras(bundle);
	                startActivity(intent);
				}
			});
		}
		else
		{
			btnOption.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(RecordShowAll4P.this, ShareOne.class);
		                intent.putExtras(bundle);
		                startActivity(intent);
		                finish();
					}
			});
		}
		
		// Score cells become tappable only in record mode, and only the slots that have hole data
		// get a handler.
		if(RecordOrShare)
		{
			for (int i =0;i<cRec.getListUserWithFront9().get(0).size() ;i++) 
			{
				// Loop indexes are copied to finals so each anonymous listener keeps its own hole
				// slot and player.
				final int iF9 = i;
				for(int j=0;j<cRec.getListUserWithFront9().size();j++)
				{
					final int jF9 = j;
					txtF9Result[j][i].setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Sets indexOfPlay before opening the dialog, which reads it to find
							// the hole. The pressed look stays until viewsShow resets the cell on
							// cancel or save.
							indexOfPlay = iF9+1;
							txtF9Result[jF9][iF9].setTextColor(Color.WHITE);
							txtF9Result[jF9][iF9].setBackgroundResource(R.drawable.list_mid_press);
							showChoiceDialog2(jF9);
						}
					});
				}
			}
			
			if(cRec.getBack9CosId() != null) // 9 or 18
			{
				for (int i =0;i<cRec.getListUserWithBack9().get(0).size() ;i++) 
				{
					final int iB9 = i;
					for(int j=0;j<cRec.getListUserWithBack9().size();j++)
					{
						final int jB9 = j;
						
						txtB9Result[j][i].setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Back slots map to 10-18, for example slot 2 gives indexOfPlay
								// 12.
								indexOfPlay = iB9+1+9;
								txtB9Result[jB9][iB9].setTextColor(Color.WHITE);
								txtB9Result[jB9][iB9].setBackgroundResource(R.drawable.list_mid_press);
								showChoiceDialog2(jB9);
							}
						});
					}
				}
			}
		}
		
		// Opens the single-player view at the last player's index, for example 3 with four
		// players, while the other arrow opens it at index 0. Both mark IS_CHG_PLAYER in the
		// shared bundle and close this screen.
		LLChgNameF.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent			= new Intent(RecordShowAll4P.this, RecordShowAll1P.class);
				bundle.putBoolean("IS_CHG_PLAYER", true);
				int playersCount = cRec.getListUserName().size();
				bundle.putInt("INDEX_OF_PLAYER", playersCount -1);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		
		LLChgNameB.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent			= new Intent(RecordShowAll4P.this, RecordShowAll1P.class);
				bundle.putBoolean("IS_CHG_PLAYER", true);
				bundle.putInt("INDEX_OF_PLAYER", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}
	

	/**
	 * Opens the edit dialog for player index at the hole given by indexOfPlay, preset from that
	 * hole's stored values, and saves the choices back to the record and the database.
	 */
	private void showChoiceDialog2(int index)
	{
		LayoutInflater mInflater	= LayoutInflater.from(RecordShowAll4P.this);
		View convertView 			= mInflater.inflate(R.layout.dialog_view_record_choice_type2,null);		
		final ClassViewTagForRecChoiceViewType2 vt= new ClassViewTagForRecChoiceViewType2(convertView,RecordShowAll4P.this);	
		final int indexFinal		= index;
		
		ClassOneHoleForRecord	cOHRec;
		if(indexOfPlay <=9)
			cOHRec		= cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay-1);
		else
			cOHRec		= cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay-1-9);
		
		int holeNum														= cOHRec.getHoleNum();
		// Applies the same 10-18 numbering as the back-nine labels, so the title and the history
		// query use the displayed hole number.
		if(indexOfPlay >=10 && holeNum <=9)
		{
			holeNum += 9;
		}
		int par															= cOHRec.getPar()	;
		final int result												= cOHRec.getResult();
		final int putts													= cOHRec.getPutts();
		final int IsFairway												= cOHRec.getFairway();
		final int IsSand												= cOHRec.getSand();
		
	
		/* holeNum & par填補*/
		vt.txtHole.setText("Hole"+holeNum+" Par"+par);
		
		final Dialog dialog						= new Dialog(RecordShowAll4P.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(vt.LL0);
		dialog.show();
		
		/* 部分杆數隱藏 */
		if (holeNum > 5)
		{
			if (holeNum > 5 && holeNum <= 9)
			{
				vt.LLOther.setVisibility(View.GONE);
				vt.LLOther2.setVisibility(View.VISIBLE);
			}
			else if (holeNum < 10 || holeNum >= 15)
			{	
				vt.LLOther.setVisibility(View.GONE);
				vt.LLOther2.setVisibility(View.VISIBLE);
			}
		}
		
		/* 讓Result, Put, Fairway Sand呈現處初始值 */
		vt.galResult.setAdapter(new GalleryAdapter_Result(this));
		// Result gallery position p shows p+1 strokes. With no score (-1) it starts at par, so par
		// 4 selects position 3; a stored 5 selects position 4.
		if(result	==	-1)
			vt.galResult.setSelection(par-1);
		else
			vt.galResult.setSelection(result-1);
		
		vt.galPutts.setAdapter(new GalleryAdapter_Putts(this));
		// Putts gallery position 0 is "-" and position p shows p-1, so a stored 2 selects position
		// 3 and -1 selects 0.
		if(putts	==	-1)
			vt.galPutts.setSelection(0);
		else
			vt.galPutts.setSelection(putts + 1);
		
		vt.galFairway.setAdapter(new GalleryAdapter_Fairway(this));
		// Fairway and sand share one adapter: a stored 1 selects "Yes" at 0, -1 selects "-" at 1,
		// and 0 selects "No" at 2.
		if(IsFairway	==	-1)
			vt.galFairway.setSelection(1);
		else if(IsFairway	== 0)
			vt.galFairway.setSelection(2);
		else
			vt.galFairway.setSelection(0);
		
		vt.galSand.setAdapter(new GalleryAdapter_Fairway(this));
		if(IsSand	==	-1)
			vt.galSand.setSelection(1);
		else if(IsSand	== 0)
			vt.galSand.setSelection(2);
		else
			vt.galSand.setSelection(0);
		
		/* 是第一個人時，將history呈現出來 */
		if(indexFinal == 0)
		{
			vt.LLHistory.setVisibility(View.VISIBLE);
			vt.labLast.setVisibility(View.GONE);
			vt.txtLast.setVisibility(View.GONE);
			
			String CosId ;
			// 計算引用哪一場的資料
			if(indexOfPlay <= 9) // Front 9
			{
				CosId = cRec.getFront9CosId();
			}
			else //Back 9
			{
				CosId = cRec.getBack9CosId();
			}
			
			DBHelper	mHelper											= DBHelper.createDB(this);
			List<Integer>	listResult									= mHelper.Rec_Select_Result(cRec.getAreaId(),cRec.getStartDate(), CosId, holeNum);
			if(listResult == null)
			{
				vt.txtLast.setText("-");
				vt.txtBest.setText("-");
				vt.txtAvg.setText("-");
			}
			else
			{
				// The element at index 1 is shown as the last score, or "-" if the list has a
				// single element or that entry is -1.
				if(listResult.size() == 1)
					vt.txtLast.setText("-");
				else if(listResult.get(1) == -1)
					vt.txtLast.setText("-");
				else
					vt.txtLast.setText(""+String.valueOf(listResult.get(1)));
				
				// iMaxResult starts at 999 and keeps the smallest score, while the sum and count
				// skip -1 entries. For [4, 5, -1, 3] the last is 5, the best 3 and the average
				// 12/3 = 4.0.
				int iMaxResult			= 999;
				int iSumResult			= 0;
				int iSumCount			= 0;
				for(int i=0;i<listResult.size();i++)
				{
					if(listResult.get(i) != -1)
					{
						if(iMaxResult > listResult.get(i))
							iMaxResult	= listResult.get(i);
						iSumResult		= iSumResult+listResult.get(i);
						iSumCount++;
					}
				}
				float fAvgResult		= (float)iSumResult/iSumCount;
				
				// A best of 999 or a sum of 0 means no scored entry was found, so "-" is shown
				// instead.
				if(iMaxResult == 999) 
					vt.txtBest.setText("-");
				else
					vt.txtBest.setText(""+iMaxResult);
				
				if(iSumResult	==	0)
					vt.txtAvg.setText("-");
				else
				{
					DecimalFormat myFormatter = new DecimalFormat("0.0");
					String strAvgResult	= myFormatter.format(fAvgResult);
					vt.txtAvg.setText(strAvgResult);
				}
			}
		}


		vt.galResult.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});
		
		// Cancel redraws first so the tapped cell loses its pressed highlight, then closes the
		// dialog without saving.
		vt.btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewsShow();
				dialog.cancel();
			}
		});
		
		// Looks the hole up again from indexOfPlay and maps the galleries back: result is
		// position+1, putts is position-1 so "-" stores -1, and fairway and sand store 1, -1 or 0
		// for Yes, "-" and No. The hole object is updated in memory before Rec_Update receives it,
		// so the redraw and the database row match.
		vt.btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClassOneHoleForRecord	cOHRec;
				if(indexOfPlay<=9)
					cOHRec		= cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay-1); 
				else
					cOHRec		= cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay-1-9); 
				
				int result													= vt.galResult.getSelectedItemPosition()+1;
				int putts													= vt.galPutts.getSelectedItemPosition()-1;
				int fairway					;
				if(vt.galFairway.getSelectedItemPosition()	== 0)
					fairway													= 1; // Yes
				else if(vt.galFairway.getSelectedItemPosition()	== 1)
					fairway													= -1; //  -
				else
					fairway													=0; // No
				
				int sand					;
				if(vt.galSand.getSelectedItemPosition()	== 0)
					sand													= 1; // Yes
				else if(vt.galSand.getSelectedItemPosition()	== 1)
					sand													= -1; //  -
				else
					sand													=0; // No
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName		= cRec.getListUserName().get(indexFinal);
				String StartDate	= cRec.getStartDate();
				String AreaId		= cRec.getAreaId();
				DBHelper db			= DBHelper.createDB(RecordShowAll4P.this);
				
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay, cOHRec);
				
				viewsShow();
				
				dialog.cancel();
			}
		});
		
		// Tapping LLOther saves exactly as the save button does.
		vt.LLOther.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClassOneHoleForRecord	cOHRec;
				if(indexOfPlay<=9)
					cOHRec		= cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay-1); 
				else
					cOHRec		= cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay-1-9); 
				
				int result													= vt.galResult.getSelectedItemPosition()+1;
				int putts													= vt.galPutts.getSelectedItemPosition()-1;
				int fairway					;
				if(vt.galFairway.getSelectedItemPosition()	== 0)
					fairway													= 1; // Yes
				else if(vt.galFairway.getSelectedItemPosition()	== 1)
					fairway													= -1; //  -
				else
					fairway													=0; // No
				
				int sand					;
				if(vt.galSand.getSelectedItemPosition()	== 0)
					sand													= 1; // Yes
				else if(vt.galSand.getSelectedItemPosition()	== 1)
					sand													= -1; //  -
				else
					sand													=0; // No
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName		= cRec.getListUserName().get(indexFinal);
				String StartDate	= cRec.getStartDate();
				String AreaId		= cRec.getAreaId();
				DBHelper db			= DBHelper.createDB(RecordShowAll4P.this);
				
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay, cOHRec);
				
				viewsShow();
				
				dialog.cancel();
			}
		});
		
		/* 全部view呈現*/
		vt.LLOther2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClassOneHoleForRecord	cOHRec;
				if(indexOfPlay<=9)
					cOHRec		= (ClassOneHoleForRecord)cRec.getListUserWithFront9().get(indexFinal).get(indexOfPlay-1); 
				else
					cOHRec		= (ClassOneHoleForRecord)cRec.getListUserWithBack9().get(indexFinal).get(indexOfPlay-1-9); 
				
				// Fairway and sand use the same mapping as btnSave, so position 0 stores 1,
				// position 1 stores -1 and position 2 stores 0.
				int result													= vt.galResult.getSelectedItemPosition()+1;
				int putts													= vt.galPutts.getSelectedItemPosition()-1;
				int fairway													= vt.galFairway.getSelectedItemPosition() == 0 ? 1 : (vt.galFairway.getSelectedItemPosition() == 1 ? -1 : 0);
				int sand													= vt.galSand.getSelectedItemPosition() == 0 ? 1 : (vt.galSand.getSelectedItemPosition() == 1 ? -1 : 0);
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName		= cRec.getListUserName().get(indexFinal);
				String StartDate	= cRec.getStartDate();
				String AreaId		= cRec.getAreaId();
				DBHelper db			= DBHelper.createDB(RecordShowAll4P.this);
				
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay, cOHRec);
				
				viewsShow();
				
				dialog.cancel();
			}
		});

	}
	
	/**
	 * Supplies the 15 stroke choices, where position p shows p+1, so 1 to 15 strokes can be
	 * picked. Each getView builds a new 40 by 40 TextView rather than reusing convertView.
	 */
	public class GalleryAdapter_Result extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowAll4P.this);
		
		public GalleryAdapter_Result(Context c)
		{
			mContext = c;
		}
		
		@Override
		public int getCount()
		{
			return 15;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView txt = new TextView(mContext);
			
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(20);
			txt.getPaint().setFakeBoldText(true);
			txt.setText(""+(position+1));
			
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			

			ClassOneHoleForRecord	cOHRec;
			if(indexOfPlay<=9)
				cOHRec		= cRec.getListUserWithFront9().get(0).get(indexOfPlay-1); 
			else
				cOHRec		= cRec.getListUserWithBack9().get(0).get(indexOfPlay-1-9); 
			cOHRec.getPar();
			
			return txt;
		}
	}
	
	/**
	 * Supplies seven putt choices: "-" at position 0, then 0 to 5 at positions 1 to 6.
	 */
	public class GalleryAdapter_Putts extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowAll4P.this);
		
		public GalleryAdapter_Putts(Context c)
		{
			mContext = c;
		}
		
		@Override
		public int getCount()
		{
			return 7;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView txt = new TextView(mContext);
			
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(20);
			txt.getPaint().setFakeBoldText(true);
			
			if(position == 0)
				txt.setText("-");
			else
				txt.setText(""+(position-1));
				
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			
			return txt;
		}
	}
	
	/**
	 * Supplies the three choices Yes, "-" and No at positions 0 to 2; the dialog uses it for both
	 * the fairway and the sand gallery.
	 */
	public class GalleryAdapter_Fairway extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowAll4P.this);
		
		public GalleryAdapter_Fairway(Context c)
		{
			mContext = c;
		}
		
		@Override
		public int getCount()
		{
			return 3;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView txt = new TextView(mContext);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(20);
			txt.setGravity(Gravity.CENTER);
			txt.getPaint().setFakeBoldText(true);
			if(position == 0)
				txt.setText("Yes");
			else if(position == 1)
				txt.setText("-");
			else
				txt.setText("No");
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			
			return txt;
		}
	}

	/**
	 * Back closes the screen the same way as the back button.
	 */
	@Override
	 public void onBackPressed()
	{
		finish();
	}
}
