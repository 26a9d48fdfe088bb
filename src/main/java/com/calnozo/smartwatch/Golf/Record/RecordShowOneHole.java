/*
 * Shows one hole of a stored golf score record, either for a single player or for up to four
 * player rows, along with that hole's score history, and lets the user edit a player's hole
 * through a dialog. onCreate loads the record into cRec via checkRec, from the running round or
 * the database, then binds views, renders the hole with viewsShow and attaches listeners.
 * indexOfPlay is the shared cursor: FrontClick, NextClick and horizontal swipes move it and call
 * viewsShow again. The edit dialog writes the chosen values into the hole object inside cRec and
 * into the database, then re-renders.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One-hole record screen: every method reads cRec and indexOfPlay, so cRec must be loaded before
 * any rendering or listener runs.
 */
public class RecordShowOneHole extends BergerActivity {
	private ScrollView SV;
	private TextView lab1, lab2;
	private Button btnBack, btnSingle, btnAll, btnOption;
	private TextView txtHoleNum;
	private LinearLayout LLFront, LLNext;
	private LinearLayout LLYouOnlyType1;
	private TextView txtYourName;
	private LinearLayout LLYouOnlyType1_1;
	private ImageView imgYourWon;
	private TextView txtYourGradeBorE, txtYourGrade;
	private LinearLayout LLYouOnlyType2;
	private TextView labYourPar, labYourResult, labYourPutts, labYourFairway, labYourSand;
	private LinearLayout LLYouOnlyType3;
	private TextView txtYourPar, labYourTapToEdit, txtYourResult, txtYourPutts, txtYourFairway, txtYourSand;
	private LinearLayout[] LLUser;
	private TextView[] txtUserName;
	private LinearLayout[] LLUser_1;
	private ImageView[] imgUserWon;
	private TextView[] txtUserGrade_EorB;
	private TextView[] txtUserGrade;
	private TextView[] labUserTapToEdit;
	private LinearLayout LLLastResult, LLBastResult, LLAverageResult;
	private TextView labLastResult, labBastResult, labAverageResult;
	private TextView txtLastResult, txtBastResult, txtAverageResult;
	private Bundle bundle;
	private ClassRecord cRec;
	/**
	 * 1-based hole position on screen. Values 1 to 9 index the front-nine list at indexOfPlay - 1,
	 * and 10 and above index the back-nine list at indexOfPlay - 10. For example, 12 reads
	 * back-nine entry 2.
	 */
	private int indexOfPlay = 1;
	/**
	 * True until a touch event has recorded touchEvenStartX for the current gesture; ACTION_UP
	 * sets it back to true.
	 */
	private boolean touchEvenIsFirstTouch = true;
	/**
	 * X position, truncated to int, of the first touch event of the current gesture; compared with
	 * the x of ACTION_UP to detect a swipe.
	 */
	private int touchEvenStartX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_show_one_hole);
		// Must run before the toast and viewsShow, because both dereference cRec.
		checkRec();
		// indexOfPlay is still its initial 1 here, so the front-nine branch runs and the toast
		// shows the front course name only when it is non-null and non-empty.
		if (indexOfPlay > 9) {
			if (cRec.getBack9CosName() != null && !cRec.getBack9CosName().equals("")) {
				Toast.makeText(this, cRec.getBack9CosName(), Toast.LENGTH_LONG).show();
			}
		} else {
			if (cRec.getFront9CosName() != null && !cRec.getFront9CosName().equals("")) {
				Toast.makeText(this, cRec.getFront9CosName(), Toast.LENGTH_LONG).show();
			}
		}
		// Order matters: views binds the fields that viewsShow writes, and listener attaches
		// handlers to those same fields.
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
	 * Picks the record shown by this screen. If a round is in progress and its record has the same
	 * area id and start date as the intent, the round's own record object is used, so edits made
	 * here change that object. In every other case the record is read from the database by
	 * Rec_Select.
	 */
	private void checkRec()
	{ // 找到或讀取cRec
		ClassPlayRound cPR = ClassGlobeValues.getInstance(this).getPlayRound();
		// The extras are kept in bundle and forwarded unchanged to the Awards, Analysis and All
		// screens. AREA_ID and CREATE_DATE must be present, since AreaId and Date are dereferenced
		// below when a round is active.
		bundle = getIntent().getExtras();
		String AreaId = bundle.getString("AREA_ID"); // 球場類別IDString
		String Date = bundle.getString("CREATE_DATE");// 紀錄的開始日期
		// A non-null area id on the global play round is taken to mean a round is currently being
		// played.
		if (cPR.getAreaId() != null) {
			// 若代表有在遊戲中，所以去找那一個是正在記錄的record
			if (cPR.getRecDirect() == null) { // 若找不到雙交叉點,直接去DB找record
				DBHelper db = DBHelper.createDB(this);
				cRec = db.Rec_Select(AreaId, Date);
			} else if (AreaId.equals(cPR.getRecDirect().getAreaId())
					&& Date.equals(cPR.getRecDirect().getStartDate())) // 若交叉點有找到，且與intent一樣
				cRec = cPR.getRec();
			else { // 若交叉點有找到，且與intent不一樣
				DBHelper db = DBHelper.createDB(this);
				cRec = db.Rec_Select(AreaId, Date); // 在DB 中找到
			}
		} else {
			// 都沒有在進行遊戲記錄，或沒有不可更改的記錄
			// 找到並且讓他顯示
			DBHelper db = DBHelper.createDB(this);
			cRec = db.Rec_Select(AreaId, Date);
		}
	}

	/**
	 * Binds every widget of the layout to its field and sets fixed labels. The Single tab is drawn
	 * pressed and the All tab normal, marking this screen as the single-hole view.
	 */
	private void views() {
		// ----title----
		LinearLayout LLTitle = (LinearLayout) this.findViewById(R.id.LLRecordShowOneHole_Title);
		// The shared title view is attached and then hidden; the second, screen-specific title bar
		// holding Back, Single, All and Option is the one shown.
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Record2);
		LLTitle.setVisibility(View.GONE);
		// ---title----
		btnTitleBtnR.setText("All");
		btnTitleBtnR.setVisibility(View.VISIBLE);
		LinearLayout LLTitle2 = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_Title2);
		LLTitle2.setVisibility(View.VISIBLE);
		btnBack = (Button) this.findViewById(R.id.btnRecordShowOneHole_TitleL);
		btnSingle = (Button) this
				.findViewById(R.id.btnRecordShowOneHole_TitleC1);
		btnAll = (Button) this.findViewById(R.id.btnRecordShowOneHole_TitleC2);
		btnOption = (Button) this
				.findViewById(R.id.btnRecordShowOneHole_TitleR);
		btnBack.setText(R.string.back); // 返回
		btnSingle.setText("Single");
		btnAll.setText("All");
		btnOption.setText("Option");

		btnSingle.setBackgroundResource(R.drawable.bar_left_btn_press);
		btnAll.setBackgroundResource(R.drawable.bar_right_btn_normal);

		SV = (ScrollView) this.findViewById(R.id.SVRecordShowOneHole_01);

		lab1 = (TextView) this.findViewById(R.id.labRecordShowOneHole_01);
		LLYouOnlyType1 = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_YouOnly_Part1);
		txtYourName = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourName);
		LLYouOnlyType1_1 = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_YouOnly_Part1_1);
		imgYourWon = (ImageView) this
				.findViewById(R.id.imgRecordShowOneHole_YourWon);
		txtYourGradeBorE = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourGrade_BorE);
		txtYourGrade = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourGrade);
		LLYouOnlyType2 = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_YouOnly_Part2);
		labYourPar = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_YourPar);
		labYourResult = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_YourResult);
		labYourPutts = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_YourPutts);
		labYourFairway = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_YourFairway);
		labYourSand = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_YourSand);
		LLYouOnlyType3 = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_YouOnly_Part3);
		txtYourPar = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourPar);
		labYourTapToEdit = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_TapToEdit);
		txtYourResult = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourResult);
		txtYourPutts = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourPutts);
		txtYourFairway = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourFairway);
		txtYourSand = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_YourSand);

		// The four user arrays are parallel: slot u is row u on screen and shows player u of
		// cRec's user name list and hole lists.
		LLUser = new LinearLayout[4];
		LLUser[0] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User1);
		LLUser[1] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User2);
		LLUser[2] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User3);
		LLUser[3] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User4);
		txtUserName = new TextView[4];
		txtUserName[0] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User1);
		txtUserName[1] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User2);
		txtUserName[2] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User3);
		txtUserName[3] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User4);
		LLUser_1 = new LinearLayout[4];
		LLUser_1[0] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User1_1);
		LLUser_1[1] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User2_1);
		LLUser_1[2] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User3_1);
		LLUser_1[3] = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_User4_1);
		imgUserWon = new ImageView[4];
		imgUserWon[0] = (ImageView) this
				.findViewById(R.id.imgRecordShowOneHole_User1Won);
		imgUserWon[1] = (ImageView) this
				.findViewById(R.id.imgRecordShowOneHole_User2Won);
		imgUserWon[2] = (ImageView) this
				.findViewById(R.id.imgRecordShowOneHole_User3Won);
		imgUserWon[3] = (ImageView) this
				.findViewById(R.id.imgRecordShowOneHole_User4Won);
		txtUserGrade_EorB = new TextView[4];
		txtUserGrade_EorB[0] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User1Grade_BOrE);
		txtUserGrade_EorB[1] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User2Grade_BOrE);
		txtUserGrade_EorB[2] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User3Grade_BOrE);
		txtUserGrade_EorB[3] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User4Grade_BOrE);
		txtUserGrade = new TextView[4];
		txtUserGrade[0] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User1Grade);
		txtUserGrade[1] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User2Grade);
		txtUserGrade[2] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User3Grade);
		txtUserGrade[3] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User4Grade);
		labUserTapToEdit = new TextView[4];
		labUserTapToEdit[0] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User1_TapToEdit);
		labUserTapToEdit[1] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User2_TapToEdit);
		labUserTapToEdit[2] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User3_TapToEdit);
		labUserTapToEdit[3] = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_User4_TapToEdit);

		lab2 = (TextView) this.findViewById(R.id.labRecordShowOneHole_02);
		LLLastResult = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_lastResult);
		labLastResult = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_lastResult);
		txtLastResult = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_lastResult);
		LLBastResult = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_BastResult);
		labBastResult = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_BastResult);
		txtBastResult = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_BastResult);
		LLAverageResult = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHole_averageResult);
		labAverageResult = (TextView) this
				.findViewById(R.id.labRecordShowOneHole_averageResult);
		txtAverageResult = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_averageResult);

		LLFront = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHoleFront);
		txtHoleNum = (TextView) this
				.findViewById(R.id.txtRecordShowOneHole_HoleNum);
		LLNext = (LinearLayout) this
				.findViewById(R.id.LLRecordShowOneHoleNext);

		lab1.setText("Result");
		txtYourName.setText("You");
		labYourPar.setText("P");
		labYourResult.setText("S");
		labYourPutts.setText("Pt");
		labYourFairway.setText("Fw");
		labYourSand.setText("Sd");
		labYourTapToEdit.setText("Tap to edit");
		lab2.setText("Hole history");
		labLastResult.setText("Your last score");
		labBastResult.setText("Your best score");
		labAverageResult.setText("Your average score");

		// The last-score row stays hidden on this screen. viewsShow still writes txtLastResult,
		// but that text is not visible.
		LLLastResult.setVisibility(View.GONE);
		LLBastResult.setBackgroundResource(R.drawable.custom_list_cell_white_type1);
		
		// Win icons start hidden; viewsShow later switches each one between INVISIBLE and VISIBLE,
		// so hidden rows keep their space.
		for(int i=0;i<imgUserWon.length;i++)
		{
			imgUserWon[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Re-renders the whole screen for hole indexOfPlay from cRec and the database history. It is
	 * called after every navigation and every save, so each styled view is reset before the grade
	 * styling is applied; otherwise colours from the previous hole would remain.
	 */
	private void viewsShow() {
		int i, u;
		// ----title----
		String strbar = "Hole ";
		// For example, indexOfPlay 12 shows "Hole 12", numbered across both nines.
		strbar = strbar + indexOfPlay;
		txtHoleNum.setText(strbar);

		// ----內容----
		if (cRec.getListUserName().size() == 1) {
			// 如果只有一個人
			// 開始顯示
			for (i = 0; i < LLUser.length; i++) // 隱藏所有指定的LL
			{
				LLUser[i].setVisibility(View.GONE);
			}
			// Single-player layout: the three You panels replace the user rows, and data comes
			// from player 0's lists.
			LLYouOnlyType1.setVisibility(View.VISIBLE);
			LLYouOnlyType2.setVisibility(View.VISIBLE);
			LLYouOnlyType3.setVisibility(View.VISIBLE);
			// 開始拿取資料
			ClassOneHoleForRecord cOHRec;
			// Same position-to-list mapping as everywhere in this class. For example, hole 4 reads
			// front-nine entry 3, and hole 11 reads back-nine entry 1.
			if (indexOfPlay <= 9)
				cOHRec = cRec.getListUserWithFront9().get(0)
						.get(indexOfPlay - 1);
			else
				cOHRec = cRec.getListUserWithBack9().get(0)
						.get(indexOfPlay - 1 - 9);
			int par = cOHRec.getPar();
			int result = cOHRec.getResult();
			int putts = cOHRec.getPutts();
			int IsFairway = cOHRec.getFairway();
			int IsSand = cOHRec.getSand();
			// 把資料放到view中
			txtYourPar.setText(par + "");
			// -1 marks an unrecorded value. Tap to edit replaces the stats only when all four are
			// -1; if any one is set, the unset ones show "-".
			if (result == -1 && putts == -1 && IsFairway == -1
					&& IsSand == -1) // 如果成績沒填
			{
				labYourTapToEdit.setVisibility(View.VISIBLE);
				txtYourResult.setVisibility(View.GONE);
				txtYourPutts.setVisibility(View.GONE);
				txtYourFairway.setVisibility(View.GONE);
				txtYourSand.setVisibility(View.GONE);
			} else {
				labYourTapToEdit.setVisibility(View.GONE);
				txtYourResult.setVisibility(View.VISIBLE);
				txtYourPutts.setVisibility(View.VISIBLE);
				txtYourFairway.setVisibility(View.VISIBLE);
				txtYourSand.setVisibility(View.VISIBLE);
				// 成績的紀錄
				if (result == -1)
					txtYourResult.setText("-");
				else
					txtYourResult.setText(result + "");
				// 推桿成績的記錄
				if (putts == -1)
					txtYourPutts.setText("-");
				else
					txtYourPutts.setText(putts + "");
				// fairway
				if (IsFairway == -1)
					txtYourFairway.setText("-");
				else if (IsFairway == 1)
					txtYourFairway.setText("YES");
				else
					txtYourFairway.setText("NO");
				// sand
				if (IsSand == -1)
					txtYourSand.setText("-");
				else if (IsSand == 1)
					txtYourSand.setText("YES");
				else
					txtYourSand.setText("NO");
			}
			// Reset the grade badge to its plain state, so a hole over par or without a score
			// shows no label or colour left over from an earlier hole.
			txtYourGradeBorE.setText("");
			txtYourGrade.setText("");
			txtYourGrade.setTextColor(Color.BLACK);
			imgYourWon.setVisibility(View.INVISIBLE);
			LLYouOnlyType1_1.setBackgroundColor(Color.TRANSPARENT);
			// Grades against par: result equal to par shows Par, par - 1 shows Birdie, and par - 2
			// or lower shows Eagle. For example, with par 4: 4 is Par, 3 is Birdie, and 2 or 1 is
			// Eagle. A score of 5 or more shows only the number, in black.
			if (result != -1) // 如果有成績記錄
			{
				txtYourGrade.setText(result + "");
				if (result == par - 1) {
					txtYourGradeBorE.setText("Birdie");
					imgYourWon.setVisibility(View.VISIBLE);
					LLYouOnlyType1_1
							.setBackgroundResource(R.drawable.custom_list_cell_blue1_type6);
					txtYourGrade.setTextColor(Color.WHITE);
				} else if (result == par) {
					txtYourGradeBorE.setText("Par");
					imgYourWon.setVisibility(View.INVISIBLE);
					LLYouOnlyType1_1
							.setBackgroundResource(R.drawable.custom_list_cell_yellow_type6);
					txtYourGrade.setTextColor(Color.WHITE);
				} else if (result <= par - 2) {
					txtYourGradeBorE.setText("Eagle");
					imgYourWon.setVisibility(View.VISIBLE);
					LLYouOnlyType1_1
							.setBackgroundResource(R.drawable.custom_list_cell_blue2_type6);
					txtYourGrade.setTextColor(Color.WHITE);
				}
			}
		} else {
			// 多人
			LLYouOnlyType1.setVisibility(View.GONE);
			// Multi-player layout: all four rows are hidden first, then only rows 0 to size() - 1
			// are shown again, so rows left from a previous render cannot stay visible.
			LLYouOnlyType2.setVisibility(View.GONE);
			LLYouOnlyType3.setVisibility(View.GONE);
			for (i = 0; i < LLUser.length; i++) {
				LLUser[i].setVisibility(View.GONE);
			}
			// Row u shows player u. The list index used here is the same position index that the
			// row listeners pass to showChoiceDialog2.
			for (u = 0; u < cRec.getListUserName().size(); u++) {
				LLUser[u].setVisibility(View.VISIBLE);
				ClassOneHoleForRecord cOHRec;
				if (indexOfPlay <= 9)
					cOHRec = cRec.getListUserWithFront9().get(u)
							.get(indexOfPlay - 1);
				else
					cOHRec = cRec.getListUserWithBack9().get(u)
							.get(indexOfPlay - 1 - 9);
				int par = cOHRec.getPar();
				int result = cOHRec.getResult();
				int putts = cOHRec.getPutts();
				int IsFairway = cOHRec.getFairway();
				int IsSand = cOHRec.getSand();
				// 開始將資料放到view中
				txtUserName[u].setText(cRec.getListUserName().get(u));
				// Unlike the single-player view, only the score decides Tap to edit here; putts,
				// fairway and sand are not shown in the rows.
				if (result == -1) {
					labUserTapToEdit[u].setText("Tap to edit");
					labUserTapToEdit[u].setVisibility(View.VISIBLE);
					LLUser_1[u].setVisibility(View.GONE);
				} else {
					// When the result is -1 this text is not refreshed, but LLUser_1[u] is GONE,
					// so any stale number is not visible.
					txtUserGrade[u].setText(result + "");
					labUserTapToEdit[u].setVisibility(View.GONE);
					LLUser_1[u].setVisibility(View.VISIBLE);
				}
				// * 預設的View顏色
				txtUserGrade_EorB[u].setText("");
				txtUserGrade[u].setTextColor(Color.BLACK);
				imgUserWon[u].setVisibility(View.INVISIBLE);
				LLUser_1[u].setBackgroundColor(Color.TRANSPARENT);
				// Row background depends on the row's position: the first row, the last row, or
				// any row in between. With two players, row 1 is the last row; with four, rows 1
				// and 2 are middle rows.
				if (u == 0) {
					LLUser[u].setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type1);
				} else if (u == cRec.getListUserName().size() - 1) {
					LLUser[u].setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type3);
				} else {
					LLUser[u].setBackgroundResource(R.drawable.custom_list_cell_pressed_white_type2);
				}
				if (result != -1) // 如果有成績記錄
				{
					// Same Par, Birdie and Eagle rules as the single-player view. The badge
					// drawable picks the first, last or middle variant in the same way as the row
					// background.
					if (result == par) {
						txtUserGrade_EorB[u].setText("Par");
						imgUserWon[u].setVisibility(View.INVISIBLE);
						if (u == 0) {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_yellow_type6);
						} else if (u == cRec.getListUserName().size() - 1) {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_yellow_type8);
						} else {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_yellow_type2);
						}
						txtUserGrade[u].setTextColor(Color.WHITE);
					} else if (result == par - 1) {
						txtUserGrade_EorB[u].setText("Birdie");
						imgUserWon[u].setVisibility(View.VISIBLE);
						if (u == 0) {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_blue1_type6);
						} else if (u == cRec.getListUserName().size() - 1) {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_blue1_type8);
						} else {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_blue1_type2);
						}
						txtUserGrade[u].setTextColor(Color.WHITE);
					} else if (result <= par - 2) {
						txtUserGrade_EorB[u].setText("Eagle");
						imgUserWon[u].setVisibility(View.VISIBLE);
						if (u == 0) {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_blue2_type6);
						} else if (u == cRec.getListUserName().size() - 1) {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_blue2_type8);
						} else {
							LLUser_1[u].setBackgroundResource(R.drawable.custom_list_cell_blue2_type2);
						}
						txtUserGrade[u].setTextColor(Color.WHITE);
					}
				}
			}
		}

		// 開始判斷紀錄
		String CosId;
		int HoleNum;
		// History is keyed by area, start date, course id and hole number. The course id comes
		// from the nine that indexOfPlay falls in, and the hole number from player 0's entry for
		// this position.
		if (indexOfPlay <= 9) {
			CosId = cRec.getFront9CosId();
			HoleNum = cRec.getListUserWithFront9().get(0).get(indexOfPlay - 1)
					.getHoleNum();
		} else {
			CosId = cRec.getBack9CosId();
			HoleNum = cRec.getListUserWithBack9().get(0)
					.get(indexOfPlay - 1 - 9).getHoleNum();
		}
		DBHelper mHelper = DBHelper.createDB(this);
		// The entry at index 1 is shown as the last score. Every entry other than -1, including
		// index 0, counts toward the best and average values.
		List<Integer> listResult = mHelper.Rec_Select_Result(
				cRec.getAreaId(), cRec.getStartDate(), CosId, HoleNum);
		// With no history, the history section still appears, and every value shows "-".
		if (listResult == null) {
			lab2.setVisibility(View.VISIBLE);
			LLBastResult.setVisibility(View.VISIBLE);
			LLAverageResult.setVisibility(View.VISIBLE);
			txtLastResult.setText("-");
			txtBastResult.setText("-");
			txtAverageResult.setText("-");
		} else {
			lab2.setVisibility(View.VISIBLE);
			LLBastResult.setVisibility(View.VISIBLE);
			LLAverageResult.setVisibility(View.VISIBLE);
			// A one-entry list has no index 1, so the last score shows "-".
			if (listResult.size() == 1) {
				txtLastResult.setText("-");
			} else {
				if (listResult.get(1) == -1)
					txtLastResult.setText("-");
				else
					txtLastResult.setText(""
							+ String.valueOf(listResult.get(1)));
			}
			// Despite its name, iMaxResult keeps the lowest valid score, which is the best in
			// golf; 999 means no valid entry was seen. For example, [4, -1, 5, 3] gives best 3,
			// sum 12, count 3, average 4.0, and last "-".
			int iMaxResult = 999, iSumResult = 0, iSumCount = 0;
			float fAvgResult;
			for (i = 0; i < listResult.size(); i++) {
				if (listResult.get(i) != -1) {
					if (iMaxResult > listResult.get(i)) {
						iMaxResult = listResult.get(i);
					}
					iSumResult += listResult.get(i); // 成績總合
					iSumCount++; // 扣除-1的值是第幾次紀錄
				}
			}
			// When every entry is -1, iSumCount is 0 and this float division gives NaN. It is
			// never displayed, because iSumResult is then 0 and the check below shows "-".
			fAvgResult = (float) iSumResult / (float) iSumCount; // 平均成績
			if (iMaxResult == 999)
				txtBastResult.setText("-");
			else
				txtBastResult.setText("" + iMaxResult);

			if (iSumResult == 0)
				txtAverageResult.setText("-");
			else {
				// One decimal place: a sum of 13 over 3 rounds gives 4.333..., shown as "4.3".
				DecimalFormat myFormatter = new DecimalFormat("0.0");
				String strAvgResult = myFormatter.format(fAvgResult);
				txtAverageResult.setText(strAvgResult);
			}
		}
	}

	/**
	 * Attaches all click and touch handlers. It relies on views having filled every field, because
	 * an unbound widget would be null here.
	 */
	private void listener()
	{

		btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				RecordShowOneHole.this.finish();
			}
		});

		// Both choices forward the original intent extras, so Awards and Analysis receive the same
		// AREA_ID and CREATE_DATE this screen was opened with.
		btnOption.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				String strMsg = "Awards Or Analysis";
				final AlertDialog.Builder ad = new AlertDialog.Builder(
						RecordShowOneHole.this);
				ad.setMessage(strMsg);
				ad.setPositiveButton("Awards",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(RecordShowOneHole.this,Awards.class);
								intent.putExtras(bundle);
								RecordShowOneHole.this.startActivity(intent);
							}
						});
				ad.setNeutralButton("Analysis",
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(RecordShowOneHole.this,Analysis.class);
								intent.putExtras(bundle);
								RecordShowOneHole.this.startActivity(intent);
							}
						});
				ad.show();
			}
		});

		btnAll.setOnClickListener(new Button.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				Intent intent;
				// Picks the all-holes screen by player count. This screen then finishes, so
				// pressing back from that screen does not return here.
				if (cRec.getListUserName().size() > 1) {
					intent = new Intent(RecordShowOneHole.this,RecordShowAll4P.class);
				} else {
					intent = new Intent(RecordShowOneHole.this,RecordShowAll1P.class);
				}
				intent.putExtras(bundle);
				RecordShowOneHole.this.startActivity(intent);
				finish();
			}
		});

		LLFront.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				FrontClick();
			}
		});
		LLNext.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				NextClick();
			}
		});

		// The single-player stats panel always edits player 0.
		LLYouOnlyType3.setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				// 成績的Dialog
				showChoiceDialog2(0);
			}
		});

		// Row i edits player i. The index is copied into a final local so each listener keeps its
		// own value. Rows beyond the player count are GONE and cannot be tapped.
		for (int i = 0; i < LLUser.length; i++) {
			final int index = i;
			LLUser[i].setOnClickListener(new LinearLayout.OnClickListener() {
				public void onClick(View v) {
					// 成績的Dialog
					showChoiceDialog2(index);
				}
			});
		}

		// A horizontal swipe over the scroll view changes hole. Returning false lets the scroll
		// view handle every event as well.
		SV.setOnTouchListener(new ScrollView.OnTouchListener() {
			// Swipe detection compares the x of the first event in a gesture with the x at
			// ACTION_UP. A horizontal travel of more than 50 pixels moves one hole.
			public boolean onTouch(View v, MotionEvent event) {

				float x = event.getX();

				// The start x is taken from whatever event arrives first after the previous
				// ACTION_UP, usually ACTION_DOWN.
				if (touchEvenIsFirstTouch) {
					touchEvenIsFirstTouch = false;
					touchEvenStartX = (int) x;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					touchEvenIsFirstTouch = true;
					// Example: start at x 200 and release at x 120 gives a travel of 80, above 50,
					// so the view goes to the next hole. Releasing at 170 moves nothing.
					if (touchEvenStartX - x > 50) {
						// "swipe left, go to next hole details";
						NextClick();
					} else if (x - touchEvenStartX > 50) {
						// "swipe right, go to previous hole details";
						FrontClick();
					}
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				}

				return false;
			}
		});

	}

	/**
	 * Goes back one hole, wrapping. From hole 1 it goes to the last back hole, the back list size
	 * + 9 (9 back holes give 18), when a back course id exists, and otherwise to the last front
	 * hole. From hole 10 it goes to the last front hole. A course-name toast appears when the move
	 * crosses into a nine.
	 */
	private void FrontClick() {
		if (indexOfPlay == 1) {
			if (cRec.getBack9CosId() != null) {
				indexOfPlay = cRec.getListUserWithBack9().get(0).size() + 9;
				if (cRec.getBack9CosName() != null && !cRec.getBack9CosName().equals("")) {
					Toast.makeText(this, cRec.getBack9CosName(), Toast.LENGTH_LONG).show();
				}
			} else {
				indexOfPlay = cRec.getListUserWithFront9().get(0).size();
				if (cRec.getFront9CosName() != null && !cRec.getFront9CosName().equals("")) {
					Toast.makeText(this, cRec.getFront9CosName(), Toast.LENGTH_LONG).show();
				}
			}
			viewsShow();
		} else if (indexOfPlay == 10) {
			indexOfPlay = cRec.getListUserWithFront9().get(0).size();
			viewsShow();
			if (cRec.getFront9CosName() != null && !cRec.getFront9CosName().equals("")) {
				Toast.makeText(this, cRec.getFront9CosName(), Toast.LENGTH_LONG).show();
			}
		} else {
			// Inside a nine, a step back needs no list change; for example, 13 becomes 12 and
			// still reads the back list.
			indexOfPlay--;
			viewsShow();
		}
	}

	/**
	 * Goes forward one hole, wrapping. After the last front hole it moves to hole 10 when a back
	 * course exists, otherwise back to hole 1. The end of the back nine is detected as the back
	 * count plus 9.
	 */
	private void NextClick() {
		// The end of the front nine is the size of player 0's front list, so a front course with
		// fewer than 9 holes still wraps correctly; for example, with 6 front holes, hole 6 moves
		// on.
		if (indexOfPlay <= 9
				&& indexOfPlay == cRec.getListUserWithFront9().get(0).size()) {
			// 當前9
			if (cRec.getBack9CosId() != null) {
				indexOfPlay = 10;
				viewsShow();
				if (cRec.getBack9CosName() != null && !cRec.getBack9CosName().equals("")) {
					Toast.makeText(this, cRec.getBack9CosName(), Toast.LENGTH_LONG).show();
				}
			} else {
				indexOfPlay = 1;
				viewsShow();
				if (cRec.getFront9CosName() != null && !cRec.getFront9CosName().equals("")) {
					Toast.makeText(this, cRec.getFront9CosName(), Toast.LENGTH_LONG).show();
				}
			}
		} else if (indexOfPlay >= 10
				&& indexOfPlay == cRec.getListUserWithBack9().get(0).size() + 9) {
			// 後9
			indexOfPlay = 1;
			viewsShow();
			if (cRec.getFront9CosName() != null && !cRec.getFront9CosName().equals("")) {
				Toast.makeText(this, cRec.getFront9CosName(), Toast.LENGTH_LONG).show();
			}
		} else {
			// Inside a nine, the cursor simply advances; for example, hole 12 becomes 13.
			indexOfPlay++;
			viewsShow();
		}
	}

	/**
	 * Opens the edit dialog for player index at the current hole. Four galleries are preset from
	 * the stored values using fixed position mappings. Score position p means p + 1 strokes. For
	 * putts, fairway and sand, position 0 means -1, and position p means p - 1. Save and LLOther
	 * reverse these mappings.
	 */
	private void showChoiceDialog2(final int index) {
		View convertView = LayoutInflater.from(RecordShowOneHole.this).inflate(
				R.layout.dialog_view_record_choice_type2, null);
		final int indexFinal = index;
		ClassViewTagForRecChoiceViewType2 vt = new ClassViewTagForRecChoiceViewType2(
				convertView, this);
		// 開始從紀錄物件中拿取資料
		ClassOneHoleForRecord cOHRec;
		if (indexOfPlay <= 9)
			cOHRec = cRec.getListUserWithFront9().get(indexFinal)
					.get(indexOfPlay - 1);
		else
			cOHRec = cRec.getListUserWithBack9().get(indexFinal)
					.get(indexOfPlay - 1 - 9);
		// 開始拿取資料
		int holeNum = cOHRec.getHoleNum();
		// A back-nine entry whose stored hole number is 9 or less is shown offset by 9; for
		// example, a stored 3 on the back nine is labelled "Hole12".
		if (indexOfPlay >= 10 && holeNum <= 9)
			holeNum += 9;
		int par = cOHRec.getPar();
		int result = cOHRec.getResult();
		int putts = cOHRec.getPutts();
		int IsFairway = cOHRec.getFairway();
		int IsSand = cOHRec.getSand();
		// ---設定成績紀錄
		vt.txtHole.setText("Hole" + holeNum + " Par" + par);
		// ---設定Dialog
		Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		// The dialog's root view comes from the holder built on the inflated layout, so the vt
		// fields used below belong to this dialog.
		dialog.setContentView(vt.LL0);
		dialog.show();
		// ---設定內容
		vt.galResult.setAdapter(new GalleryAdapter_Result(this));
		// An unrecorded score preselects par: par 4 selects position 3, which displays "4". A
		// stored 5 selects position 4.
		if (result == -1)
			vt.galResult.setSelection(par - 1);
		else
			vt.galResult.setSelection(result - 1);
		vt.galPutts.setAdapter(new GalleryAdapter_Putts(this));
		// Putts use position = value + 1: a stored 2 selects position 3, which displays "2".
		// Unrecorded selects position 0, "-".
		if (putts == -1)
			vt.galPutts.setSelection(0);
		else
			vt.galPutts.setSelection(putts + 1);
		vt.galFairway.setAdapter(new GalleryAdapter_Fairway(this));
		// A stored 0 selects position 1, "NO", and a stored 1 selects position 2, "YES".
		if (IsFairway == -1)
			vt.galFairway.setSelection(0);
		else
			vt.galFairway.setSelection(IsFairway + 1);
		// Sand reuses the fairway adapter because it has the same three choices: "-", NO and YES.
		vt.galSand.setAdapter(new GalleryAdapter_Fairway(this));
		if (IsSand == -1)
			vt.galSand.setSelection(0);
		else
			vt.galSand.setSelection(IsSand + 1);

		vt.galResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		vt.btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel only closes the dialog; the record and the database are untouched.
				dialog.cancel();
			}
		});

		// Save converts the gallery positions back to values, writes them into the hole object
		// inside cRec, then updates the database row for this player, area, start date and hole
		// position, and re-renders. A score is always stored, so saving an unrecorded hole without
		// changes records par.
		vt.btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 開始從紀錄物件中拿取資料
				ClassOneHoleForRecord cOHRec;
				if (indexOfPlay <= 9)
					cOHRec = cRec.getListUserWithFront9().get(indexFinal)
							.get(indexOfPlay - 1);
				else
					cOHRec = cRec.getListUserWithBack9().get(indexFinal)
							.get(indexOfPlay - 1 - 9);
				// -桿數
				int result = vt.galResult.getSelectedItemPosition() + 1;
				// -推桿數
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				// -FairWay
				int fairway = vt.galFairway.getSelectedItemPosition() - 1;
				// -Sand
				int sand = vt.galSand.getSelectedItemPosition() - 1;
				// Writing into cRec's own object first lets the viewsShow call below show the new
				// values without reloading the record.
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);

				// 寫入紀錄中，並記錄到DB
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				DBHelper db = DBHelper.createDB(RecordShowOneHole.this);
				// indexOfPlay, the 1 to 18 screen position, is passed as the hole identifier, not
				// the stored hole number.
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay,
						cOHRec);
				// 剛開始要顯示的畫面
				viewsShow();
				// The dialog closes only after the database write and the re-render.
				dialog.cancel();
			}
		});

		// Tapping LLOther runs the same read-back, in-memory update, database write and re-render
		// as Save.
		vt.LLOther.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 開始從紀錄物件中拿取資料
				ClassOneHoleForRecord cOHRec;
				if (indexOfPlay <= 9)
					cOHRec = cRec.getListUserWithFront9().get(indexFinal)
							.get(indexOfPlay - 1);
				else
					cOHRec = cRec.getListUserWithBack9().get(indexFinal)
							.get(indexOfPlay - 1 - 9);
				// -桿數
				int result = vt.galResult.getSelectedItemPosition() + 1;
				// -推桿數
				int putts = vt.galPutts.getSelectedItemPosition() - 1;
				// -FairWay
				int fairway = vt.galFairway.getSelectedItemPosition() - 1;
				// -Sand
				int sand = vt.galSand.getSelectedItemPosition() - 1;
				cOHRec.setResult(result);
				cOHRec.setPutts(putts);
				cOHRec.setFairway(fairway);
				cOHRec.setSand(sand);
				// 寫入紀錄中，並記錄到DB
				String UserName = cRec.getListUserName().get(indexFinal);
				String StartDate = cRec.getStartDate();
				String AreaId = cRec.getAreaId();
				DBHelper db = DBHelper.createDB(RecordShowOneHole.this);
				db.Rec_Update(UserName, AreaId, StartDate, indexOfPlay,
						cOHRec);
				// 剛開始要顯示的View
				viewsShow();
				dialog.cancel();
			}
		});
	}

	/**
	 * Score choices 1 to 15 for the edit dialog. Each cell is coloured by its relation to the par
	 * of player 0's entry at the current hole, using the same thresholds as the grade badges.
	 */
	public class GalleryAdapter_Result extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater
				.from(RecordShowOneHole.this);

		public GalleryAdapter_Result(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// 15 positions, so position p maps to p + 1 strokes, from 1 to 15.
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
			// A new TextView is built on every call instead of reusing convertView.
			TextView txt = new TextView(mContext);
			txt.setGravity(Gravity.CENTER);
			txt.setTextColor(Color.WHITE);
			txt.setText("" + (position + 1));
			// Fixed 40 by 40 pixel cells, shared by all three adapters.
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			// -------拿取資料------
			ClassOneHoleForRecord cOHRec;
			if (indexOfPlay <= 9)
				cOHRec = cRec.getListUserWithFront9().get(0)
						.get(indexOfPlay - 1);
			else
				cOHRec = cRec.getListUserWithBack9().get(0)
						.get(indexOfPlay - 1 - 9);
			int par = cOHRec.getPar();
			// Example with par 4: the cell "4" is yellow, "3" is light blue, "2" and "1" are dark
			// blue, and "5" and above are transparent.
			if (position + 1 == par) {
				// 如果與par相同
				txt
						.setBackgroundResource(R.drawable.custom_list_cell_yellow_type2);
			} else if (position + 1 == par - 1) {
				// 如果為Birdie
				txt
						.setBackgroundResource(R.drawable.custom_list_cell_blue1_type2);
			} else if (position + 1 <= par - 2) {
				// 如果為eagle
				txt
						.setBackgroundResource(R.drawable.custom_list_cell_blue2_type2);
			} else {
				// 如果一般
				txt.setBackgroundColor(Color.TRANSPARENT);
			}

			return txt;
		}

	}

	/**
	 * Putt choices: position 0 is "-" (unrecorded), and positions 1 to 6 show putt counts 0 to 5.
	 */
	public class GalleryAdapter_Putts extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater
				.from(RecordShowOneHole.this);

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
			txt.setTextColor(Color.WHITE);
			// The display offset matches the save mapping of position - 1, so position 0 stores
			// -1.
			if (position == 0)
				txt.setText("-");
			else
				txt.setText("" + (position - 1));
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			return txt;
		}

	}

	/**
	 * Three-way choice used for both fairway and sand: "-" is -1, NO is 0 and YES is 1 after the
	 * position - 1 mapping.
	 */
	public class GalleryAdapter_Fairway extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater = LayoutInflater.from(RecordShowOneHole.this);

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
			txt.setTextColor(Color.WHITE);
			txt.setGravity(Gravity.CENTER);
			if (position == 0)
				txt.setText("-");
			else if (position == 1)
				txt.setText("NO");
			else
				txt.setText("YES");
			txt.setLayoutParams(new Gallery.LayoutParams(40, 40));
			return txt;
		}
	}

	/**
	 * Back just finishes this screen; whatever activity is beneath it on the task stack is shown.
	 */
	public void onBackPressed() {
		RecordShowOneHole.this.finish();
	} 
}
