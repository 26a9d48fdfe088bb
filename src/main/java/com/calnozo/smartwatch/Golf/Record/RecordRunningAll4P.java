/*
 * Shows and edits a hole-by-hole scorecard for up to four players in the round held by the global
 * play-round object, one nine-hole half at a time. onCreate picks the half from the play index.
 * views() inflates nine hole rows plus a sum row and a total row for each half. viewsShow() fills
 * and colors the cells, recomputes every sum and checks whether the round is complete, and
 * listener() attaches click handlers to the cells. A click opens showChoiceDialog2, which writes
 * the edited hole to the shared record and the local database and then redraws. A complete card
 * leads to the upload flow in handleUpload and SampleListener, and a first-player birdie or eagle
 * leads to a share prompt.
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
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.factory.PicUtil;

import homepage.HomepageActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class RecordRunningAll4P extends BergerActivity {
	private final static String TAG = "RecordRunningAll4P";

	/**
	 * Bars that switch to the single-player view: the first bar opens the last player and the
	 * second opens the first player.
	 */
	private LinearLayout LLChgNameF, LLChgNameB;

	/**
	 * Intent extras, or an empty bundle when there are none. The same bundle is reused, with
	 * IS_CHG_PLAYER and INDEX_OF_PLAYER added, when switching to the single-player view.
	 */
	private Bundle bundle;

	private Button btnUpload, btnBack, btnF9, btnB9;

	private TextView txtChgName;

	private LinearLayout LLFront9, LLBack9;

	/**
	 * Hole-number and par labels, indexed by hole position 0 to 8 within the front half.
	 */
	private TextView[] labF9HoleNum, txtF9Par;

	/**
	 * Score cells indexed [player][hole position], four columns by nine rows.
	 */
	private TextView[][] txtF9Result;

	/**
	 * One cell per player in the Out row and in the front half's total row.
	 */
	private TextView[] txtF9ResultSum, txtF9Total;

	private TextView[] labB9HoleNum, txtB9Par;

	private TextView[][] txtB9Result;

	private TextView[] txtB9ResultSum, txtB9Total;

	private TextView txtF9ParSum_Out, txtF9ParSum_Total, txtB9ParSum_In,
			txtB9ParSum_Total;

	/**
	 * Par sums taken from the first player's rows. B9ParSum stays 0 when the record has no back
	 * course id, so the total then equals the front par.
	 */
	private int F9ParSum, B9ParSum, ParSumTotal;

	/**
	 * The record inside cPR. Every edit mutates this shared object, so other screens that read the
	 * play round see the changes.
	 */
	private ClassRecord cRec;

	private ClassPlayRound cPR;

	/**
	 * Per-player stroke sums, rebuilt on every viewsShow. Total[j] is F9ResultSum[j] +
	 * B9ResultSum[j] and is shown in the total rows of both halves.
	 */
	private int[] F9ResultSum, B9ResultSum, Total;

	private ActivityManager mActivityManager;
	/**
	 * Partial wake lock acquired in onCreate and held until onDestroy, so the CPU keeps running
	 * while the screen is off.
	 */
	private PowerManager.WakeLock PM_WL;

	/**
	 * 1-based hole index across the round: 1 to 9 is the front half and 10 to 18 the back half. A
	 * cell click sets it before the edit dialog opens, and the dialog and its save handlers read
	 * it.
	 */
	private int indexOfSelect = 1;
	DBHelper mHelper;

	/**
	 * Which half is drawn. The tab buttons and viewsShow switch on it.
	 */
	private boolean IsFront9 = true;

	private ScrollView SV;

	private int touchEvenStartX;
	private boolean touchEvenIsFirstTouch = true;

	/**
	 * 0 until the end-round dialog has been shown once. viewsShow sets it to 1 so that later
	 * redraws of a complete card don't open the dialog again.
	 */
	private int UploadType = 0;
	private int NumOfSatel = 0;
	private Handler handlerForPause;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The framework requires window features to be requested before any content is set, so
		// this call comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_show_all_4p);
		mHelper = DBHelper.createDB(RecordRunningAll4P.this);
		handlerForPause = new Handler();
		// The lock is created only once. onDestroy releases it only while it is still held.
		if (PM_WL == null) {
			PM_WL = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
							"CourseShowPowerManager");
		}
		PM_WL.acquire();
		// cPR and cRec must be set before views(), because views() reads the player names from the
		// record.
		cPR = ClassGlobeValues.getInstance(this).getPlayRound();
		cRec = cPR.getRec();
		bundle = this.getIntent().getExtras();
		// A null extras bundle is replaced so the later putBoolean and putInt calls in the bar
		// listeners have a bundle to write into.
		if (bundle == null)
			bundle = new Bundle();
		// A play index above 9 opens the back half, for example an index of 12. When the record
		// has a non-empty course name for the opening half, the play round's name for that half is
		// shown in the base activity's toast.
		if ((int) cPR.getIndexOfPlay() > 9) {
			IsFront9 = false;
			if (cRec.getBack9CosName() != null
					&& !cRec.getBack9CosName().equals("")) {
				TextView tt = (TextView) toastFromFather.getView();
				tt.setText(cPR.getBack9CosName());
				toastFromFather.show();
			}
		} else {
			IsFront9 = true;
			if (cRec.getFront9CosName() != null
					&& !cRec.getFront9CosName().equals("")) {
				TextView tt = (TextView) toastFromFather.getView();
				tt.setText(cPR.getFront9CosName());
				toastFromFather.show();
			}
		}
		// The order matters: views() creates the widgets, viewsShow() fills them, and listener()
		// attaches handlers to exactly the cells that the record's lists cover.
		views();
		viewsShow();
		listener();
	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isHeld check prevents releasing a lock that is no longer held.
		if (PM_WL != null && PM_WL.isHeld())
			PM_WL.release();
		System.gc();
	}

	private void views() {
		// Hides the first title bar and shows the second, which holds the back, front, back-half
		// and upload buttons.
		LinearLayout LLTitle = (LinearLayout) findViewById(R.id.LLRecordShowAll4P_Title);
		LLTitle.setVisibility(View.GONE);
		LinearLayout LLTitle2 = (LinearLayout) findViewById(R.id.LLRecordShowAll4P_Title2);
		LLTitle2.setVisibility(View.VISIBLE);
		btnUpload = (Button) findViewById(R.id.btnRecordShowAll4P_TitleR);
		btnUpload.setBackgroundResource(R.drawable.button_pressed_blue_type1);
		btnUpload.setText(R.string.Upload);
		// The upload button starts hidden. viewsShow also ends by making it invisible.
		btnUpload.setVisibility(View.GONE);

		btnBack = (Button) findViewById(R.id.btnRecordShowAll4P_TitleL);

		btnF9 = (Button) findViewById(R.id.btnRecordShowAll4P_TitleC1);

		btnB9 = (Button) findViewById(R.id.btnRecordShowAll4P_TitleC2);

		btnUpload.getPaint().setFakeBoldText(true);
		btnBack.getPaint().setFakeBoldText(true);
		btnF9.getPaint().setFakeBoldText(true);
		btnB9.getPaint().setFakeBoldText(true);

		TextView labPar = (TextView) findViewById(R.id.labRecordShowAll4P_Par);
		// One header label per player column. Only as many labels as the record has names get
		// text, in the loop further down.
		TextView[] labPlayer = new TextView[] {
				(TextView) findViewById(R.id.labRecordShowAll4P_1P),
				(TextView) findViewById(R.id.labRecordShowAll4P_2P),
				(TextView) findViewById(R.id.labRecordShowAll4P_3P),
				(TextView) findViewById(R.id.labRecordShowAll4P_4P), };

		SV = (ScrollView) findViewById(R.id.SVRecordShowAll4P);

		LLFront9 = (LinearLayout) findViewById(R.id.LLRecordShowAll4P_Front9);
		labF9HoleNum = new TextView[9];
		txtF9Par = new TextView[9];
		txtF9Result = new TextView[4][9];
		LLBack9 = (LinearLayout) findViewById(R.id.LLRecordShowAll4P_Back9);
		labB9HoleNum = new TextView[9];
		txtB9Par = new TextView[9];
		txtB9Result = new TextView[4][9];
		// Row height: 30+30+30+50 px are reserved for the bars and header, and the rest is split
		// over nine rows. For an activity height of 800 that gives (800-140)/9 = 73 px.
		int iOneItem_H = (int) (ClassGlobeValues.getInstance(this)
				.getAct_Height() - 30 - 30 - 30 - 50) / 9;
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Each pass inflates one front row and one back row from the same layout, so both halves
		// keep the same columns. Their cells are stored at [player][i].
		for (int i = 0; i < 9; i++) {
			View vF9OH = mInflater.inflate(
					R.layout.record_show_all_4p_one_item_content, null); // 前9洞
			vF9OH.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, iOneItem_H));
			LLFront9.addView(vF9OH);
			labF9HoleNum[i] = (TextView) vF9OH
					.findViewById(R.id.labRecordShowAll4POneItemContent_HoleNum);
			txtF9Par[i] = (TextView) vF9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Par);
			txtF9Result[0][i] = (TextView) vF9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result1P);
			txtF9Result[1][i] = (TextView) vF9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result2P);
			txtF9Result[2][i] = (TextView) vF9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result3P);
			txtF9Result[3][i] = (TextView) vF9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result4P);

			View vB9OH = mInflater.inflate(
					R.layout.record_show_all_4p_one_item_content, null);// 後9洞
			vB9OH.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, iOneItem_H));
			LLBack9.addView(vB9OH);
			labB9HoleNum[i] = (TextView) vB9OH
					.findViewById(R.id.labRecordShowAll4POneItemContent_HoleNum);
			txtB9Par[i] = (TextView) vB9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Par);
			txtB9Result[0][i] = (TextView) vB9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result1P);
			txtB9Result[1][i] = (TextView) vB9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result2P);
			txtB9Result[2][i] = (TextView) vB9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result3P);
			txtB9Result[3][i] = (TextView) vB9OH
					.findViewById(R.id.txtRecordShowAll4POneItemContent_Result4P);
		}
		// The two summary rows share what is left after 30+50 px and the nine rows. For 800 px:
		// (800-80-657)/2 = 31, and the total row gets 31+1 = 32, so the 63 px are used exactly.
		int iItemSum_H = (int) (ClassGlobeValues.getInstance(RecordRunningAll4P.this)
				.getAct_Height() - 30 - 50 - iOneItem_H * 9) / 2;
		// The Out row shows the front-half sums for par and for each player.
		View vF9Sum_Out = mInflater.inflate(
				R.layout.record_show_all_4p_one_item_content_type2, null); // 前9洞-out和total
		vF9Sum_Out.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, iItemSum_H));
		TextView labOut = (TextView) vF9Sum_Out
				.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtF9ParSum_Out = (TextView) vF9Sum_Out
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtF9ResultSum = new TextView[4];
		txtF9ResultSum[0] = (TextView) vF9Sum_Out
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtF9ResultSum[1] = (TextView) vF9Sum_Out
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtF9ResultSum[2] = (TextView) vF9Sum_Out
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtF9ResultSum[3] = (TextView) vF9Sum_Out
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);

		LLFront9.addView(vF9Sum_Out);
		// The front half's total row shows the combined par and each player's front plus back
		// strokes.
		View vF9Sum_Total = mInflater.inflate(
				R.layout.record_show_all_4p_one_item_content_type2, null);
		vF9Sum_Total.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, iItemSum_H + 1));
		TextView labF9Total = (TextView) vF9Sum_Total
				.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtF9ParSum_Total = (TextView) vF9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtF9Total = new TextView[4];
		txtF9Total[0] = (TextView) vF9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtF9Total[1] = (TextView) vF9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtF9Total[2] = (TextView) vF9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtF9Total[3] = (TextView) vF9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);

		LLFront9.addView(vF9Sum_Total);

		// The In row shows the back-half sums, and vB9Sum_Total below shows the same combined
		// totals as the front total row.
		View vB9Sum_In = mInflater.inflate(
				R.layout.record_show_all_4p_one_item_content_type2, null); // 後9洞-in和total
		vB9Sum_In.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, iItemSum_H));
		TextView labIn = (TextView) vB9Sum_In
				.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtB9ParSum_In = (TextView) vB9Sum_In
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtB9ResultSum = new TextView[4];
		txtB9ResultSum[0] = (TextView) vB9Sum_In
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtB9ResultSum[1] = (TextView) vB9Sum_In
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtB9ResultSum[2] = (TextView) vB9Sum_In
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtB9ResultSum[3] = (TextView) vB9Sum_In
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);

		LLBack9.addView(vB9Sum_In);
		View vB9Sum_Total = mInflater.inflate(
				R.layout.record_show_all_4p_one_item_content_type2, null);
		vB9Sum_Total.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, iItemSum_H + 1));
		TextView labB9Total = (TextView) vB9Sum_Total
				.findViewById(R.id.labRecordShowAll4POneItemContentType2_InOrOut);
		txtB9ParSum_Total = (TextView) vB9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Par);
		txtB9Total = new TextView[4];
		txtB9Total[0] = (TextView) vB9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result1P);
		txtB9Total[1] = (TextView) vB9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result2P);
		txtB9Total[2] = (TextView) vB9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result3P);
		txtB9Total[3] = (TextView) vB9Sum_Total
				.findViewById(R.id.txtRecordShowAll4POneItemContentType2_Result4P);

		LLBack9.addView(vB9Sum_Total);

		labPar.setText(R.string.Par);
		// Names fill the columns in list order, so player j of the record is always column j.
		for (int i = 0; i < cRec.getListUserName().size(); i++)
			labPlayer[i].setText(cRec.getListUserName().get(i));

		btnBack.setText(R.string.back);
		btnF9.setText(R.string.Front9);
		btnB9.setText(R.string.Back9);
		labF9Total.setText("Tot");
		labIn.setText(R.string.In);
		labOut.setText(R.string.Out);
		labB9Total.setText("Tot");

		F9ResultSum = new int[4];
		F9ResultSum[0] = 0;
		F9ResultSum[1] = 0;
		F9ResultSum[2] = 0;
		F9ResultSum[3] = 0;
		B9ResultSum = new int[4];
		B9ResultSum[0] = 0;
		B9ResultSum[1] = 0;
		B9ResultSum[2] = 0;
		B9ResultSum[3] = 0;
		Total = new int[4];

		LLChgNameF = (LinearLayout) findViewById(R.id.LLRecordShowAll4P_BarFront);
		LLChgNameB = (LinearLayout) findViewById(R.id.LLRecordShowAll4P_BarNext);
		txtChgName = (TextView) findViewById(R.id.txtRecordShowAll4P_BarName);
		// The bar label is fixed to the "All" text, since this screen shows every player at once.
		txtChgName.setText(R.string.All);
	}

	private void viewsShow() {
		// Tab styling: the active half gets the pressed drawable and white text, and the other
		// half gets the normal drawable and light gray text.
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
			// Front9
			for (int i = 0; i < 9; i++) {
				labF9HoleNum[i].setText("");
				txtF9Par[i].setText("");
				for (int j = 0; j < 4; j++) {
					txtF9Result[j][i].setText("");
					txtF9Result[j][i]
							.setBackgroundResource(R.drawable.white_bg);
					txtF9Result[j][i].setTextColor(Color.BLACK);
				}
			}
			// The hole count comes from the first player's list, and the same position i is read
			// from every player's list. Each player list must therefore have at least as many
			// holes as the first one.
			for (int i = 0; i < cRec.getListUserWithFront9().get(0).size(); i++) {
				ClassOneHoleForRecord cOHRec0 = cRec.getListUserWithFront9()
						.get(0).get(i);
				labF9HoleNum[i].setText(cOHRec0.getHoleNum() + "");
				txtF9Par[i].setText(cOHRec0.getPar() + "");
				for (int j = 0; j < cRec.getListUserWithFront9().size(); j++) {
					ClassOneHoleForRecord cOHRec = cRec
							.getListUserWithFront9().get(j).get(i);
					// A result of -1 means no score has been entered, and the cell shows "-".
					if (cOHRec.getResult() != -1) {
						txtF9Result[j][i].setText(cOHRec.getResult() + "");
						if (cOHRec.getResult() != -1) {
							// Par gets par_bg, one under par gets birdie_bg, and two or more under
							// get eagle_bg. Over par stays white on black. For par 4: 4 is par, 3
							// is birdie, 2 or 1 is eagle, and 5 is plain.
							if (cOHRec.getResult() == cOHRec.getPar()) { // Par
								txtF9Result[j][i]
										.setBackgroundResource(R.drawable.par_bg);
								txtF9Result[j][i].setTextColor(Color.WHITE);
							} else if (cOHRec.getResult() == cOHRec.getPar() - 1) { // Birdie
								txtF9Result[j][i]
										.setBackgroundResource(R.drawable.birdie_bg);
								txtF9Result[j][i].setTextColor(Color.WHITE);
							} else if (cOHRec.getResult() <= cOHRec.getPar() - 2) { // Eagle
								txtF9Result[j][i]
										.setBackgroundResource(R.drawable.eagle_bg);
								txtF9Result[j][i].setTextColor(Color.WHITE);
							}
						}
					} else {
						txtF9Result[j][i].setText("-");
					}
				}

			}
			LLFront9.setVisibility(View.VISIBLE);
			LLBack9.setVisibility(View.GONE);
		} else {
			// Back9
			for (int i = 0; i < 9; i++) {
				labB9HoleNum[i].setText("");
				txtB9Par[i].setText("");
				for (int j = 0; j < 4; j++) {
					txtB9Result[j][i].setText("");
					txtB9Result[j][i]
							.setBackgroundResource(R.drawable.white_bg);
					txtB9Result[j][i].setTextColor(Color.BLACK);
				}
			}
			for (int i = 0; i < cRec.getListUserWithBack9().get(0).size(); i++) {
				ClassOneHoleForRecord cOHRec0 = cRec.getListUserWithBack9()
						.get(0).get(i);
				// Back-half holes stored as 1 to 9 are shown as 10 to 18. For example, a stored 3
				// becomes 12, and numbers already above 9 are kept.
				int B9HoleNum = cOHRec0.getHoleNum();
				if (B9HoleNum <= 9)
					B9HoleNum += 9;
				labB9HoleNum[i].setText(B9HoleNum + "");
				txtB9Par[i].setText(cOHRec0.getPar() + "");
				for (int j = 0; j < cRec.getListUserWithBack9().size(); j++) {
					ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9()
							.get(j).get(i);
					if (cOHRec.getResult() != -1) {
						txtB9Result[j][i].setText(cOHRec.getResult() + "");
						if (cOHRec.getResult() != -1) {
							if (cOHRec.getResult() == cOHRec.getPar()) { // Par
								txtB9Result[j][i]
										.setBackgroundResource(R.drawable.par_bg);
								txtB9Result[j][i].setTextColor(Color.WHITE);
							} else if (cOHRec.getResult() == cOHRec.getPar() - 1) { // Birdie
								txtB9Result[j][i]
										.setBackgroundResource(R.drawable.birdie_bg);
								txtB9Result[j][i].setTextColor(Color.WHITE);
							} else if (cOHRec.getResult() <= cOHRec.getPar() - 2) { // Eagle
								txtB9Result[j][i]
										.setBackgroundResource(R.drawable.eagle_bg);
								txtB9Result[j][i].setTextColor(Color.WHITE);
							}
						}
					} else {
						txtB9Result[j][i].setText("-");
					}

				}
			}
			LLFront9.setVisibility(View.GONE);
			LLBack9.setVisibility(View.VISIBLE);
		}

		// Sums are rebuilt from zero over both halves on every call, whichever half is shown, and
		// unentered holes are skipped. For example, results 4, -1 and 5 give 9.
		F9ResultSum[0] = 0;
		F9ResultSum[1] = 0;
		F9ResultSum[2] = 0;
		F9ResultSum[3] = 0;
		for (int i = 0; i < cRec.getListUserWithFront9().get(0).size(); i++) {
			for (int j = 0; j < cRec.getListUserWithFront9().size(); j++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9()
						.get(j).get(i);
				if (cOHRec.getResult() != -1)
					F9ResultSum[j] += cOHRec.getResult();
			}
		}

		B9ResultSum[0] = 0;
		B9ResultSum[1] = 0;
		B9ResultSum[2] = 0;
		B9ResultSum[3] = 0;
		// This loop reads the first back list without checking the back course id, so the record
		// must hold at least one back list even for a nine-hole round.
		for (int i = 0; i < cRec.getListUserWithBack9().get(0).size(); i++) {
			for (int j = 0; j < cRec.getListUserWithBack9().size(); j++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9()
						.get(j).get(i);
				if (cOHRec.getResult() != -1)
					B9ResultSum[j] += cOHRec.getResult();
			}
		}
		// Totals are written only for named players. Both total rows show the same Total[j].
		for (int j = 0; j < cRec.getListUserName().size(); j++) {
			txtF9ResultSum[j].setText(F9ResultSum[j] + "");
			Total[j] = F9ResultSum[j] + B9ResultSum[j];
			txtF9Total[j].setText(Total[j] + "");
			txtB9ResultSum[j].setText(B9ResultSum[j] + "");
			txtB9Total[j].setText(Total[j] + "");
		}

		// Par is the same for every player, so only the first player's rows are summed.
		F9ParSum = 0;
		for (int i = 0; i < cRec.getListUserWithFront9().get(0).size(); i++) {
			ClassOneHoleForRecord cOHRec0 = cRec.getListUserWithFront9().get(0)
					.get(i);
			F9ParSum += cOHRec0.getPar();
		}
		B9ParSum = 0;
		if (cRec.getBack9CosId() != null) {
			for (int i = 0; i < cRec.getListUserWithBack9().get(0).size(); i++) {
				ClassOneHoleForRecord cOHRec0 = cRec.getListUserWithBack9()
						.get(0).get(i);
				B9ParSum += cOHRec0.getPar();
			}
		}
		txtB9ParSum_In.setText(B9ParSum + "");
		txtF9ParSum_Out.setText(F9ParSum + "");
		ParSumTotal = F9ParSum + B9ParSum;
		txtF9ParSum_Total.setText(ParSumTotal + "");
		txtB9ParSum_Total.setText(ParSumTotal + "");

		// 判斷是否upload
		boolean isFinishFront9 = true;
		boolean isFinishBack9 = true;
		// A half counts as finished when no player has a -1 in it. A missing back course leaves
		// isFinishBack9 true. ResultYouCount counts the first player's entered holes over both
		// halves.
		int ResultYouCount = 0;
		for (int j = 0; j < cRec.getListUserWithFront9().size(); j++) {
			for (int i = 0; i < cRec.getListUserWithFront9().get(j).size(); i++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9()
						.get(j).get(i);
				if (cOHRec.getResult() == -1) {
					isFinishFront9 = false;
				} else if (j == 0) {
					ResultYouCount++;
				}
			}
		}
		if (cRec.getBack9CosId() != null) {
			for (int j = 0; j < cRec.getListUserWithBack9().size(); j++) {
				for (int i = 0; i < cRec.getListUserWithBack9().get(j).size(); i++) {
					ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9()
							.get(j).get(i);
					if (cOHRec.getResult() == -1) {
						isFinishBack9 = false;
					} else if (j == 0) {
						ResultYouCount++;
					}
				}
			}
		}
		// The end-round prompt appears once per activity instance, the first time every entered
		// list is complete.
		if (isFinishFront9 && isFinishBack9 && UploadType == 0) {
			UploadType = 1;
			showDialogEndRound();
		}
		Log.d("ResultYouCount", ResultYouCount + "");
		// Exactly 18 entered results of the first player mark the record complete. The
		// upload button is hidden again right after.
		if (ResultYouCount == 18) {
			Log.d("ResultYouCount", "==18");
			btnUpload.setVisibility(View.VISIBLE);
			// The database marks the record complete, keyed by area id and start date.
			mHelper.setRecordComplete(cRec.getAreaId(), cRec.getStartDate());
		}
		btnUpload.setVisibility(View.INVISIBLE);
	}

	private void listener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The front tab acts only when the back half is shown. It redraws, then shows the front
		// course name if the record has one.
		btnF9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!IsFront9) {
					IsFront9 = true;
					viewsShow();
					if (cRec.getFront9CosName() != null
							&& !cRec.getFront9CosName().equals("")) {
						TextView tt = (TextView) toastFromFather.getView();
						tt.setText(cPR.getFront9CosName());
						toastFromFather.show();
					}
				}
			}
		});
		btnB9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back tab does nothing when the record has no back course id, so a nine-hole
				// round stays on the front half.
				if (IsFront9 && cRec.getBack9CosId() != null) {
					IsFront9 = false;
					viewsShow();
					if (cRec.getBack9CosName() != null
							&& !cRec.getBack9CosName().equals("")) {
						TextView tt = (TextView) toastFromFather.getView();
						tt.setText(cPR.getBack9CosName());
						toastFromFather.show();
					}
				}
			}
		});

		btnUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogUpload();
			}
		});

		// Only cells that exist in the record get a listener. Final copies of the loop indexes are
		// captured. A front cell sets indexOfSelect to position+1, which is 1 to 9, and highlights
		// itself until the dialog closes and viewsShow redraws.
		for (int i = 0; i < cRec.getListUserWithFront9().get(0).size(); i++) {
			final int iF9 = i;
			for (int j = 0; j < cRec.getListUserWithFront9().size(); j++) {
				final int jF9 = j;
				txtF9Result[j][i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						indexOfSelect = iF9 + 1;
						txtF9Result[jF9][iF9].setTextColor(Color.WHITE);
						txtF9Result[jF9][iF9]
								.setBackgroundResource(R.drawable.list_mid_press);
						showChoiceDialog2(jF9);
					}
				});
			}
		}
		// Back cells add 9, so position 2 gives indexOfSelect 12.
		if (cRec.getBack9CosId() != null) {
			for (int i = 0; i < cRec.getListUserWithBack9().get(0).size(); i++) {
				final int iB9 = i;
				for (int j = 0; j < cRec.getListUserWithBack9().size(); j++) {
					final int jB9 = j;
					txtB9Result[j][i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							indexOfSelect = iB9 + 1 + 9;
							Log.d("InddexOFSelect", indexOfSelect + "");
							txtB9Result[jB9][iB9].setTextColor(Color.WHITE);
							txtB9Result[jB9][iB9]
									.setBackgroundResource(R.drawable.list_mid_press);
							showChoiceDialog2(jB9);
						}
					});
				}
			}
		}
		// Opens the single-player view on the last player: with 3 names, INDEX_OF_PLAYER is 2.
		// finish() keeps this screen off the back stack.
		LLChgNameF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecordRunningAll4P.this,
						RecordRunningAll1P.class);
				bundle.putBoolean("IS_CHG_PLAYER", true);
				int playersCount = cRec.getListUserName().size();
				bundle.putInt("INDEX_OF_PLAYER", playersCount - 1); // 最後一位
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		// Opens the single-player view on the first player, index 0.
		LLChgNameB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecordRunningAll4P.this,
						RecordRunningAll1P.class);
				bundle.putBoolean("IS_CHG_PLAYER", true);
				bundle.putInt("INDEX_OF_PLAYER", 0); // First player
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

	}

	private void handleUpload() {
		// Both paths first store a check-up row with flag 1 for this area id and start date. When
		// offline, the row stays in place, the play round is cleared and the user is sent to the
		// main screen.
		if (!ClassOther.ISINTERNET((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
			mHelper.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(), cPR.getStartDate(), 1);
			cPR.ClearAll();
			BackToMain();
		} else {
			// Online, the progress dialog DIALOG2_KEY is shown and the record JSON is sent with
			// state "AddRec". SampleListener removes the check-up row only when the server reports
			// success.
			mHelper.RecCkUp_InsertIntoOrUpdate(cPR.getAreaId(), cPR.getStartDate(), 1);
			// This local variable shadows the field and takes the record again from the play
			// round.
			ClassRecord cRec = cPR.getRec();
			String Detail = cRec.recToJsonYouOnly(this);
			showDialog(DIALOG2_KEY);
			ClassWS.ShareRec(new SampleListener(), this, "AddRec", Detail);
		}
	}

	/**
	 * index is the player column. indexOfSelect selects the list: 1 to 9 reads front position
	 * indexOfSelect-1, and 10 to 18 reads back position indexOfSelect-10, so 12 reads back
	 * position 2.
	 */
	private void showChoiceDialog2(int index) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View convertView = mInflater.inflate(
				R.layout.dialog_view_record_choice_type2, null);
		final int indexFinal = index;
		final ClassViewTagForRecChoiceViewType2 vt = new ClassViewTagForRecChoiceViewType2(
				convertView, this);
		ClassOneHoleForRecord cOHRec;
		if (indexOfSelect <= 9)
			cOHRec = cRec.getListUserWithFront9().get(indexFinal)
					.get(indexOfSelect - 1);
		else
			cOHRec = cRec.getListUserWithBack9().get(indexFinal)
					.get(indexOfSelect - 1 - 9);

		// Same renumbering as in viewsShow: a back-half hole stored as 3 is titled Hole12.
		int holeNum = cOHRec.getHoleNum();
		if (indexOfSelect >= 10 && holeNum <= 9)
			holeNum += 9;

		int par = cOHRec.getPar();
		int result = cOHRec.getResult();
		int putts = cOHRec.getPutts();
		int IsFairway = cOHRec.getFairway();
		int IsSand = cOHRec.getSand();
		vt.txtHole.setText("Hole" + holeNum + " Par" + par);
		// A full-screen translucent dialog, so the card behind cannot be tapped while it is open.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(vt.LL0);
		dialog.show();

		// Holes 6 to 9 and holes 15 and above hide LLOther and show LLOther2. Holes 1 to 5 and 10
		// to 14 keep the layout's default visibility.
		if (holeNum > 5) {
			if (holeNum > 5 && holeNum <= 9) {
				vt.LLOther.setVisibility(View.GONE);
				vt.LLOther2.setVisibility(View.VISIBLE);
			} else if (holeNum < 10 || holeNum >= 15) {
				vt.LLOther.setVisibility(View.GONE);
				vt.LLOther2.setVisibility(View.VISIBLE);
			}
		}

		// Result gallery position p means p+1 strokes. An unentered hole preselects par, so par 4
		// selects position 3. A stored 5 selects position 4.
		vt.galResult.setAdapter(new GalleryAdapter_Result(this));
		if (result == -1)
			vt.galResult.setSelection(par - 1);
		else
			vt.galResult.setSelection(result - 1);

		// 其他設定
		vt.galPutts.setAdapter(new GalleryAdapter_Putts(this));
		// Putts gallery position 0 is "-", which stands for -1, and position p means p-1 putts. A
		// stored 2 selects position 3, and saving subtracts 1 again.
		if (putts == -1)
			vt.galPutts.setSelection(0);
		else
			vt.galPutts.setSelection(putts + 1);
		vt.galFairway.setAdapter(new GalleryAdapter_Fairway(this));
		// Position 0 is YES for a stored 1 or any other value that is neither -1 nor 0. Position 1
		// is "-" for -1, and position 2 is NO for 0. The save handlers apply the reverse mapping,
		// and sand uses the same adapter and codes.
		if (IsFairway == -1)
			vt.galFairway.setSelection(1);// -
		else if (IsFairway == 0)
			vt.galFairway.setSelection(2);// NO
		else
			vt.galFairway.setSelection(0);// YES
		vt.galSand.setAdapter(new GalleryAdapter_Fairway(this));

		if (IsSand == -1)
			vt.galSand.setSelection(1);// -
		else if (IsSand == 0)
			vt.galSand.setSelection(2);// NO
		else
			vt.galSand.setSelection(0);// YES

		vt.galResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// 此為1P，各家歷史設定
		if (indexFinal == 0) {
			// History is shown only for the first player. The course id follows the half, and the
			// database returns results for this area, start date, course and hole number.
			vt.LLHistory.setVisibility(View.VISIBLE);
			vt.labLast.setVisibility(View.VISIBLE);
			vt.txtLast.setVisibility(View.VISIBLE);
			String CosId;
			if (indexOfSelect <= 9)
				CosId = cRec.getFront9CosId();
			else
				CosId = cRec.getBack9CosId();

			// A fresh helper that shadows the field of the same name.
			DBHelper mHelper = DBHelper.createDB(RecordRunningAll4P.this);
			List<Integer> listResult = mHelper.Rec_Select_Result(
					cRec.getAreaId(), cRec.getStartDate(), CosId, holeNum);
			// A null list shows "-" everywhere. The second element is shown as Last, and "-" is
			// shown when it is missing or -1.
			if (listResult == null) {
				vt.txtLast.setText("-");
				vt.txtBest.setText("-");
				vt.txtAvg.setText("-");
			} else {
				// 最近一次
				if (listResult.size() == 1) {
					vt.txtLast.setText("-");
				} else if (listResult.get(1) == -1) {
					vt.txtLast.setText("-");
				} else {
					vt.txtLast.setText("" + String.valueOf(listResult.get(1)));
				}
				// 最佳成績
				int iMaxResult = 999;
				int iSumResult = 0;
				int iSumCount = 0;
				// Best is the minimum of the entries that are not -1, with 999 meaning none was
				// found. Sum and count give the average. For example, [4, 5, -1, 3] gives Last 5,
				// Best 3 and average 12/3 = 4.0.
				for (int i = 0; i < listResult.size(); i++) {
					if (listResult.get(i) != -1) {
						if (iMaxResult > listResult.get(i))
							iMaxResult = listResult.get(i);
						iSumResult += listResult.get(i);
						iSumCount++;
					}
				}
				// 平均成績
				float fAvgResult = (float) iSumResult / (float) iSumCount;

				// 設定
				if (iMaxResult == 999)
					vt.txtBest.setText("-");
				else
					vt.txtBest.setText(iMaxResult + "");
				// When every entry is -1 the count is 0 and the quotient is NaN, but the sum is
				// also 0, so "-" is shown. The average is formatted to one decimal.
				if (iSumResult == 0) {
					vt.txtAvg.setText("-");
				} else {
					DecimalFormat myFormatter = new DecimalFormat("0.0");
					String strAvgResult = myFormatter.format(fAvgResult);
					vt.txtAvg.setText(strAvgResult);
				}
			}
		}

		// Cancel saves nothing. It only redraws to clear the pressed highlight, then closes the
		// dialog.
		vt.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewsShow();
				dialog.cancel();
			}
		});
		// Save reads the gallery choices back into codes, mutates the hole in the shared record,
		// and stores it by player name, area id, start date and 1-based hole index. It redraws
		// before closing, so the sums, completion check and possible end-round prompt reflect the
		// new score.
		vt.btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if (indexOfSelect <= 9)
					cOHRec = cRec.getListUserWithFront9().get(indexFinal)
							.get(indexOfSelect - 1);
				else
					cOHRec = cRec.getListUserWithBack9().get(indexFinal)
							.get(indexOfSelect - 1 - 9);

				int result = vt.galResult.getSelectedItemPosition() + 1;
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				int fairway;
				if (vt.galFairway.getSelectedItemPosition() == 0)
					fairway = 1;
				else if (vt.galFairway.getSelectedItemPosition() == 1)
					fairway = -1;
				else
					fairway = 0;
				int sand;
				if (vt.galSand.getSelectedItemPosition() == 0)
					sand = 1;
				else if (vt.galSand.getSelectedItemPosition() == 1)
					sand = -1;
				else
					sand = 0;
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				DBHelper db = DBHelper.createDB(RecordRunningAll4P.this);
				db.Rec_Update(UserName, AreaId, StartDate, indexOfSelect, cOHRec);
				viewsShow();
				dialog.cancel();

				// Only the first player is offered sharing: one under par is a birdie and two
				// under is an eagle. For example, par 5 with 3 strokes gives 2, an eagle. Three or
				// more under shows no prompt.
				if (indexFinal == 0) {
					if (cOHRec.getPar() - result > 0) { // 1P有打出超棒成績
						int index = cOHRec.getPar() - result;
						if (index == 1)
							shareBirdieOrEagle(cRec, indexOfSelect, true);
						else if (index == 2)
							shareBirdieOrEagle(cRec, indexOfSelect, false);
					}
				}
			}
		});
		// This handler performs the same save and share steps as btnSave. Which of LLOther and
		// LLOther2 is visible depends on the hole-number check above.
		vt.LLOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if (indexOfSelect <= 9)
					cOHRec = cRec.getListUserWithFront9().get(indexFinal)
							.get(indexOfSelect - 1);
				else
					cOHRec = cRec.getListUserWithBack9().get(indexFinal)
							.get(indexOfSelect - 1 - 9);

				int result = vt.galResult.getSelectedItemPosition() + 1;
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				int fairway;
				if (vt.galFairway.getSelectedItemPosition() == 0)
					fairway = 1;
				else if (vt.galFairway.getSelectedItemPosition() == 1)
					fairway = -1;
				else
					fairway = 0;
				int sand;
				if (vt.galSand.getSelectedItemPosition() == 0)
					sand = 1;
				else if (vt.galSand.getSelectedItemPosition() == 1)
					sand = -1;
				else
					sand = 0;
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				DBHelper db = DBHelper.createDB(RecordRunningAll4P.this);
				db.Rec_Update(UserName, AreaId, StartDate, indexOfSelect, cOHRec);
				viewsShow();
				dialog.cancel();

				if (indexFinal == 0) {
					if (cOHRec.getPar() - result > 0) {
						int index = cOHRec.getPar() - result;
						if (index == 1)
							shareBirdieOrEagle(cRec, indexOfSelect, true);
						else if (index == 2)
							shareBirdieOrEagle(cRec, indexOfSelect, false);
					}
				}
			}
		});
		// Same save path again, for the alternate layout shown on holes 6 to 9 and 15 and up.
		vt.LLOther2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassOneHoleForRecord cOHRec;
				if (indexOfSelect <= 9)
					cOHRec = cRec.getListUserWithFront9().get(indexFinal)
							.get(indexOfSelect - 1);
				else
					cOHRec = cRec.getListUserWithBack9().get(indexFinal)
							.get(indexOfSelect - 1 - 9);

				int result = vt.galResult.getSelectedItemPosition() + 1;
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				int fairway;
				if (vt.galFairway.getSelectedItemPosition() == 0)
					fairway = 1;
				else if (vt.galFairway.getSelectedItemPosition() == 1)
					fairway = -1;
				else
					fairway = 0;
				int sand;
				if (vt.galSand.getSelectedItemPosition() == 0)
					sand = 1;
				else if (vt.galSand.getSelectedItemPosition() == 1)
					sand = -1;
				else
					sand = 0;
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				DBHelper db = DBHelper.createDB(RecordRunningAll4P.this);
				db.Rec_Update(UserName, AreaId, StartDate, indexOfSelect, cOHRec);
				viewsShow();
				dialog.cancel();

				if (indexFinal == 0) {
					if (cOHRec.getPar() - result > 0) {
						int index = cOHRec.getPar() - result;
						if (index == 1)
							shareBirdieOrEagle(cRec, indexOfSelect, true);
						else if (index == 2)
							shareBirdieOrEagle(cRec, indexOfSelect, false);
					}
				}
			}
		});
	}

	/**
	 * Dialog built in code, with a message and a single button. The button sets the share type to
	 * 1, starts the upload and closes the dialog. Dismissing the dialog another way leaves
	 * UploadType at 1, so viewsShow won't show it again.
	 */
	private void showDialogEndRound() {
		String strMsg = getString(R.string.Rec_EndRoundMsg);
		LinearLayout LL = new LinearLayout(this);
		LL.setOrientation(LinearLayout.VERTICAL);
		LL.setPadding(10, 0, 10, 10);
		TextView txtMsg = new TextView(this);
		txtMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		txtMsg.setTextColor(Color.WHITE);
		txtMsg.setTextSize(16);
		txtMsg.setPadding(0, 0, 0, 20);
		Button btn1 = new Button(this);
		btn1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		btn1.setTextSize(16);
		txtMsg.setText(strMsg);
		btn1.setText(R.string.UploadAndEndRound);
		LL.addView(txtMsg);
		LL.addView(btn1);

		// create dialog
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.UploadRec);
		dialog.setContentView(LL);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassGlobeValues.getInstance(RecordRunningAll4P.this).setRecUpShareType(1);
				handleUpload();
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Three-way end-round prompt: yes uploads, no clears the play round and closes the screen, and
	 * later just dismisses.
	 */
	private void showDialogEndRound2() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		String msg = getString(R.string.Rec_EndRoundMsg);
		ad.setMessage(msg);
		ad.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleUpload();
					}
				});
		ad.setNeutralButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cPR.ClearAll();
						dialog.cancel();
						finish();
					}
				});
		ad.setNegativeButton(getString(R.string.Later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		ad.show();
	}

	/**
	 * Confirms an upload: yes runs handleUpload, and later just dismisses.
	 */
	private void showDialogUpload() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		String msg = getString(R.string.Rec_EndRoundMsg2);
		ad.setMessage(msg);
		ad.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleUpload();
					}
				});
		ad.setNegativeButton(getString(R.string.Later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		ad.show();
	}

	/**
	 * Handles the server reply to ShareRec. UI steps are posted through runOnUiThread rather than
	 * run inside the callback.
	 */
	private class SampleListener extends ClassBaseListener {

		@Override
		public void onComplete(Object json, Object state) {
			try {
				final ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode(
						(String) json);
				// ClassHandleErrorCode parses the reply first. Only a non-error reply whose state
				// is "AddRec", the state passed to ShareRec, is acted on.
				if (!cHandleGEC.IsError()) {
					if (state.equals("AddRec")) {
						ClassHandleAddRecResponse cHandleARecR = new ClassHandleAddRecResponse(
								(String) json);
						DBHelper mHelper = DBHelper.createDB(RecordRunningAll4P.this);
						// Stores the server score id on the local record, then deletes the
						// check-up row written by handleUpload so the round is no longer marked as
						// pending.
						mHelper.Rec_UpdateScoreId(cRec.getAreaId(),
								cRec.getStartDate(), cHandleARecR.getScoreId());
						mHelper.RecCkUp_Delete(cPR.getAreaId(),
								cPR.getStartDate());
						runOnUiThread(new Runnable() {
							public void run() {
								// Clears the play round and returns to the home activity with
								// CLEAR_TOP and the fragment and ScoreCard extras set to 1, then
								// finishes this screen.
								cPR.ClearAll();
								RecordRunningAll4P.this.removeDialog(DIALOG2_KEY);
								Intent intent = new Intent(
										RecordRunningAll4P.this,
										HomepageActivity.class);
								intent.putExtra("fragment", 1);
								intent.putExtra("ScoreCard", 1);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						});
					}
				} else {
					// On a server error, the progress dialog is removed and the failure text is
					// shown with the error code and message in parentheses.
					runOnUiThread(new Runnable() {
						public void run() {
							RecordRunningAll4P.this.removeDialog(DIALOG2_KEY);
							ClassDialog.Finish(RecordRunningAll4P.this,
									getText(R.string.run_failed).toString()
											+ "(" + cHandleGEC.getErrorCode()
											+ ":" + cHandleGEC.getErrorMsg() + ")");
						}
					});
				}
			} catch (JSONException e1) {
				// A reply that cannot be parsed gets the same failure text with a "(JSON_E)"
				// suffix.
				runOnUiThread(new Runnable() {
					public void run() {
						ClassDialog.Finish(RecordRunningAll4P.this, getText(R.string.run_failed).toString() + "(JSON_E)");
						RecordRunningAll4P.this.removeDialog(DIALOG2_KEY);
					}
				});
			}
		}
	}

	/**
	 * Seven items: "-" at position 0, then 0 to 5 putts. Each view is a new 40 by 40 bold
	 * TextView.
	 */
	public class GalleryAdapter_Putts extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(RecordRunningAll4P.this);
		private Context mContext;

		public GalleryAdapter_Putts(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt = new TextView(mContext);
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(20);
			txt.getPaint().setFakeBoldText(true);
			if (position == 0)
				txt.setText("-");
			else
				txt.setText("" + (position - 1));
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			return txt;
		}
	}

	/**
	 * Three items, YES, "-" and NO, in the order the fairway and sand code mapping expects. It is
	 * used for both galleries.
	 */
	public class GalleryAdapter_Fairway extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(RecordRunningAll4P.this);
		private Context mContext;

		public GalleryAdapter_Fairway(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt = new TextView(mContext);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(20);
			txt.getPaint().setFakeBoldText(true);
			txt.setGravity(Gravity.CENTER);
			if (position == 0)
				txt.setText("YES");
			else if (position == 1)
				txt.setText("-");
			else
				txt.setText("NO");
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			return txt;
		}
	}

	/**
	 * Fifteen items labeled 1 to 15 strokes, so position p stands for p+1.
	 */
	public class GalleryAdapter_Result extends BaseAdapter {
		private LayoutInflater mInflater = LayoutInflater
				.from(RecordRunningAll4P.this);
		private Context mContext;

		public GalleryAdapter_Result(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return 15;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt = new TextView(mContext);
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(20);
			txt.getPaint().setFakeBoldText(true);
			txt.setText("" + (position + 1));
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			ClassOneHoleForRecord cOHRec;
			if (indexOfSelect <= 9)
				cOHRec = cRec.getListUserWithFront9().get(0)
						.get(indexOfSelect - 1);
			else
				cOHRec = cRec.getListUserWithBack9().get(0)
						.get(indexOfSelect - 1 - 9);
			int Par = cOHRec.getPar();
			return txt;
		}
	}

	public void shareBirdieOrEagle(final ClassRecord oRec,
			final int holeIndex, final boolean Birdie) {

		// The default locale's language "zh" selects the Chinese text. Any other language gets the
		// English text.
		boolean isZH = Locale.getDefault().getLanguage().equals("zh");

		String type;

		if (Birdie) {
			type = getResources().getString(R.string.birdie);
		} else {
			type = getResources().getString(R.string.eagle);
		}

		final String content;
		// The content is HTML, with line breaks and the birdie or eagle word in red. holeIndex is
		// indexOfSelect, so back-half holes appear as 10 to 18.
		if (Birdie) {
			if (isZH) {
				content = "好球!<br />我在" + oRec.getAreaName() + "<br />第"
						+ holeIndex + "洞抓到<br /><font color='red'>一隻小鳥</font>";
			} else {
				content = "Nice! I hit a <br /><font color='red'>BIRDIE</font>" +
						"<br />on Hole " + holeIndex + " of <br />"
						+ oRec.getAreaName();
			}
		} else {
			if (isZH) {
				content = "好球!<br />我在" + oRec.getAreaName() + "<br />第"
						+ holeIndex + "洞抓到<br /><font color='red'>一隻老鷹</font>";
			} else {
				content = "Nice! I hit a <br /><font color='red'>EAGLE</font>" +
						"<br />on Hole " + holeIndex + " of <br />"
						+ oRec.getAreaName();
			}
		}

		// A confirm-or-cancel dialog. Confirming dismisses it and passes the HTML content to
		// PicUtil.share, and cancelling does nothing further.
		new SweetAlertDialog(this)
				.setTitleText(getResources().getString(R.string.whatanice) + type)
				.setContentText(getResources().getString(R.string.shareText))
				.setConfirmText(getResources().getString(R.string.Share))
				.setCancelText(getResources().getString(R.string.no))
				.showCancelButton(true)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						PicUtil.share(RecordRunningAll4P.this, content);
					}
				}).show();
	}

}
