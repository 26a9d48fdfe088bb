/*
 * Sets up a golf round before play starts. It takes the round state from ClassGlobeValues and
 * records on the course handle which cos, par, map, satmap and polygon files exist on storage for
 * every course, saving that through DBHelper. It then shows the chosen front nine, back nine,
 * players and distance unit. Row clicks open list dialogs that write a nine through
 * ClassFront9Back9 or a unit into ClassGlobeValues, then redraw through viewsShow. Start checks
 * the files of the chosen nines, sets play type, running flag and index of play on the round, and
 * opens the course map or a record screen chosen by player count.
 */
package com.calnozo.smartwatch.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassFront9Back9;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.CourseShow;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.MyCourse.SelectUser;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassRecUser;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll4P;
import com.calnozo.smartwatch.Golf.Search.ClassViewTagForListSearchContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectHole extends BergerActivity
{
	public static final String TAG = "SelectHole";

	private TextView txtAreaName, labAreaSelect;
	private TextView lab18Hole, txt18Hole;
	private TextView labFront, txtFront;
	private TextView labBack, txtBack;
	private TextView labPlayer, txtPlayer;
	private TextView labDisUnit, txtDisUnit;
	private TextView txtStart;
	private ImageView img18Hole;
	private ImageView imgFront, imgBack, imgPlayer;

	private LinearLayout LLStart, LL18Hole;
	private LinearLayout LLFront, LLBack, LLPlayer, LLDisUnit;

	private ClassHandleOneGPSAR cHandleOAR;
	private ClassRecUser cRecU;
	private ClassFront9Back9 cF9B9;
	private ClassGlobeValues values;
	private ClassPlayRound cPR;

	/**
	 * Both flags are written by checkFile and again by checkChosenFiles. The Start click and
	 * GoNext read them to pick map play (full) or par play.
	 */
	private boolean IsCanOpenFull = true;
	private boolean IsCanOpenPar = true;

	/**
	 * Set before each showChoiceDialogF9B9 call, which reads it for the row highlight, the dialog
	 * title and the nine that receives the pick.
	 */
	private boolean IsChoseFront9 = false; // true:front,false:back
	private boolean AddPlayer = false;

	private ActivityManager mActivityManager;
	/**
	 * Built on the first opening of the unit dialog and kept afterwards; ClassListAdapterDis reads
	 * rows from it by position.
	 */
	private List<String> listDis;
	Bundle bundle;
	/**
	 * Read from the "IS_NEW" extra; when true, handleRun starts a fresh round instead of resuming
	 * the stored one.
	 */
	private boolean IsNew = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hole_new);
		Log.e("onCreate", "SelectHole");
		mActivityManager = (ActivityManager) SelectHole.this.getSystemService(Context.ACTIVITY_SERVICE);
		values = ClassGlobeValues.getInstance(SelectHole.this);
		cPR = values.getPlayRound();
		bundle = this.getIntent().getExtras();
		// getBoolean returns false when a key is absent, so a plain launch resumes the stored
		// round.
		IsNew = bundle.getBoolean("IS_NEW");
		AddPlayer = bundle.getBoolean("AddPlayer");
		Log.d(TAG, "onCreate " + IsNew + "," + AddPlayer);
		// Order matters: handleRun sets cHandleOAR, cF9B9 and cRecU, which checkFile and viewsShow
		// use. views must find the widgets before viewsShow and listener touch them.
		handleRun();
		checkFile();
		views();
		viewsShow();
		listener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	// handle of run app
	private void handleRun()
	{
		if (IsNew == true)
		{
			// A new round clears cPR and seeds its area from the course handle already held in
			// ClassGlobeValues. The index of play starts at 0, which GoNext later moves to 1.
			cHandleOAR = values.getOneAR();
			
			cPR.ClearAll();
			cPR.setAreaId(cHandleOAR.getAreaId());
			cPR.setAreaName(cHandleOAR.getAreaName());
			cPR.setIndexOfPlay(0);
			Log.e("handleRun", "Clear cuz IS_NEW");
		}
		else
		{
			cPR.getIndexOfPlay();

			// With no handle held, it is rebuilt from the database by the round's area id and
			// stored back, so later users of ClassGlobeValues get the same object.
			if (values.getOneAR() == null)
			{
				DBHelper mHelper = DBHelper.createDB(SelectHole.this);
				cHandleOAR = mHelper.MyBeaconCos_Select(cPR.getAreaId());
				values.setOneAR(cHandleOAR);
			}
			else
			{
				cHandleOAR = values.getOneAR();
			}
		}

		// Both helpers are built only after cHandleOAR is settled. cF9B9 gets the handle and the
		// round, dialog picks go through it, and viewsShow then redraws from cPR.
		cF9B9 = new ClassFront9Back9(cHandleOAR, cPR);
		cRecU = new ClassRecUser(cPR, SelectHole.this);
	}

	// destroy
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// System.gc is only a request to the VM to collect; it does not force memory to be freed.
		System.gc();
	}

	// check files of cos, par, map, satmap, polygon have download or no
	private void checkFile()
	{
		// Rewinds the handle's course cursor so the loop visits its courses from the start.
		// NextForDL is called before getCosId, so each pass reads the course it just stepped to.
		cHandleOAR.MoveToFirst();
		while (cHandleOAR.isNextForDL() == true)
		{
			cHandleOAR.NextForDL();
			// cos
			String CosId = cHandleOAR.getCosId();

			String _fileName = values.getSdcardPath();
			// Each path has the form <sdcard path>/<Kind>/<CosId>.<ext>; for CosId 12 this gives
			// <sdcard path>/Cos/12.cos.
			String _fileNameCos = _fileName + File.separator + "Cos" + File.separator + CosId + ".cos";

			File fileCos = new File(_fileNameCos);
			if (fileCos.isFile())
			{
				// IsCanOpenFull is overwritten by the map check below and again for every course
				// in the loop. Only the last course's map file decides it, and a missing cos file
				// on its own does not clear it. Start sets both flags again from the chosen nines.
				IsCanOpenFull = true;
				cHandleOAR.setIsDLCos(true);
			}
			else
			{
				IsCanOpenFull = false;
				cHandleOAR.setIsDLCos(false);
			}

			/*************************************************************
			 * par
			 */
			String _fileNamePar = _fileName + File.separator + "Par" + File.separator + CosId + ".par";

			File filePar = new File(_fileNamePar);
			// IsCanOpenPar is also overwritten on each pass, so only the last course's par file
			// decides it here.
			if (filePar.isFile())
			{
				IsCanOpenPar = true;
				cHandleOAR.setIsDLPar(true);
			}
			else
			{
				IsCanOpenPar = false;
				cHandleOAR.setIsDLPar(false);
			}

			/***************************************************************
			 * map
			 */
			String _fileNameMap = _fileName + File.separator + "Map" + File.separator + CosId + ".map";

			File fileMap = new File(_fileNameMap);
			if (fileMap.isFile())
			{
				IsCanOpenFull = true;
				cHandleOAR.setIsDLMap(true);
			}
			else
			{
				IsCanOpenFull = false;
				cHandleOAR.setIsDLMap(false);
			}

			/***************************************************************
			 * satmap
			 */
			String _fileNameSatMap = _fileName + File.separator + "SatMap" + File.separator + CosId + ".satmap";

			File fileSatMap = new File(_fileNameSatMap);
			// Satmap and polygon presence is only recorded on the handle; it does not change
			// either open flag.
			if (fileSatMap.isFile())
			{
				cHandleOAR.setIsDLSatMap(true);
			}
			else
			{
				cHandleOAR.setIsDLSatMap(false);
			}

			/**************************************************************
			 * polygon
			 */
			String _fileNamePolygon = _fileName + File.separator + "Polygon" + File.separator + CosId + ".polygon";
			File filePolygon = new File(_fileNamePolygon);
			if (filePolygon.isFile())
			{
				cHandleOAR.setIsDLPolygon(true);
			}
			else
			{
				cHandleOAR.setIsDLPolygon(false);
			}

			// Each course's download flags are written to the database inside the loop with the
			// "checkfile" tag, using a fresh DBHelper each pass.
			DBHelper mHelper = DBHelper.createDB(SelectHole.this);
			mHelper.MyBeaconCos_InsertIntoOrUpdate(cHandleOAR, "checkfile");
		}
	}

	// sets the open flags from the cos, par and map files of the chosen front and back nine
	private void checkChosenFiles()
	{
		String _fileName = values.getSdcardPath();
		// Both flags start true and can only be cleared. A null cos id is skipped, so a nine not
		// yet chosen does not clear either flag. For example, a front nine with cos and par but no
		// map and a null back nine gives Full false and Par true.
		IsCanOpenFull = true;
		IsCanOpenPar = true;
		for (String CosId : new String[] { cPR.getFront9CosId(), cPR.getBack9CosId() })
		{
			if (CosId == null)
			{
				continue;
			}
			// Full play needs both the cos and the map file of a nine; par play needs only its par
			// file.
			if (!new File(_fileName + File.separator + "Cos" + File.separator + CosId + ".cos").isFile()
					|| !new File(_fileName + File.separator + "Map" + File.separator + CosId + ".map").isFile())
			{
				IsCanOpenFull = false;
			}
			if (!new File(_fileName + File.separator + "Par" + File.separator + CosId + ".par").isFile())
			{
				IsCanOpenPar = false;
			}
		}
	}

	// new and find all of the view
	private void views()
	{
		// titleView, txtTitle and btnTitleBtnL are not declared here, so they come through
		// BergerActivity. The title bar is emptied first so the shared title view is its only
		// child.
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLSelectHole_Title);
		LLTitle.removeAllViews();
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.SelectHole);

		txtAreaName = (TextView) findViewById(R.id.TxtSelectHole_AreaName);
		labAreaSelect = (TextView) findViewById(R.id.labSelectHole_AreaSelect);

		LL18Hole = (LinearLayout) findViewById(R.id.LLSelectHole_18Hole);
		lab18Hole = (TextView) findViewById(R.id.labSelectHole_18Hole);
		txt18Hole = (TextView) findViewById(R.id.TxtSelectHole_18Hole);
		img18Hole = (ImageView) findViewById(R.id.imgSelectHole_18Hole);

		LLFront = (LinearLayout) findViewById(R.id.LLSelectHole_Front);
		labFront = (TextView) findViewById(R.id.labSelectHole_Front);
		txtFront = (TextView) findViewById(R.id.TxtSelectHole_Front);
		imgFront = (ImageView) findViewById(R.id.imgSelectHole_Front);

		LLBack = (LinearLayout) findViewById(R.id.LLSelectHole_Back);
		labBack = (TextView) findViewById(R.id.labSelectHole_Back);
		txtBack = (TextView) findViewById(R.id.TxtSelectHole_Back);
		imgBack = (ImageView) findViewById(R.id.imgSelectHole_Back);

		LLPlayer = (LinearLayout) findViewById(R.id.LLSelectHole_Player);
		labPlayer = (TextView) findViewById(R.id.labSelectHole_Player);
		txtPlayer = (TextView) findViewById(R.id.TxtSelectHole_Player);
		imgPlayer = (ImageView) findViewById(R.id.imgSelectHole_Player);

		LLDisUnit = (LinearLayout) findViewById(R.id.LLSelectHole_DisUnit);
		labDisUnit = (TextView) findViewById(R.id.labSelectHole_DisUnit);
		txtDisUnit = (TextView) findViewById(R.id.TxtSelectHole_DisUnit);
		labAreaSelect.setText(getString(R.string.SelectAreaDetail));
		lab18Hole.setText(R.string.StartArea);
		// setFakeBoldText bolds the label through its Paint rather than through a bold typeface.
		lab18Hole.getPaint().setFakeBoldText(true);
		labFront.setText(R.string.Front9);
		labFront.getPaint().setFakeBoldText(true);
		labBack.setText(R.string.Back9);
		labBack.getPaint().setFakeBoldText(true);
		labPlayer.setText(R.string.Player);
		labPlayer.getPaint().setFakeBoldText(true);
		labDisUnit.setText(R.string.distance_unit);
		labDisUnit.getPaint().setFakeBoldText(true);

		LLStart = (LinearLayout) findViewById(R.id.LLSelectHole_Start);
		txtStart = (TextView) findViewById(R.id.txtSelectHole_Start);
	}

	// showing data
	private void viewsShow()
	{
		// The title tells the player whether this is a new setup or a return to a running round.
		if (cPR.IsRunning() == false)
		{
			txtTitle.setText(R.string.ReadyToStart);
		}
		else
		{
			txtTitle.setText(R.string.Round_In_Progress);
		}
		// select which course
		txtAreaName.setText(cHandleOAR.getAreaName());

		// if front9 does not choose, the text will be empty
		if (cPR.getFront9CosName() != null)
		{
			txtFront.setText(cPR.getFront9CosName());
		}

		// if replay it will upgrade name
		if (cPR.getFront9CosId() != null && cPR.getBack9CosId() != null)
		{
			// The 18-hole row gets a name only when the area has more than one course and both
			// nines use the same course with different first holes, for example course A with
			// first holes 1 and 10.
			if (cHandleOAR.getListCos().size() != 1)
			{
				if (cPR.getFront9CosId().equals(cPR.getBack9CosId()) && cPR.getFront9FirstHole() != cPR.getBack9FirstHole())
				{
					txt18Hole.setText(cPR.getFront9CosName());
				}
			}
		}

		// While running, the front and 18-hole rows are greyed and their arrows hidden. The back
		// row keeps its colours, matching its click handler, which has no running check.
		if (cPR.IsRunning())
		{
			imgFront.setVisibility(View.INVISIBLE);
			labFront.setTextColor(Color.LTGRAY);
			txtFront.setTextColor(Color.LTGRAY);

			img18Hole.setVisibility(View.INVISIBLE);
			lab18Hole.setTextColor(Color.LTGRAY);
			txt18Hole.setTextColor(Color.LTGRAY);
		}
		else
		{

			img18Hole.setVisibility(View.VISIBLE);
			lab18Hole.setTextColor(Color.BLACK);
			txt18Hole.setTextColor(Color.rgb(56, 84, 135));

			imgFront.setVisibility(View.VISIBLE);
			labFront.setTextColor(Color.BLACK);
			txtFront.setTextColor(Color.rgb(56, 84, 135));

			imgBack.setVisibility(View.VISIBLE);
			labBack.setTextColor(Color.BLACK);
			txtBack.setTextColor(Color.rgb(56, 84, 135));
		}

		// if back9 does not choose, the text will be empty
		if (cPR.getBack9CosName() != null)
		{
		}
		txtBack.setText(cPR.getBack9CosName());

		// With one course, a same course with different first holes hides every selection row, the
		// 18-hole row included. With several courses, that case shows only the 18-hole row. Any
		// other state shows the front and back rows and the area hint.
		if (cHandleOAR.getListCos().size() == 1)
		{
			if (cPR.getBack9CosId() != null && cPR.getFront9CosId() != null)
			{
				if (cPR.getFront9CosId().equals(cPR.getBack9CosId()) && cPR.getFront9FirstHole() != cPR.getBack9FirstHole())
				{
					LLFront.setVisibility(View.GONE);
					LLBack.setVisibility(View.GONE);
					LL18Hole.setVisibility(View.GONE);
					labAreaSelect.setVisibility(View.GONE);
				}
				else
				{
					LLFront.setVisibility(View.VISIBLE);
					LLBack.setVisibility(View.VISIBLE);
					LL18Hole.setVisibility(View.GONE);
					labAreaSelect.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				LLFront.setVisibility(View.VISIBLE);
				LLBack.setVisibility(View.VISIBLE);
				LL18Hole.setVisibility(View.GONE);
				labAreaSelect.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			if (cPR.getBack9CosId() != null && cPR.getFront9CosId() != null)
			{
				if (cPR.getFront9CosId().equals(cPR.getBack9CosId()) && cPR.getFront9FirstHole() != cPR.getBack9FirstHole())
				{
					LLFront.setVisibility(View.GONE);
					LLBack.setVisibility(View.GONE);
					LL18Hole.setVisibility(View.VISIBLE);
					labAreaSelect.setVisibility(View.GONE);
				}
				else
				{
					LLFront.setVisibility(View.VISIBLE);
					LLBack.setVisibility(View.VISIBLE);
					LL18Hole.setVisibility(View.GONE);
					labAreaSelect.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				LLFront.setVisibility(View.VISIBLE);
				LLBack.setVisibility(View.VISIBLE);
				LL18Hole.setVisibility(View.GONE);
				labAreaSelect.setVisibility(View.VISIBLE);
			}

		}

		// When not running, the nine to choose next is the front if it is missing, otherwise the
		// back if it is missing. With both set, the last value is kept.
		if (cPR.IsRunning() == false)
		{
			if (cPR.getFront9CosId() == null)
			{
				IsChoseFront9 = true;
			}
			else if (cPR.getBack9CosId() == null)
			{
				IsChoseFront9 = false;
			}
		}

		String strPlayer = "";
		// The label is empty for no names and that single name for one name; the three one-name
		// branches give the same text. Three names, for example, give "3 " plus the Players
		// string.
		if (cPR.getRecUserName().size() == 0)
		{
			strPlayer = "";
		}
		else if (cPR.getRecUserName().size() == 1)
		{
			if (cPR.getRecUserId().get(0) == null)
			{
				strPlayer = cPR.getRecUserName().get(0);
			}
			else if (cPR.getRecUserId().get(0).equals(values.getUserId()))
			{
				strPlayer = cPR.getRecUserName().get(0);
			}
			else
			{
				strPlayer = cPR.getRecUserName().get(0);
			}

		}
		else
		{
			strPlayer = cPR.getRecUserName().size() + " " + getString(R.string.Players);
		}
		txtPlayer.setText(strPlayer);
		if (cPR.IsRunning())
		{
			imgPlayer.setVisibility(View.INVISIBLE);
			labPlayer.setTextColor(Color.LTGRAY);
			txtPlayer.setTextColor(Color.LTGRAY);
		}
		else
		{
			imgPlayer.setVisibility(View.VISIBLE);
			labPlayer.setTextColor(Color.BLACK);
			txtPlayer.setTextColor(Color.rgb(56, 84, 135));
		}
		// Unit type 0 shows yards and any other value shows metres, which covers the 3 that the
		// unit dialog stores.
		if (values.getDisUnitType() == 0)
		{
			txtDisUnit.setText("" + getString(R.string.yard));
		}
		else
		{
			txtDisUnit.setText("" + getString(R.string.m));
		}
		if (cPR.IsRunning())
		{
			txtStart.setText(R.string.ContinueRound);
		}
		else
		{
			txtStart.setText(R.string.StartRound);
		}
	}

	// set listener to onclick
	private void listener()
	{
		// The 18-hole row opens the front-nine dialog, the same as the front row, and does nothing
		// while a round runs.
		LL18Hole.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cPR.IsRunning() == false)
				{
					IsChoseFront9 = true;
					showChoiceDialogF9B9();
				}
			}
		});
		LLFront.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cPR.IsRunning() == false)
				{
					IsChoseFront9 = true;
					showChoiceDialogF9B9();
				}
			}
		});

		LLBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// No running check here, so the back nine can be changed mid-round; the dialog
				// then accepts only courses of 9 holes or fewer.
				IsChoseFront9 = false;
				showChoiceDialogF9B9();
			}
		});

		LLPlayer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cPR.IsRunning() == false)
				{
					// Player choice moves to SelectUser and this activity finishes rather than
					// waiting for a result.
					Intent intent = new Intent();
					intent.setClass(SelectHole.this, SelectUser.class);
					startActivity(intent);
					finish();
				}
			}
		});

		LLDisUnit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showChoiceDialogDis();
			}
		});

		LLStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The flags are recomputed from the chosen nines first. If full play is impossible
				// but par play is possible, map-or-rec is set to 0 so GoNext routes to a record
				// screen.
				checkChosenFiles();
				if (IsCanOpenFull == false && IsCanOpenPar == true)
				{
					cPR.setMapOrRec(0);
					GoNext();
				}
				else
				{
					GoNext();
				}
			}
		});
		btnTitleBtnL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SelectHole.this.finish();
			}
		});
	}

	// Enter next activity
	private void GoNext()
	{
		// A missing nine opens its dialog instead of going on; a second Start press is needed
		// after picking it.
		if (cPR.getFront9CosId() == null)
		{
			IsChoseFront9 = true;
			showChoiceDialogF9B9();
		}
		else if (cPR.getBack9CosId() == null)
		{
			IsChoseFront9 = false;
			showChoiceDialogF9B9();
		}
		else
		{
			// Full play sets play type 1 and map-or-rec 1. A first start also marks the round
			// running and sets map type 1 before CheckAndLoadFile. A running round only reloads
			// the file, keeping its map type.
			if (IsCanOpenFull == true)
			{
				cPR.setPlayType(1);
				if (cPR.IsRunning() == false)
				{
					cPR.setRunning(true);
					cPR.setMapType(1);
					cPR.setMapOrRec(1);
					cPR.CheckAndLoadFile();
				}
				else
				{
					cPR.CheckAndLoadFile();
					cPR.setMapOrRec(1);
				}
			}
			else if (IsCanOpenPar == true)
			{
				cPR.setPlayType(0);// par
				if (cPR.IsRunning() == false)
				{
					cPR.setRunning(true);
					cPR.CheckAndLoadFile();
				}
				else
				{
					cPR.CheckAndLoadFile();
				}
			}
			// An index of 0 or less becomes 1.0, so a new round seeded with 0 by handleRun starts
			// at 1. An index of exactly 9.5 becomes 10.0, and any other value is kept.
			if (cPR.getIndexOfPlay() <= 0)
			{
				cPR.setIndexOfPlay((float) 1.0);
			}
			else if (cPR.getIndexOfPlay() == 9.5)
			{
				cPR.setIndexOfPlay((float) 10.0);
			}

			Intent intent = new Intent();
			Log.e(TAG, "" + cPR.getMapOrRec() + "," + cPR.getRecUserName().toString());
			// Map-or-rec 1 with a non-zero play type opens CourseShow; with play type 0 nothing is
			// started and this screen stays. Otherwise 0 or 1 players open RecordRunningAll1P and
			// more open RecordRunningAll4P.
			if (cPR.getMapOrRec() == 1)
			{
				if (cPR.getPlayType() != 0)
				{
					intent.setClass(SelectHole.this, CourseShow.class);
					startActivity(intent);
					SelectHole.this.finish();
				}
			}
			else
			{
				int UserNum = cPR.getRecUserName().size();
				if (UserNum <= 1)
				{
					intent.setClass(SelectHole.this, RecordRunningAll1P.class);
				}
				else
				{
					intent.setClass(SelectHole.this, RecordRunningAll4P.class);
				}
				startActivity(intent);
				SelectHole.this.finish();
			}
		}
	}

	// Return upper level activity
	private void GoFront()
	{
		if (cPR.getIndexOfPlay() <= 0)
		{
			SelectHole.this.finish();
		}
		else
		{
			if (cPR.getIndexOfPlay() == 9.5)
			{
				cPR.setIndexOfPlay(cPR.getFront9MaxHole());

				Intent intent = new Intent();
				if (cPR.getMapOrRec() == 1)
				{
					if (cPR.getPlayType() != 0)
					{
						intent.setClass(SelectHole.this, CourseShow.class);
					}
				}
				else
				{
					int UserNum = cPR.getRecUserName().size();
					if (UserNum <= 1)
					{
						intent.setClass(SelectHole.this, RecordRunningAll1P.class);
					}
					else
					{
						intent.setClass(SelectHole.this, RecordRunningAll4P.class);
					}
				}
				startActivity(intent);
				SelectHole.this.finish();
			}
			else
			{
				SelectHole.this.finish();
			}
		}
	}

	// click and choose dialog course front 9 back9
	private void showChoiceDialogF9B9()
	{
		// The front highlight also lights the 18-hole row, since both rows pick the front nine.
		// Front text turns white only when not running, so greyed rows stay grey.
		if (IsChoseFront9)
		{
			LLFront.setBackgroundResource(R.drawable.front_nine_starting_hole_list_highlight);
			LL18Hole.setBackgroundResource(R.drawable.single_list_highlight);
			LLBack.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
			if (cPR.IsRunning() == false)
			{
				labFront.setTextColor(Color.WHITE);
				txtFront.setTextColor(Color.WHITE);
				lab18Hole.setTextColor(Color.WHITE);
				txt18Hole.setTextColor(Color.WHITE);
			}
			labBack.setTextColor(Color.BLACK);
			txtBack.setTextColor(Color.rgb(56, 84, 135));
		}
		else
		{
			LLFront.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
			LL18Hole.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
			LLBack.setBackgroundResource(R.drawable.back_nine_starting_hole_list_highlight);
			labBack.setTextColor(Color.WHITE);
			txtBack.setTextColor(Color.WHITE);
			if (cPR.IsRunning() == false)
			{
				labFront.setTextColor(Color.BLACK);
				txtFront.setTextColor(Color.rgb(56, 84, 135));
				lab18Hole.setTextColor(Color.BLACK);
				txt18Hole.setTextColor(Color.rgb(56, 84, 135));
			}
		}

		/* 選項對話盒的XML佈局 */
		LayoutInflater mInflater = LayoutInflater.from(SelectHole.this);
		// The dialog layout is inflated with no parent, then set as the content of a translucent,
		// title-less Dialog.
		View convertView = mInflater.inflate(R.layout.listshow_select_hole, null);
		LinearLayout LL0 = (LinearLayout) convertView.findViewById(R.id.LLSelectHoleChoiceView_00);
		ListView LV = (ListView) convertView.findViewById(R.id.LVSelectHoleChiceView);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.TxtSelectHoleChoiceView_Title);
		if (IsChoseFront9)
		{
			txtTitle.setText(R.string.Front9);
		}
		else
		{
			txtTitle.setText(R.string.Back9);
		}

		ClassListAdapterF9B9 adapter = new ClassListAdapterF9B9();
		LV.setAdapter(adapter);

		Dialog dialog = new Dialog(SelectHole.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(convertView);
		dialog.show();
		/* 選項對話盒內的List的設定 */
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.d(SelectHole.class.getName(), "" + position);
				boolean bo = false;
				// A pick is always accepted when not running. While running, it is accepted only
				// when the current front nine has 9 holes or fewer and the picked course does too.
				// With an 18-hole front nine, for example, no row is accepted and the dialog stays
				// open.
				if (cPR.IsRunning())
				{
					if (cPR.getFront9HoleCount() <= 9)
					{
						if (cF9B9.getHoleCount().get(position) <= 9)
						{
							bo = true;
						}
					}
				}
				else
				{
					bo = true;
				}
				if (bo)
				{
					if (IsChoseFront9)
					{
						cF9B9.setIndexOfSelectedInFront9(position);
					}
					else
					{
						cF9B9.setIndexOfSelectedInBack9(position);
					}

					// Highlights are reset to normal before viewsShow redraws from cPR, and only
					// then is the dialog closed.
					LLFront.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
					labFront.setTextColor(Color.BLACK);
					txtFront.setTextColor(Color.rgb(56, 84, 135));
					LL18Hole.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
					lab18Hole.setTextColor(Color.BLACK);
					txt18Hole.setTextColor(Color.rgb(56, 84, 135));
					LLBack.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
					labBack.setTextColor(Color.BLACK);
					txtBack.setTextColor(Color.rgb(56, 84, 135));
					viewsShow();

					dialog.cancel();
				}
			}
		});

		// The outer layout acts as a dismiss area: tapping it restores the row colours and closes
		// the dialog without changing any choice.
		LL0.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LLFront.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
				LL18Hole.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type4);
				LLBack.setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
				labBack.setTextColor(Color.BLACK);
				txtBack.setTextColor(Color.rgb(56, 84, 135));
				if (cPR.IsRunning() == false)
				{
					labFront.setTextColor(Color.BLACK);
					txtFront.setTextColor(Color.rgb(56, 84, 135));
					lab18Hole.setTextColor(Color.BLACK);
					txt18Hole.setTextColor(Color.rgb(56, 84, 135));
				}
				dialog.cancel();
			}
		});
	}

	// click and choose distance unit
	private void showChoiceDialogDis()
	{
		// Built once, yard first and metres second, which fixes the position that the click
		// handler maps to a unit type.
		if (listDis == null)
		{
			listDis = new ArrayList<String>();
			listDis.add(getString(R.string.yard));
			listDis.add(getString(R.string.m));
		}

		/* 選項對話盒的XML佈局 */
		LayoutInflater mInflater = LayoutInflater.from(SelectHole.this);
		View convertView = mInflater.inflate(R.layout.listshow_select_hole, null);
		LinearLayout LL0 = (LinearLayout) convertView.findViewById(R.id.LLSelectHoleChoiceView_00);
		ListView LV = (ListView) convertView.findViewById(R.id.LVSelectHoleChiceView);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.TxtSelectHoleChoiceView_Title);
		txtTitle.setText(R.string.distance_unit);

		ClassListAdapterDis adapter = new ClassListAdapterDis();
		LV.setAdapter(adapter);

		Dialog dialog = new Dialog(SelectHole.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(convertView);
		dialog.show();
		/* 選項對話盒內的List的設定 */
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.d(SelectHole.class.getName(), "" + position);
				ClassGlobeValues cGV = ClassGlobeValues.getInstance(SelectHole.this);
				// Position 0 (yard) is stored as unit type 0 and position 1 (m) as 3, the metres of
				// ClassOther.CalDistance and DisLimit. Reordering listDis would change the meaning.
				cGV.setDisUnitType(position == 0 ? 0 : 3);
				// viewsShow redraws the unit label from the value just stored.
				viewsShow();

				dialog.cancel();
			}
		});

		LL0.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
	}

	// adaptor through front9back9 to show data in view-list show in dialog
	private class ClassListAdapterF9B9 extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public ClassListAdapterF9B9()
		{
			// 取得物件
			mInflater = LayoutInflater.from(SelectHole.this);
		}

		@Override
		public int getCount()
		{
			// The dialog lists one row per course name in cF9B9.
			return cF9B9.getCosName().size();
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
			// Each row is inflated fresh; convertView is never reused, so every scroll builds new
			// views.
			int listview_pos = position + 0;
			View view = null;
			view = mInflater.inflate(R.layout.lv_one_item_content_type2, null);
			// Find ID
			LinearLayout LL = (LinearLayout) view.findViewById(R.id.LLListSearch_LVOneItemContentType2);
			TextView txtItemName = (TextView) view.findViewById(R.id.txtListSearch_LVOneItemContentType2_ItemName);

			ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(LL, txtItemName);
			view.setTag(vt);

			String strItemName = cF9B9.getCosName().get(listview_pos);
			vt.txtItemName.setText(strItemName);
			vt.txtItemName.setTextColor(Color.BLACK);
			// The grey rows mirror the rule in onItemClick: while running, a course is black only
			// when both the current front nine and that course have 9 holes or fewer.
			if (cPR.IsRunning())
			{
				if (cPR.getFront9HoleCount() > 9)
				{
					vt.txtItemName.setTextColor(Color.LTGRAY);
				}
				else
				{
					if (cF9B9.getHoleCount().get(listview_pos) > 9)
					{
						vt.txtItemName.setTextColor(Color.LTGRAY);
					}
					else
					{
						vt.txtItemName.setTextColor(Color.BLACK);
					}
				}
			}
			else
			{
				vt.txtItemName.setTextColor(Color.BLACK);
			}
			// Colour 0 is fully transparent, so the row shows the dialog background.
			vt.LL.setBackgroundColor(0);
			return view;
		}
	}

	// adaptor through dis to show data in view-list show in dialog
	private class ClassListAdapterDis extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public ClassListAdapterDis()
		{
			// 取得物件
			mInflater = LayoutInflater.from(SelectHole.this);
		}

		@Override
		public int getCount()
		{
			// The count follows listDis, which is filled before this adapter is built.
			return listDis.size();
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
			int listview_pos = position + 0;
			View view = null;
			view = mInflater.inflate(R.layout.lv_one_item_content, null);
			// find ID
			LinearLayout LL = (LinearLayout) view.findViewById(R.id.LLListSearch_LVOneItemContent);
			TextView txtItemName = (TextView) view.findViewById(R.id.txtListSearch_LVOneItemContent_ItemName);

			ClassViewTagForListSearchContent vt = new ClassViewTagForListSearchContent(LL, txtItemName);
			view.setTag(vt);
			String strItemName = listDis.get(listview_pos);
			vt.txtItemName.setText(strItemName);
			vt.txtItemName.setTextColor(Color.BLACK);
			vt.LL.setBackgroundColor(0);
			return view;
		}
	}

}
