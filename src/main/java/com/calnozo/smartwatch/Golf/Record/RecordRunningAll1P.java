/*
 * Shows and edits one player's golf scorecard for the round in progress, one nine at a time.
 * onCreate takes the play round from ClassGlobeValues and picks the front or back nine from the
 * current hole. views() then builds nine inflated rows plus a sum row for each half, viewsShow()
 * fills them from the ClassRecord lists, and listener() wires the taps. Tapping a row sets
 * indexOfSelect and opens showChoiceDialog, whose save controls write the hole to the record and
 * the database, redraw, and may offer a birdie or eagle share. Once the holes of player 0 are
 * scored, the upload flow sends the record through ClassWS, and SampleListener either returns to
 * the home page or reports the failure.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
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

import com.CalraVo.SweetAlertDialog;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.factory.PicUtil;
import com.calnozo.smartwatch.fragment.SelectHole;

import homepage.HomepageActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Uses toastFromFather and DIALOG2_KEY from its base activity; the partial wake lock it holds
 * lasts from onCreate until onDestroy.
 */
public class RecordRunningAll1P extends BergerActivity
{
	 private static final String TAG = "RecordRunningAll1P";
	 
     private LinearLayout LLFront9;
     private LinearLayout LLBack9;
     /**
      * Row views for the front page, filled in views(); index i of every F9 array is row i of
      * nine, and the B9 arrays below mirror them for the back page.
      */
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
	 private ScrollView SV;
	 private Button btnF9;
	 private Button btnB9;
	 
	 private TextView txtF9ParSum;
	 private TextView txtF9ResultSum;
	 private TextView txtF9Total;
	 private TextView txtB9ParSum;
	 private TextView txtB9ResultSum;
	 private TextView txtB9Total;
	 
	 /**
	  * Par and score sums for the current player, recomputed on every viewsShow pass.
	  */
	 private int F9ParSum, F9ResultSum;
	 private int B9ParSum, B9ResultSum;
	 private int Total;
	 
     private Button btnBack;
     private Button btnUpload;
     
     private TextView txtChgName;
     
     private LinearLayout[] LLF9ScoreOneHole;
     private LinearLayout[] LLB9ScoreOneHole;
     
     /**
      * 1-based hole position of the row being edited: 1 to 9 are front-nine rows and 10 to 18 are
      * back-nine rows. The dialog and its save handlers subtract 1 or 10 from it to index the hole
      * lists.
      */
     private int indexOfSelect=1;
     /**
      * Selects which half viewsShow draws; onCreate sets it from the current hole and the F9/B9
      * buttons flip it.
      */
     private boolean IsFront9=true;
     private boolean touchEvenIsFirstTouch=true;
     private int touchEvenStartX;
     
     /**
      * Stays 0 until all holes of player 0 are scored, then becomes 1, so viewsShow shows the
      * end-round dialog only once per activity instance.
      */
     private int UploadType=0;
     
  	 private DBHelper db;
  	
  	 private ClassRecord cRec;
  	 private ClassPlayRound cPR;
  	
  	 private Bundle bundle;
  	 
  	 private WakeLock PM_WL;
  	 
  	 /**
  	  * Read from the IS_CHG_PLAYER extra; when true the bottom bar for stepping between players is
  	  * shown and the rows share 50 px less height to leave room for it.
  	  */
  	 private boolean IsChgName=false;
  	 private LinearLayout LLBottomBar;
  	 private LinearLayout LLChgNameF;
  	 private LinearLayout LLChgNameB;
  	 
  	 /**
  	  * Index into the record's per-player hole lists and name list; the completion check ignores
  	  * it and always uses player 0.
  	  */
  	 private int indexOfPlayer=0;
  	 
  	 private Handler handlerForPause;
  	 private ActivityManager mActivityManager;
  	 private int NumOfSatel=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.record_show_all_1p);

		handlerForPause=new Handler();
		db=DBHelper.createDB(RecordRunningAll1P.this);
		
		if(PM_WL==null)
		{
			// A partial wake lock keeps the CPU running while the card is open; onDestroy releases
			// it.
			PM_WL = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CourseShowPowerManager");
		}
		PM_WL.acquire();
		
		// The play round comes from the ClassGlobeValues instance, and its record supplies every
		// list this screen reads and edits.
		cPR=ClassGlobeValues.getInstance(this).getPlayRound();
		cRec=cPR.getRec();
		
		bundle=this.getIntent().getExtras();
		// Without extras an empty bundle makes IS_CHG_PLAYER read false and INDEX_OF_PLAYER read
		// 0; this bundle is also passed on when switching to RecordRunningAll4P.
		if(bundle == null)
			bundle = new Bundle();
		
		IsChgName = bundle.getBoolean("IS_CHG_PLAYER");
		indexOfPlayer = bundle.getInt("INDEX_OF_PLAYER");
		
		// Holes past 9 open the back-nine page; for example, index 12 sets IsFront9 to false. The
		// course name is toasted only when the record holds a non-empty one.
		if((int)cPR.getIndexOfPlay()>9)
		{
			IsFront9=false;
			if(cRec.getBack9CosName()!=null && !cRec.getBack9CosName().equals(""))
			{
				TextView tt=(TextView)toastFromFather.getView();
				tt.setText(cPR.getBack9CosName());
				toastFromFather.show();
			}
		}
		else
		{
			IsFront9=true;
			if(cRec.getFront9CosName()!=null && !cRec.getFront9CosName().equals(""))
			{
				TextView tt=(TextView)toastFromFather.getView();
				tt.setText(cPR.getFront9CosName());
				toastFromFather.show();
			}
		}
		
		// Order matters: views() creates the row arrays and reads IsChgName, viewsShow() fills
		// them using IsFront9 and indexOfPlayer, and listener() attaches handlers to rows that
		// must already exist.
		views();
		viewsShow();
		listener();
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		System.gc();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the wake lock acquired in onCreate.
		PM_WL.release();
		PM_WL=null;
		
		System.gc();
	}
	
	private void views()
	{

		//Title
		LinearLayout LLTitle=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_Title);
		// The second title bar holds the back, F9/B9 and upload buttons; the first one is hidden.
		LLTitle.setVisibility(View.GONE);
		LinearLayout LLTitle2=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_Title2);
		LLTitle2.setVisibility(View.VISIBLE);
		
		//btn
		btnUpload=(Button)findViewById(R.id.btnRecordShowAll1P_TitleR);
		btnUpload.setText(R.string.Upload);
		btnUpload.setBackgroundResource(R.drawable.button_pressed_blue_type1);
		// Upload stays hidden until viewsShow counts 18 scored holes.
		btnUpload.setVisibility(View.GONE);
		btnBack=(Button)findViewById(R.id.btnRecordShowAll1P_TitleL);
		btnF9=(Button)findViewById(R.id.btnRecordShowAll1P_TitleC1);
		btnB9=(Button)findViewById(R.id.btnRecordShowAll1P_TitleC2);
		
		btnUpload.getPaint().setFakeBoldText(true);
		btnBack.getPaint().setFakeBoldText(true);
		btnF9.getPaint().setFakeBoldText(true);
		btnB9.getPaint().setFakeBoldText(true);
		
		//other
		TextView labPar=(TextView)findViewById(R.id.labRecordShowAll1P_Par);
		TextView labScore=(TextView)findViewById(R.id.labRecordShowAll1P_Result);
		TextView labPutts=(TextView)findViewById(R.id.labRecordShowAll1P_Putts);
		TextView labFairway=(TextView)findViewById(R.id.labRecordShowAll1P_Fairway);
		TextView labSand=(TextView)findViewById(R.id.labRecordShowAll1P_Sand);
		
		SV=(ScrollView)findViewById(R.id.SVRecordShowAll1P);
		
		LLFront9=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_Front9);
		
		labF9HoleNum= new TextView[9];
		txtF9Par = new TextView[9];
		LLF9ScoreOneHole= new LinearLayout[9];
		txtF9Result= new TextView[9];
		txtF9Putts =new TextView[9];
		txtF9Fairway=new TextView[9];
		txtF9Sand =new TextView[9];

		LLBack9=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_Back9);
		
		labB9HoleNum= new TextView[9];
		txtB9Par = new TextView[9];
		LLB9ScoreOneHole= new LinearLayout[9];
		txtB9Result= new TextView[9];
		txtB9Putts =new TextView[9];
		txtB9Fairway=new TextView[9];
		txtB9Sand =new TextView[9];
		
		// Row height spreads the activity height minus 60 px (or 110 px with the player bar) over
		// nine rows. For a height of 800 that is 740/9 = 82 px, or 690/9 = 76 px with the bar.
		int iOneItem_H;
		if(IsChgName)
			iOneItem_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height()-30-30-50)/9;
		else
			iOneItem_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height()-30-30)/9;
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Each pass inflates one front row and one back row from the same layout, so index i
		// refers to the same slot on both pages.
		for(int i=0;i<9;i++)
		{
			View vF9OH = mInflater.inflate(R.layout.record_show_all_1p_one_item_content,null);
			vF9OH.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iOneItem_H));
			LLFront9.addView(vF9OH);
			labF9HoleNum[i]=(TextView)vF9OH.findViewById(R.id.labRecordShowAll1POneItemContent_HoleNum);
			txtF9Par[i]=(TextView)vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Par);
			LLF9ScoreOneHole[i]=(LinearLayout)vF9OH.findViewById(R.id.LLRecordShowAll1POneItemContent_Score);
			txtF9Result[i]=(TextView)vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Result);
			txtF9Putts[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Putts);
			txtF9Fairway[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Fairway);
			txtF9Sand[i] = (TextView) vF9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Sand);
			
			View vB9OH = mInflater.inflate(R.layout.record_show_all_1p_one_item_content,null);
			vB9OH.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iOneItem_H));
			LLBack9.addView(vB9OH);
			labB9HoleNum[i]=(TextView)vB9OH.findViewById(R.id.labRecordShowAll1POneItemContent_HoleNum);
			txtB9Par[i]=(TextView)vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Par);
			LLB9ScoreOneHole[i]=(LinearLayout)vB9OH.findViewById(R.id.LLRecordShowAll1POneItemContent_Score);
			txtB9Result[i]=(TextView)vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Result);
			txtB9Putts[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Putts);
			txtB9Fairway[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Fairway);
			txtB9Sand[i] = (TextView) vB9OH.findViewById(R.id.txtRecordShowAll1POneItemContent_Sand);
		}
		
		View vF9Sum = mInflater.inflate(R.layout.record_show_all_1p_one_item_content_type2,null);
		// The sum row takes the height left after the nine rows: 800 - 30 - 82*9 = 32 px, or 800 -
		// 30 - 50 - 76*9 = 36 px with the bar. It therefore also absorbs the remainder from the
		// integer division.
		int iItemSum_H;
		if(IsChgName)
			iItemSum_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height() - 30 -50 -iOneItem_H*9);
		else
			iItemSum_H = (int) (ClassGlobeValues.getInstance(this).getAct_Height() - 30 - iOneItem_H*9);
		
		vF9Sum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iItemSum_H));
		TextView labOut=(TextView)vF9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_InOrOut);
		txtF9ParSum=(TextView)vF9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Par);
		txtF9ResultSum=(TextView)vF9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Result);
		TextView labF9Total=(TextView)vF9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_Total);
		txtF9Total=(TextView)vF9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Total);
		LLFront9.addView(vF9Sum);
		
		View vB9Sum = mInflater.inflate(R.layout.record_show_all_1p_one_item_content_type2,null);
		vB9Sum.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iItemSum_H));
		TextView labIn=(TextView)vB9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_InOrOut);
		txtB9ParSum=(TextView)vB9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Par);
		txtB9ResultSum=(TextView)vB9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Result);
		TextView labB9Total=(TextView)vB9Sum.findViewById(R.id.labRecordShowAll1POneItemContentType2_Total);
		txtB9Total=(TextView)vB9Sum.findViewById(R.id.txtRecordShowAll1POneItemContentType2_Total);
		LLBack9.addView(vB9Sum);

		btnBack.setText(R.string.back);
		btnF9.setText(R.string.Front9);
		btnB9.setText(R.string.Back9);
		
		// Column headings are short codes for par, score, putts, fairway and sand.
		labPar.setText("P");
		labScore.setText("S");
		labPutts.setText("Pt");
		labFairway.setText("Fw");
		labSand.setText("Sd");

		labOut.setText(R.string.Out);
		labF9Total.setText("Tot");
		labIn.setText(R.string.In);
		labB9Total.setText("Tot");
		
		LLBottomBar=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_Bar);
		LLChgNameF=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_BarFront);
		LLChgNameB=(LinearLayout)findViewById(R.id.LLRecordShowAll1P_BarNext);
		txtChgName=(TextView)findViewById(R.id.txtRecordShowAll1P_BarName);
		
		// The bottom bar with the previous and next player controls appears only in
		// player-switching mode.
		if(IsChgName)
		{
			LLBottomBar.setVisibility(View.VISIBLE);
		}
		else
		{
			LLBottomBar.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Redraws the page for the current half and player, recomputes both score sums and the total,
	 * and checks player 0 for completion. It runs after every save, cancel, page switch and player
	 * change.
	 */
	private void viewsShow()
	{
		
		// The selected tab is white text on the pressed drawable; the other tab is light grey on
		// the normal drawable.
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
		
		if(IsFront9)
		{
			// Clears all nine rows first, so a shorter hole list or a row left highlighted by a
			// tap keeps no stale text or colour.
			for(int i=0;i<9;i++)
			{
				labF9HoleNum[i].setText("");
				txtF9Par[i].setText("");
				txtF9Result[i].setText("");
				txtF9Putts[i].setText("");
				txtF9Fairway[i].setText("");
				txtF9Sand[i].setText("");
				
				txtF9Result[i].setBackgroundColor(Color.TRANSPARENT);
				txtF9Result[i].setTextColor(Color.BLACK);
				txtF9Putts[i].setBackgroundColor(Color.TRANSPARENT);
				txtF9Putts[i].setTextColor(Color.BLACK);
				txtF9Fairway[i].setBackgroundColor(Color.TRANSPARENT);
				txtF9Fairway[i].setTextColor(Color.BLACK);
				txtF9Sand[i].setBackgroundColor(Color.TRANSPARENT);
				txtF9Sand[i].setTextColor(Color.BLACK);
				
				LLF9ScoreOneHole[i].setBackgroundResource(R.drawable.white_bg);
			}
			
			F9ParSum=0;
			// Fills only as many rows as the player's front list holds. A result or putts value of
			// -1 shows '-', and fairway and sand map 1 to Y, 0 to N and anything else to '-'.
			for(int i=0;i<cRec.getListUserWithFront9().get(indexOfPlayer).size();i++)
			{
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(indexOfPlayer).get(i);
				labF9HoleNum[i].setText(""+cOHRec.getHoleNum());
				txtF9Par[i].setText(""+cOHRec.getPar());
				txtF9Par[i].setText(""+cOHRec.getPar());
				if(cOHRec.getResult()!=-1)
					txtF9Result[i].setText(""+cOHRec.getResult());
				else
					txtF9Result[i].setText("-");
				
				// Result colours: equal to par gets par_bg, one under gets birdie_bg, and two or
				// more under gets eagle_bg. Over par keeps the transparent black style set above;
				// for example, par 5 scored 3 gets eagle_bg.
				if(cOHRec.getResult()!=-1)
				{
					if(cOHRec.getResult() == cOHRec.getPar())
					{
						txtF9Result[i].setBackgroundResource(R.drawable.par_bg);
						txtF9Result[i].setTextColor(Color.WHITE);
					}
					else if(cOHRec.getResult() == cOHRec.getPar()-1)
					{
						txtF9Result[i].setBackgroundResource(R.drawable.birdie_bg);
						txtF9Result[i].setTextColor(Color.WHITE);
					}
					else
					{
						if(cOHRec.getResult() <=(cOHRec.getPar()-2))
						{
							txtF9Result[i].setBackgroundResource(R.drawable.eagle_bg);
							txtF9Result[i].setTextColor(Color.WHITE);
						}
					}
				}
				if(cOHRec.getPutts()!=-1)
					txtF9Putts[i].setText(""+cOHRec.getPutts());
				else
					txtF9Putts[i].setText("-");
				
				if(cOHRec.getFairway()==0)
					txtF9Fairway[i].setText("N");
				else if(cOHRec.getFairway()==1)
					txtF9Fairway[i].setText("Y");
				else
					txtF9Fairway[i].setText("-");
				
				if(cOHRec.getSand()==0)
					txtF9Sand[i].setText("N");
				else if(cOHRec.getSand()==1)
					txtF9Sand[i].setText("Y");
				else
					txtF9Sand[i].setText("-");
				
				// The par sum counts every listed hole, whether scored or not.
				F9ParSum=F9ParSum+cOHRec.getPar();
			}
			LLFront9.setVisibility(View.VISIBLE);
			LLBack9.setVisibility(View.GONE);
			txtF9ParSum.setText(""+F9ParSum);
		}
		else
		{
			for(int i=0;i<9;i++)
			{
				labB9HoleNum[i].setText("");
				txtB9Par[i].setText("");
				txtB9Result[i].setText("");
				txtB9Putts[i].setText("");
				txtB9Fairway[i].setText("");
				txtB9Sand[i].setText("");
				
				txtB9Result[i].setBackgroundColor(Color.TRANSPARENT);
				txtB9Result[i].setTextColor(Color.BLACK);
				txtB9Fairway[i].setBackgroundColor(Color.TRANSPARENT);
				txtB9Fairway[i].setTextColor(Color.BLACK);
				txtB9Putts[i].setBackgroundColor(Color.TRANSPARENT);
				txtB9Putts[i].setTextColor(Color.BLACK);
				txtB9Fairway[i].setBackgroundColor(Color.TRANSPARENT);
				txtB9Fairway[i].setTextColor(Color.BLACK);
				txtB9Sand[i].setBackgroundColor(Color.TRANSPARENT);
				txtB9Sand[i].setTextColor(Color.BLACK);
				
				LLB9ScoreOneHole[i].setBackgroundResource(R.drawable.white_bg);
			}
			
			B9ParSum=0;
			// Without a back-nine course id the back rows stay blank and the panel visibility is
			// left unchanged here.
			if(cRec.getBack9CosId()!=null)
			{
				for(int i=0;i<cRec.getListUserWithBack9().get(indexOfPlayer).size();i++)
				{
					ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(indexOfPlayer).get(i);
					// Back-nine holes stored as 1 to 9 are labelled 10 to 18, so a stored 3 shows
					// as 12; numbers already above 9 are kept.
					int B9HoleNum = cOHRec.getHoleNum(); 
					if(B9HoleNum<=9)
						B9HoleNum=B9HoleNum+9;
					labB9HoleNum[i].setText(""+B9HoleNum);
					txtB9Par[i].setText(""+cOHRec.getPar());
					txtB9Par[i].setText(""+cOHRec.getPar());
					if(cOHRec.getResult()!=-1)
						txtB9Result[i].setText(""+cOHRec.getResult());
					else
						txtB9Result[i].setText("-");
					
					if(cOHRec.getResult()!=-1)
					{
						if(cOHRec.getResult() == cOHRec.getPar())
						{
							txtB9Result[i].setBackgroundResource(R.drawable.par_bg);
							txtB9Result[i].setTextColor(Color.WHITE);
						}
						else if(cOHRec.getResult() == cOHRec.getPar()-1)
						{
							txtB9Result[i].setBackgroundResource(R.drawable.birdie_bg);
							txtB9Result[i].setTextColor(Color.WHITE);
						}
						else
						{
							if(cOHRec.getResult() <=(cOHRec.getPar()-2))
							{
								txtB9Result[i].setBackgroundResource(R.drawable.eagle_bg);
								txtB9Result[i].setTextColor(Color.WHITE);
							}
						}
					}
					if(cOHRec.getPutts()!=-1)
						txtB9Putts[i].setText(""+cOHRec.getPutts());
					else
						txtB9Putts[i].setText("-");
					
					if(cOHRec.getFairway()==0)
						txtB9Fairway[i].setText("N");
					else if(cOHRec.getFairway()==1)
						txtB9Fairway[i].setText("Y");
					else
						txtB9Fairway[i].setText("-");
					
					if(cOHRec.getSand()==0)
						txtB9Sand[i].setText("N");
					else if(cOHRec.getSand()==1)
						txtB9Sand[i].setText("Y");
					else
						txtB9Sand[i].setText("-");
					
					B9ParSum=B9ParSum+cOHRec.getPar();
				}
				LLFront9.setVisibility(View.GONE);
				LLBack9.setVisibility(View.VISIBLE);
				txtB9ParSum.setText(""+B9ParSum);
			}
		}
		// Score sums skip unscored holes (-1), so a half with only 4 and 5 entered shows 9. Both
		// halves are summed whichever page is visible.
		F9ResultSum=0;
		for(int i=0;i<cRec.getListUserWithFront9().get(indexOfPlayer).size();i++)
		{
			ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(indexOfPlayer).get(i);
			if(cOHRec.getResult()!=-1)
				F9ResultSum=F9ResultSum+cOHRec.getResult();
		}
		txtF9ResultSum.setText(""+F9ResultSum);
		
		B9ResultSum=0;
		if(cRec.getBack9CosId()!=null)
		{
			for(int i=0;i<cRec.getListUserWithBack9().get(indexOfPlayer).size();i++)
			{
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(indexOfPlayer).get(i);
				if(cOHRec.getResult()!=-1)
					B9ResultSum=B9ResultSum+cOHRec.getResult();
			}
		}
		txtB9ResultSum.setText(""+B9ResultSum);
		
		// Both sum rows show the same 18-hole total.
		Total=F9ResultSum+B9ResultSum;
		txtB9Total.setText(""+Total);
		txtF9Total.setText(""+Total);

		txtChgName.setText(cRec.getListUserName().get(indexOfPlayer));
		
		// Completion is judged from player 0's lists only; ResultYouCount counts the scored holes
		// across both halves.
		boolean isFinishFront9=true;
		boolean isFinishBack9=true;
		int ResultYouCount=0;
		for(int i=0;i<cRec.getListUserWithFront9().get(0).size();i++)
		{
			ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(i);
			if(cOHRec.getResult()==-1)
			{
				isFinishFront9=false;
			}
			else
			{
				ResultYouCount++;
			}
		}
		if(cRec.getBack9CosId()!=null)
		{
			for(int i=0;i<cRec.getListUserWithBack9().get(0).size();i++)
			{
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(i);
				if(cOHRec.getResult()==-1)
				{
					isFinishBack9=false;
				}
				else
				{
					ResultYouCount++;
				}
			}
		}
		// Without a back-nine course isFinishBack9 stays true, so a fully scored front nine alone
		// can trigger the end-round dialog.
		if(isFinishFront9 && isFinishBack9)
		{
			if(UploadType == 0)
			{
				UploadType=1;
				showDialogEndRound();
			}
		}
		// The upload button and the database completion mark need exactly 18 scored holes. With
		// only nine holes the button stays invisible even after the end-round dialog.
		if(ResultYouCount == 18)
		{
			btnUpload.setVisibility(View.VISIBLE);
			db.setRecordComplete(cRec.getAreaId(), cRec.getStartDate());
		}
		else
		{
			btnUpload.setVisibility(View.INVISIBLE);
		}
		
	}
	
	private void listener()
	{
		btnBack.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Switching halves acts only when the other half is showing; it redraws the page and
		// toasts the course name if the record has one.
		btnF9.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if(IsFront9)
				{
				}
				else
				{
					IsFront9=true;
					viewsShow();
					
					//show the front 9 course name only if there is one
					if(cRec.getFront9CosName()!=null && !cRec.getFront9CosName().equals(""))
					{
						TextView tt=(TextView)toastFromFather.getView();
						tt.setText(cPR.getFront9CosName());
						toastFromFather.show();
					}
				}
			}
		});
		
		btnB9.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				//can not switch to back 9 page if there is no back 9 course
				if(IsFront9)
				{
					// Without a back-nine course id the back page cannot be opened.
					if(cRec.getBack9CosId()!=null)
					{
						IsFront9=false;
						viewsShow();
						
						//show the back 9 course name only if there is one
						if(cRec.getBack9CosName()!=null && !cRec.getBack9CosName().equals(""))
						{
							TextView tt=(TextView)toastFromFather.getView();
							tt.setText(cPR.getBack9CosName());
							toastFromFather.show();
						}
					}
				}
				else{
				}
			}
		});
		
		btnUpload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				showDialogUpload();
			}
		});
		
		// Row handlers are attached once, for as many holes as the starting player's lists hold.
		// Later player changes reuse these same handlers, which read indexOfPlayer at tap time.
		for(int i=0;i<cRec.getListUserWithFront9().get(indexOfPlayer).size();i++)
		{
			final int iF9=i;
			LLF9ScoreOneHole[i].setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					
					// Stores the 1-based hole position and shows the row as pressed (white text on
					// list_mid_press) until viewsShow redraws it after a save or cancel.
					indexOfSelect=iF9+1;
					
					txtF9Result[iF9].setTextColor(Color.WHITE);
					txtF9Result[iF9].setBackgroundColor(Color.TRANSPARENT);
					txtF9Putts[iF9].setTextColor(Color.WHITE);
					txtF9Fairway[iF9].setTextColor(Color.WHITE);
					txtF9Sand[iF9].setTextColor(Color.WHITE);
					
					LLF9ScoreOneHole[iF9].setBackgroundResource(R.drawable.list_mid_press);

					showChoiceDialog(indexOfPlayer);
				}
			});
		}
		
		if(cRec.getBack9CosId()!=null)
		{
			for(int i=0;i<cRec.getListUserWithBack9().get(indexOfPlayer).size();i++)
			{
				final int iB9=i;
				LLB9ScoreOneHole[i].setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {
						
						// Back rows map to positions 10 to 18; for example, the third back row
						// (iB9 = 2) gives 2 + 1 + 9 = 12.
						indexOfSelect=iB9+1+9;
						
						txtB9Result[iB9].setTextColor(Color.WHITE);
						txtB9Result[iB9].setBackgroundColor(Color.TRANSPARENT);
						txtB9Putts[iB9].setTextColor(Color.WHITE);
						txtB9Fairway[iB9].setTextColor(Color.WHITE);
						txtB9Sand[iB9].setTextColor(Color.WHITE);
						
						LLB9ScoreOneHole[iB9].setBackgroundResource(R.drawable.list_mid_press);

						showChoiceDialog(indexOfPlayer);
					}
				});
			}
		}
		
		LLChgNameF.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// At the first player, "previous" leaves for RecordRunningAll4P with the same
				// extras and finishes; otherwise it steps back one player and redraws.
				if(indexOfPlayer == 0)
				{
					Intent intent = new Intent(RecordRunningAll1P.this, RecordRunningAll4P.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				else
				{
					indexOfPlayer --;
					viewsShow();
				}
			}
		});
		
		LLChgNameB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// "Next" at the last name in getListUserName likewise switches to
				// RecordRunningAll4P; otherwise it steps forward and redraws.
				if(indexOfPlayer == (cRec.getListUserName().size()-1))
				{
					Intent intent = new Intent(RecordRunningAll1P.this, RecordRunningAll4P.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				else
				{
					indexOfPlayer ++;
					viewsShow();
				}
			}
		});
	}
	
    /**
     * Both branches first store a checkup row for this area and start date with value 1;
     * SampleListener deletes it only after a successful upload. Offline, the round is cleared and
     * the screen finishes without sending anything.
     */
    private void handleUpload(){
    	ConnectivityManager mConnMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	if(!ClassOther.ISINTERNET(mConnMgr)){
    		db.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(), cPR.getStartDate(), 1);
    		cPR.ClearAll();
    		finish();
    	}else{
    		db.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(), cPR.getStartDate(), 1);
    		ClassRecord cRec=cPR.getRec();
    		
    		//ShareRec
        	String Detail=cRec.recToJsonYouOnly(this);
        	Log.e("detail", Detail);
        	// Dialog id 1 is the progress dialog; every callback path removes it with
        	// removeDialog(DIALOG2_KEY).
        	showDialog(DIALOG2_KEY);
    		ClassWS.ShareRec(new SampleListener(), this, "AddRec", Detail);
    		
    	}
    }
	
     /**
      * Opens a full-screen dialog for the hole at indexOfSelect of the given player, preset from
      * the stored values. It shows history for player 0 and has three controls that all save the
      * same way.
      */
     private void showChoiceDialog(int index)
     {
    	 final int indexFinal=index;
    	 LayoutInflater mInflater = LayoutInflater.from(this);
 		 View convertView = mInflater.inflate(R.layout.dialog_view_record_choice_type2, null);
 		 ClassViewTagForRecChoiceViewType2 vt= new ClassViewTagForRecChoiceViewType2(convertView,this);
 		 
 		 ClassOneHoleForRecord cOHRec;
 		 // Positions 1 to 9 index the front list; positions 10 to 18 index the back list after
 		 // subtracting 10, so position 12 reads back index 2.
 		 if(indexOfSelect<=9)
 			 cOHRec=cRec.getListUserWithFront9().get(indexFinal).get(indexOfSelect-1);
 		 else
 			 cOHRec=cRec.getListUserWithBack9().get(indexFinal).get(indexOfSelect-1-9);
 		 
 		 int holeNum = cOHRec.getHoleNum();
 		 // Uses the same +9 relabelling as the back-nine rows, so the title and the history lookup
 		 // use 10 to 18 numbering.
 		 if(indexOfSelect>=10)
 		 {
 	        if(holeNum<=9)
 	        	holeNum=holeNum+9;
 		 }
 		 int par = cOHRec.getPar();
 		 int result = cOHRec.getResult();
 		 int putts = cOHRec.getPutts();
 		 int IsFairway = cOHRec.getFairway();
 		 int IsSand = cOHRec.getSand();
 		 
 		vt.txtHole.setText("Hole"+holeNum+" Par"+par);
 		 
 		final Dialog dialog= new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
 		dialog.setContentView(vt.LL0);
 		dialog.show();
 		
 		// Holes 6 to 9 and 15 and up hide LLOther and show LLOther2; holes 1 to 5 and 10 to 14
 		// keep the layout's default visibility.
 		if(holeNum>5)
 		{
 			if(holeNum>5 && holeNum<=9)
 			{
 				vt.LLOther.setVisibility(View.GONE);
 				vt.LLOther2.setVisibility(View.VISIBLE);
 			}
 			else if(holeNum >= 10 && holeNum < 15)
 			{
 			}
 			else
 			{
 				vt.LLOther.setVisibility(View.GONE);
 				vt.LLOther2.setVisibility(View.VISIBLE);
 			}
 		}
 		 
 		// Result wheel position p stands for a score of p+1; an unscored hole starts on par, so
 		// par 4 selects position 3.
 		vt.galResult.setAdapter(new GalleryAdapter_Result(this));
 		if(result==-1)
 			vt.galResult.setSelection(par-1);
 		else
 			vt.galResult.setSelection(result-1);	
 		
 		// Putts wheel position 0 is '-' (-1) and position p is p-1 putts, so a stored 2 selects
 		// position 3.
 		vt.galPutts.setAdapter(new GalleryAdapter_Putts(this));
 		if(putts==-1)
 			vt.galPutts.setSelection(0);
 		else
 			vt.galPutts.setSelection(putts+1);

 		// Fairway and sand wheels share one adapter: position 0 is YES (1), 1 is '-' (-1) and 2 is
 		// NO (0).
 		vt.galFairway.setAdapter(new GalleryAdapter_Fairway(this));
 		if(IsFairway==-1)
 			vt.galFairway.setSelection(1);
 		else if(IsFairway==0)
 			vt.galFairway.setSelection(2);
 		else
 			vt.galFairway.setSelection(0);
 		
 		vt.galSand.setAdapter(new GalleryAdapter_Fairway(this));
 		if(IsSand==-1)
 			vt.galSand.setSelection(1);
 		else if(IsSand==0)
 			vt.galSand.setSelection(2);
 		else
 			vt.galSand.setSelection(0);
 		
 		// History fields are shown only for the first player.
 		if(indexFinal==0)
 		{
 			vt.LLHistory.setVisibility(View.VISIBLE);
 			vt.labLast.setVisibility(View.VISIBLE);
 			vt.txtLast.setVisibility(View.VISIBLE);
 			
 			String CosId ;
 			
 			// The course id for the history lookup comes from the hole tapped.
 			if(indexOfSelect<=9)
 				CosId=cRec.getFront9CosId();
 			else
 				CosId=cRec.getBack9CosId();
 			
 			vt.txtLast.setVisibility(View.VISIBLE);
 			// Fetches prior results for this area, start date, course and hole number; a null list
 			// shows '-' in all three fields.
 			List<Integer> listResult=db.Rec_Select_Result(cRec.getAreaId(), cRec.getStartDate(), CosId, holeNum);
 			if(listResult==null)
 			{
 				vt.txtLast.setText("-");
 				vt.txtBest.setText("-");
 				vt.txtAvg.setText("-");
 			}
 			else
 			{
 				// The second element is shown as Last; a one-element list, or a -1 in that slot,
 				// shows '-'.
 				if(listResult.size()==1)
 				{
 					vt.txtLast.setText("-");
 				}
 				else
 				{
 					if(listResult.get(1)==-1)
 						vt.txtLast.setText("-");
 					else
 						vt.txtLast.setText(""+String.valueOf(listResult.get(1)));
 				}
 				
 				// iMaxResult starts at 999 and keeps the lowest scored value, which becomes Best.
 				// For example, [4, -1, 5, 6] gives Best 4 and a sum of 15 over 3 entries, so Avg
 				// is 5.0.
 				int iMaxResult = 999;
 				int iSumResult = 0;
 				int iSumCount = 0;
 				
				for(int i=0;i<listResult.size();i++)
					if(listResult.get(i) != -1)
					{
		 				if(iMaxResult>listResult.get(i))
		 					iMaxResult=listResult.get(i);
		 				iSumResult=iSumResult+listResult.get(i);
		 				iSumCount++;
					}
				 				
				float fAvgResult=(float)iSumResult/(float)iSumCount;
 				// With no scored entries, the 999 starting value and a zero sum both fall back to
 				// '-'; the average is formatted to one decimal only when the sum is non-zero.
 				if(iMaxResult==999)
 	 				vt.txtBest.setText("-");
 				else
 					vt.txtBest.setText(""+iMaxResult);
 				if(iSumResult==0)
 					vt.txtAvg.setText("-");
 				else
 				{
 					DecimalFormat myFormatter = new DecimalFormat("0.0");
 					String strAvgResult = myFormatter.format(fAvgResult);
 					vt.txtAvg.setText(strAvgResult);
 				}
 				
 			}
 			
 		}

 		vt.galResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
 		
 		// Cancel redraws to clear the tap highlight and leaves the hole unchanged.
 		vt.btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				viewsShow();
				dialog.cancel();
			}});
 		
 		// Save rereads the hole and turns wheel positions back into values: result is pos+1, putts
 		// is pos-1, and fairway/sand map 0 to 1, 1 to -1 and 2 to 0. It stores them in the record,
 		// persists them with Rec_Update keyed by player name, area, start date and hole position,
 		// then redraws.
 		vt.btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if(indexOfSelect<=9)
		 			 cOHRec=cRec.getListUserWithFront9().get(indexFinal).get(indexOfSelect-1);
				else
		 			 cOHRec=cRec.getListUserWithBack9().get(indexFinal).get(indexOfSelect-1-9);
				int result;
				result = vt.galResult.getSelectedItemPosition()+1;
				int putts;
				putts = vt.galPutts.getSelectedItemPosition()-1;
				int fairway;
				if(vt.galFairway.getSelectedItemPosition()==0)
					fairway=1;
				else if(vt.galFairway.getSelectedItemPosition()==1)
					fairway=-1;
				else
					fairway =0;
				
				int sand;
				if(vt.galSand.getSelectedItemPosition()==0)
					sand=1;
				else if(vt.galSand.getSelectedItemPosition()==1)
					sand=-1;
				else
					sand=0;
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				// The name comes from the same indexFinal used to pick the hole list, so the
				// stored row matches the edited player.
				String UserName=""+cRec.getListUserName().get(indexFinal);
				
				String StartDate=cRec.getStartDate();
				String AreaId=cRec.getAreaId();
				db.Rec_Update(UserName, AreaId,StartDate,indexOfSelect, cOHRec);
				viewsShow();
				
				Log.e(cRec.getAreaName(),"第"+indexOfSelect+" Hole is "+result);
				dialog.cancel();
		 		// Only one or two under par prompts a share. Par 4 scored 3 gives 1 and a birdie
		 		// offer, par 5 scored 3 gives 2 and an eagle offer, and three or more under gets
		 		// no prompt.
		 		if((cOHRec.getPar()-result)>0){
		 			int index = cOHRec.getPar()-result;
		 			if(index==1){
		 				shareBirdieOrEagle(cRec, indexOfSelect, true);
		 			}else if(index==2){
		 				shareBirdieOrEagle(cRec, indexOfSelect, false);
		 			};
		 		}
			}});
 		
		 // LLOther and LLOther2 run the same save and share sequence as the Save button, without
		 // the log line.
		 vt.LLOther.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if(indexOfSelect<=9)
		 			 cOHRec=cRec.getListUserWithFront9().get(indexFinal).get(indexOfSelect-1);
				else
		 			 cOHRec=cRec.getListUserWithBack9().get(indexFinal).get(indexOfSelect-1-9);
				int result;
				result = vt.galResult.getSelectedItemPosition()+1;
				int putts;
				putts = vt.galPutts.getSelectedItemPosition()-1;
				int fairway;
				if(vt.galFairway.getSelectedItemPosition()==0)
					fairway=1;
				else if(vt.galFairway.getSelectedItemPosition()==1)
					fairway=-1;
				else
					fairway =0;
				
				int sand;
				if(vt.galSand.getSelectedItemPosition()==0)
					sand=1;
				else if(vt.galSand.getSelectedItemPosition()==1)
					sand=-1;
				else
					sand=0;
				
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				
				String UserName=cRec.getListUserName().get(indexFinal);
				
				String StartDate=cRec.getStartDate();
				String AreaId=cRec.getAreaId();
				db.Rec_Update(UserName, AreaId,StartDate,indexOfSelect, cOHRec);
				viewsShow();
				
				dialog.cancel();
		 		if((cOHRec.getPar()-result)>0){
		 			int index = cOHRec.getPar()-result;
		 			if(index==1){
		 				shareBirdieOrEagle(cRec, indexOfSelect, true);
		 			}else if(index==2){
		 				shareBirdieOrEagle(cRec, indexOfSelect, false);
		 			};
		 		}
				
			}});
		 
		 vt.LLOther2.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ClassOneHoleForRecord cOHRec;
					if(indexOfSelect<=9)
			 			 cOHRec=cRec.getListUserWithFront9().get(indexFinal).get(indexOfSelect-1);
					else
			 			 cOHRec=cRec.getListUserWithBack9().get(indexFinal).get(indexOfSelect-1-9);
					int result;
					result = vt.galResult.getSelectedItemPosition()+1;
					int putts;
					putts = vt.galPutts.getSelectedItemPosition()-1;
					int fairway;
					if(vt.galFairway.getSelectedItemPosition()==0)
						fairway=1;
					else if(vt.galFairway.getSelectedItemPosition()==1)
						fairway=-1;
					else
						fairway =0;
					
					int sand;
					if(vt.galSand.getSelectedItemPosition()==0)
						sand=1;
					else if(vt.galSand.getSelectedItemPosition()==1)
						sand=-1;
					else
						sand=0;
					
					cOHRec.setResult(result);
					cOHRec.setPutts(putts);
					cOHRec.setFairway(fairway);
					cOHRec.setSand(sand);
					
					String UserName=""+cRec.getListUserName().get(indexFinal);
					
					String StartDate=cRec.getStartDate();
					String AreaId=cRec.getAreaId();
					db.Rec_Update(UserName, AreaId,StartDate,indexOfSelect, cOHRec);
					viewsShow();
					
					dialog.cancel();
			 		if((cOHRec.getPar()-result)>0){
			 			int index = cOHRec.getPar()-result;
			 			if(index==1){
			 				shareBirdieOrEagle(cRec, indexOfSelect, true);
			 			}else if(index==2){
			 				shareBirdieOrEagle(cRec, indexOfSelect, false);
			 			};
			 		}
					
				}});
     }
     
     /**
      * Builds an HTML share message naming the area and hole, in Chinese when the default locale
      * language is "zh" and in English otherwise. It offers the message in a SweetAlertDialog;
      * holeIndex is the 1 to 18 position from indexOfSelect.
      */
     public void shareBirdieOrEagle(final ClassRecord oRec ,int holeIndex ,boolean Birdie){
  	   	String type="";
  	   	boolean isZH = Locale.getDefault().getLanguage().equals("zh");
  	   	if(Birdie){
  	   		type=getResources().getString(R.string.birdie);
  	   	}else{
  	   		type=getResources().getString(R.string.eagle);
  	   	}
  	   	final String content;
  	   	if(Birdie){
	  	   	if( isZH	){
	  	   		content="好球!<br />我在"+oRec.getAreaName()+"<br />第"+holeIndex+"洞抓到<br /><font color='red'>一隻小鳥</font>";
	  		}else{
	  			content="Nice! I hit a <br /><font color='red'>BIRDIE</font><br />on Hole "+holeIndex+" of <br />"+oRec.getAreaName();
	  		}
  	   	}else{
  	   		if( isZH	){
	  	   		content="好球!<br />我在"+oRec.getAreaName()+"<br />第"+holeIndex+"洞抓到<br /><font color='red'>一隻老鷹</font>";
	  		}else{
	  			content="Nice! I hit a <br /><font color='red'>EAGLE</font><br />on Hole "+holeIndex+" of <br />"+oRec.getAreaName();
	  		}
  	   	}

   	    new SweetAlertDialog(this)
        .setTitleText(getResources().getString(R.string.whatanice)+type)
        .setContentText(getResources().getString(R.string.shareText))
        .setConfirmText(getResources().getString(R.string.Share))
        .setCancelText(getResources().getString(R.string.no))
        .showCancelButton(true)
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
        	public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                PicUtil.share(RecordRunningAll1P.this,content); 
            }
        } ).show();
        
     }
     
     
     /**
      * Builds the end-round dialog in code with one button. Choosing it sets share type 1 in
      * ClassGlobeValues before handleUpload runs, then closes the dialog.
      */
     private void showDialogEndRound()
     {
    	 String strMsg=getString(R.string.Rec_EndRoundMsg);
    	 LinearLayout LL = new LinearLayout(this);
    	 LL.setOrientation(LinearLayout.VERTICAL);
    	 LL.setPadding(10, 0, 10, 10);
    	 TextView txtMsg = new TextView(this);
    	 txtMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	 txtMsg.setTextColor(Color.WHITE);
    	 txtMsg.setTextSize(16);
    	 txtMsg.setPadding(0, 0, 0, 20);
    	 Button btn1 = new Button(this);
    	 btn1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	 
    	 btn1.setTextSize(16);
 
    	txtMsg.setText(strMsg);
    	btn1.setText(R.string.UploadAndEndRound);
    	
 		LL.addView(txtMsg);
 		LL.addView(btn1);

 		 final Dialog dialog = new Dialog(RecordRunningAll1P.this);
 		 dialog.setTitle(R.string.UploadRec);
 		 dialog.setContentView(LL);
 		
 		 btn1.setOnClickListener(new View.OnClickListener()
 		 { 			
 				@Override
 				public void onClick(View v) 
 				{
 					ClassGlobeValues.getInstance(RecordRunningAll1P.this).setRecUpShareType(1);
 					handleUpload();
 					dialog.cancel();
 				}
 		  });
 		  dialog.show();
    	 
     }
     
     private void showDialogEndRound2()
     {
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		String msg=getString(R.string.Rec_EndRoundMsg);
	 	ad.setMessage(msg);
	    ad.setPositiveButton(getString(R.string.yes), new AlertDialog.OnClickListener()
	    {
	    	@Override
	    	public void onClick(DialogInterface dialog,int which)
	    	{
				handleUpload();
			}
		});
	    
	    ad.setNeutralButton(getString(R.string.no), new AlertDialog.OnClickListener()
	    {
	    	@Override
	    	public void onClick(DialogInterface dialog,int which)
	    	{
	    		cPR.ClearAll();
				dialog.cancel();
				finish();
			}
		});
	    
	    ad.setNegativeButton(getString(R.string.Later), new AlertDialog.OnClickListener()
	    {
	    	@Override
	    	public void onClick(DialogInterface dialog,int which)
	    	{
			}
		});
	    
	    ad.show();
     }
     
     /**
      * Shown from the Upload button: Yes calls handleUpload, and Later only closes the dialog.
      */
     private void showDialogUpload()
     {
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		String msg=getString(R.string.Rec_EndRoundMsg2);
	 	ad.setMessage(msg);
	    ad.setPositiveButton(getString(R.string.yes), new AlertDialog.OnClickListener()
	    {
	    	@Override
	    	public void onClick(DialogInterface dialog,int which)
	    	{
				handleUpload();
			}
		});
	    
	    ad.setNegativeButton(getString(R.string.Later), new AlertDialog.OnClickListener()
	    {
	    	@Override
	    	public void onClick(DialogInterface dialog,int which)
	    	{
			}
		});
	    
	    ad.show();
     }
	
	/**
	 * Back sets map-or-rec to 1, then opens CourseShow when the play type is not 0, otherwise
	 * SelectHole with IS_NEW false; in both cases this activity finishes.
	 */
	@Override 
	public void onBackPressed() {
		cPR.setMapOrRec(1);
		
		Intent intent = new Intent();
		
		if(cPR.getPlayType()!=0)
		{
			intent.setClass(RecordRunningAll1P.this,CourseShow.class);
		}
		else
		{
			intent.setClass(RecordRunningAll1P.this,SelectHole.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_NEW",false);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			return;
		}

		startActivity(intent);
		finish();
		
    }
	        
     /**
      * Fifteen items labelled 1 to 15 for the result wheel; position p maps to score p+1.
      */
     public class GalleryAdapter_Result extends  BaseAdapter   
     {
         private LayoutInflater mInflater =   LayoutInflater.from(RecordRunningAll1P.this);
         private Context mContext;

         public GalleryAdapter_Result( Context c) 
         {
             mContext  = c;
         }

		public int  getCount()  
         {
             return 15;
         }

         public Object getItem( int position) 
         {
             return position;
         }

         public long getItemId( int position)
         {
             return position;
         }

         public View getView( int position, View convertView, ViewGroup parent) 
         {
        	 TextView txt = new TextView(mContext);
        	 txt.setGravity(Gravity.CENTER);
        	 txt.setTextColor(Color.BLACK);
        	 txt.setTextSize(16);
        	 txt.getPaint().setFakeBoldText(true);
       		 txt.setText(""+(position+1));
        	 txt.setLayoutParams( new Gallery.LayoutParams(36, 36));
        	 
        	 ClassOneHoleForRecord cOHRec;
        	 if(indexOfSelect<=9)
       			 cOHRec=cRec.getListUserWithFront9().get(indexOfPlayer).get(indexOfSelect-1);
        	 else
       			 cOHRec=cRec.getListUserWithBack9().get(indexOfPlayer).get(indexOfSelect-1-9);       	 
        	 cOHRec.getPar();
             return txt;
         }
     }
     
     /**
      * Seven items: '-' followed by 0 to 5 putts.
      */
     public class GalleryAdapter_Putts extends  BaseAdapter   
     {
         private LayoutInflater mInflater =   LayoutInflater.from(RecordRunningAll1P.this);
         private Context mContext;

         public GalleryAdapter_Putts( Context c) 
         {
             mContext  = c;
         }

		public int  getCount()  
         {
             return 7;
         }

         public Object getItem( int position) 
         {
             return position;
         }

         public long getItemId( int position)
         {
             return position;
         }

         public View getView( int position, View convertView, ViewGroup parent) 
         {
        	 TextView txt = new TextView(mContext);
        	 txt.setGravity(Gravity.CENTER);
        	 txt.setTextColor(Color.BLACK);
        	 txt.setTextSize(16);
        	 txt.getPaint().setFakeBoldText(true);
        	 if(position==0)
        		 txt.setText("-");
        	 else
        		 txt.setText(""+(position-1));
        	 txt.setLayoutParams( new Gallery.LayoutParams(36, 36));
        	 
             return txt;
         }
     }
     
     /**
      * Three items, YES, '-' and NO, used for both the fairway and the sand wheels.
      */
     public class GalleryAdapter_Fairway extends  BaseAdapter   
     {
         private LayoutInflater mInflater =   LayoutInflater.from(RecordRunningAll1P.this);
         private Context mContext;

         public GalleryAdapter_Fairway( Context c) 
         {
             mContext  = c;
         }

		public int  getCount()  
         {
             return 3;
         }

         public Object getItem( int position) 
         {
             return position;
         }

         public long getItemId( int position)
         {
             return position;
         }

         public View getView( int position, View convertView, ViewGroup parent) 
         {
        	 TextView txt = new TextView(mContext);
        	 txt.setTextColor(Color.BLACK);
        	 txt.setTextSize(16);
        	 txt.getPaint().setFakeBoldText(true);
        	 txt.setGravity(Gravity.CENTER);
        	 if(position==0)
        		 txt.setText("YES");
        	 else if(position ==1)
        		 txt.setText("-");
        	 else
        		 txt.setText("NO");
        	 txt.setLayoutParams( new Gallery.LayoutParams(36, 36));
             return txt;
         }
     }
     
     /**
      * Receives the ShareRec response for the upload started in handleUpload.
      */
     private class SampleListener extends ClassBaseListener{
	 	@Override
	 	public void onComplete(Object json,Object state) {			
			try {				
				// The response string is checked for an error code first; a parse failure lands in
				// the JSONException branch.
				final ClassHandleErrorCode cHandleGEC= new ClassHandleErrorCode((String)json);
				Log.d("onComplete",(String)json);
				if(!cHandleGEC.IsError()){
					// On success the returned score id is saved for this area and start date, and
					// the checkup row from handleUpload is deleted. The round is then cleared and
					// the home page opens on fragment 1 with ScoreCard 1 and CLEAR_TOP.
					if(state.equals("AddRec")){
						ClassHandleAddRecResponse cHandleARecR= new ClassHandleAddRecResponse((String)json);
						db.Rec_UpdateScoreId(cRec.getAreaId(),cRec.getStartDate(), cHandleARecR.getScoreId());
						db.RecCkUp_Delete(cPR.getAreaId(), cPR.getStartDate());
						// Screen work is posted with runOnUiThread so it runs on the main thread
						// whichever thread delivers the callback.
						runOnUiThread( new Runnable(){
							@Override
							public void run() {
								cPR.ClearAll();
								removeDialog(DIALOG2_KEY);
								Intent intent = new Intent(RecordRunningAll1P.this, HomepageActivity.class);
					    		intent.putExtra("fragment",1);
					    		intent.putExtra("ScoreCard", 1);				
					    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    		startActivity(intent);
					    		finish();
							}
						});
						
					}
				}else{
					// An error response removes the progress dialog and shows the failure with the
					// server's code and message; the checkup row stays in place.
					runOnUiThread( new Runnable(){
						@Override
						public void run() {
							removeDialog(DIALOG2_KEY);
							ClassDialog.Finish(RecordRunningAll1P.this,getText(R.string.run_failed).toString()+"("+cHandleGEC.getErrorCode()+":"+cHandleGEC.getErrorMsg()+")");
						}
					});
				}
			} catch (JSONException e) {
				runOnUiThread( new Runnable(){
					@Override
					public void run() {
						ClassDialog.Finish(RecordRunningAll1P.this,getText(R.string.run_failed).toString()+"("+"JSON_E"+")");
						removeDialog(DIALOG2_KEY);
					}
				});
			}
	 	}
    }
}
