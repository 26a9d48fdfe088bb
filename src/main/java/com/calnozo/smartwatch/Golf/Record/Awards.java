/*
 * Shows the end-of-round awards screen for one stored golf record. onCreate picks the record,
 * binds the views and then fills them, in that order, because each step reads fields that the step
 * before it set. checkRec takes the record from the round held in the ClassGlobeValues singleton
 * when its area id and start date match the intent extras, and otherwise loads it through
 * DBHelper. viewsShow first checks that every hole has a result. Only then does it total each
 * player's strokes and, for the signed-in user alone, list birdie holes, eagle holes and runs of
 * three or more pars, birdies or eagles; if any hole is missing, a not-complete notice replaces
 * the awards.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BergerActivity, which supplies the titleView, txtTitle and btnTitleBtnL fields that
 * views() fills in and shows.
 */
public class Awards extends BergerActivity{

    private LinearLayout LLShowAwards, LLNotComplete;
    /**
     * Holds one row, one name label and one total label per player slot, four slots in all, so
     * viewsShow can only handle a record with at most four players.
     */
    private LinearLayout[] LLResult;
    private TextView[] txtName, txtResult;
    private TextView labNotCompleteDetail;

    /**
     * Awards come in pairs: the first layout is the section made visible once the award occurs,
     * and the layout ending in 2 is the container that gets one inflated item per hole number.
     */
    private LinearLayout LLBirdie, LLBirdie2, LLEagle, LLEagle2, LLParStk, LLParStk2, LLBirdieStk, LLBirdieStk2,
            LLEagleStk, LLEagleStk2;

    /**
     * Intent extras that carry the AREA_ID and CREATE_DATE keys identifying the record to show.
     */
    private Bundle bundle;
    /**
     * Record being displayed, set by checkRec before viewsShow reads it.
     */
    private ClassRecord cRec;

    /**
     * Per-player stroke totals, indexed like the player lists of cRec and the four row arrays.
     */
    private int[] Result;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this line
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_round);
        // checkRec must run first because viewsShow reads cRec, and views must run before
        // viewsShow because viewsShow uses the views it binds.
        checkRec();
        views();
        viewsShow();
        listener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the VM for a garbage collection after the activity is torn down; the VM is free to
        // ignore the hint.
        System.gc();
    }

    // Use the record of the round in play when it matches, otherwise load it from the database
    private void checkRec(){
        // The play round from the global singleton decides whether the in-memory record can be
        // reused.
        ClassPlayRound cPR = ClassGlobeValues.getInstance(this).getPlayRound();
        bundle = getIntent().getExtras();
        // AreaId and Date are read without a null check, so the starting intent has to supply both
        // extras.
        String AreaId = bundle.getString("AREA_ID");
        String Date = bundle.getString("CREATE_DATE");
        // A play round with no area id means no round is in play, so the record always comes from
        // the database in that case.
        if(cPR.getAreaId() != null){
            if(cPR.getRecDirect() == null) {
                DBHelper db = DBHelper.createDB(this);
                // With a round in play but no direct record, the stored record for this area and
                // date is loaded.
                cRec = db.Rec_Select(AreaId, Date);
            }else{
                // The in-memory record is reused only when both its area id and its start date
                // equal the requested ones; a match on area alone still falls through to the
                // database.
                if(AreaId.equals(cPR.getRecDirect().getAreaId()) && Date.equals(cPR.getRecDirect().getStartDate())){
                    cRec = cPR.getRec();
                }else{
                    DBHelper db = DBHelper.createDB(this);
                    cRec = db.Rec_Select(AreaId, Date);
                }
            }
        }else{
            DBHelper db = DBHelper.createDB(this);
            cRec = db.Rec_Select(AreaId, Date);
        }
    }

    private void views(){
        LinearLayout LLTitle=(LinearLayout)findViewById(R.id.LLEndRound_Title);
        // Attaches the shared title bar from the superclass into this screen's title slot and
        // labels it with the Awards string.
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.Awards);
        btnTitleBtnL.setVisibility(Button.VISIBLE);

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
        LLBirdie2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdie2);
        LLEagle = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagle);
        LLEagle2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagle2);
        LLParStk = (LinearLayout) findViewById(R.id.LLEndRound_AwardsParStreaks);
        LLParStk2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsParStreaks2);
        LLBirdieStk = (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdieStreaks);
        LLBirdieStk2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsBirdieStreaks2);
        LLEagleStk = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagleStreaks);
        LLEagleStk2 = (LinearLayout) findViewById(R.id.LLEndRound_AwardsEagleStreaks2);

        LLNotComplete = (LinearLayout) findViewById(R.id.LLEndRound_NotComplete);
        labNotCompleteDetail = (TextView) findViewById(R.id.labEndRound_NotComplete_Detail);
        //隱藏BotBar
        Button btn = (Button) findViewById(R.id.btnEndRound_EditRecord);
        // This screen is view-only, so the edit-record button and the whole bottom bar are hidden.
        btn.setVisibility(View.GONE);
        LinearLayout LL = (LinearLayout) findViewById(R.id.LLEndRoundBottomBar);
        LL.setVisibility(View.GONE);
        // Fixed message shown in the not-complete section when viewsShow finds a hole without a
        // result.
        labNotCompleteDetail.setText("You have not completed your round.\n\nYou may go back to edit your scorecard or end this round");
    }

    private void viewsShow(){
        // Totals start at zero and are built up by adding each hole's result in viewsShow.
        Result = new int[4];
        Result[0] = 0;
        Result[1] = 0;
        Result[2] = 0;
        Result[3] = 0;

        // Award sections stay hidden until a qualifying hole for the current user turns them on.
        LLBirdie.setVisibility(View.GONE);
        LLEagle.setVisibility(View.GONE);
        LLParStk.setVisibility(View.GONE);
        LLBirdieStk.setVisibility(View.GONE);
        LLEagleStk.setVisibility(View.GONE);

        for(int ii = 0; ii < 4; ii++){
            // All four rows start hidden and are shown only for players present in the record, so
            // with two players rows three and four stay hidden.
            LLResult[ii].setVisibility(View.GONE);
        }

        // Both flags start true and are cleared by the first hole found without a result.
        boolean isFinishFront9 = true;
        boolean isFinishBack9 = true;
        for(int ii = 0; ii < cRec.getListUserName().size(); ii++){
            //隨便判斷一個玩家，有未完成，即為未完成
            for(int jj = 0; jj < cRec.getListUserWithFront9().get(ii).size(); jj++){
                // A result of -1 marks a hole that has not been scored yet.
                ClassOneHoleForRecord cOHRecForFront9 = cRec.getListUserWithFront9().get(ii).get(jj);
                if(cOHRecForFront9.getResult() == -1){
                    isFinishFront9 = false;
                    break;
                }else{
                    // The back-nine hole is read with the front-nine index, and only after the
                    // front hole at that index has a result, so each player's back-nine list needs
                    // at least as many holes as the front-nine list.
                    ClassOneHoleForRecord cOHRecForBack9 = cRec.getListUserWithBack9().get(ii).get(jj);
                    if(cOHRecForBack9.getResult() == -1){
                        isFinishBack9 = false;
                        break;
                    }
                }
            }

            // Once either nine is found unfinished, no further players are checked, because a
            // single missing hole is enough to mark the round incomplete.
            if(!(isFinishBack9 && isFinishFront9)){
                break;
            }
        }

        //一定要兩個nine都有做，且都做完
        if(isFinishFront9 && isFinishBack9){
            //新增Streaks
            //若遇到此洞非上述三者其一則.clear，若此洞結果相同，即繼續add並判斷是否有等於3，若超過3個，則只取最後一組
            List<Integer> listParStk = new ArrayList<Integer>();
            List<Integer> listBirdieStk = new ArrayList<Integer>();
            List<Integer> listEagleStk = new ArrayList<Integer>();

            // The three streak lists are declared outside the player loop and are not cleared
            // between the front and back nine, so a run carries across the turn: pars on holes 8,
            // 9 and 10 count as a three-hole streak.
            for(int ii = 0; ii < cRec.getListUserName().size(); ii++) {
                for(int jj = 0; jj < cRec.getListUserWithFront9().get(ii).size(); jj++){
                    //此為前9洞
                    ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(ii).get(jj);
                    // Every player's total adds the raw stroke count of each hole, whether or not
                    // that player is the current user.
                    Result[ii] += cOHRec.getResult();

                    //不為null,代表有此user
                    if(cRec.getListUserId().get(ii) != null) {
                        // Awards are worked out only for the player whose id equals the signed-in
                        // user id; players with a null id are skipped.
                        String userid = ClassGlobeValues.getInstance(this).getUserId();
                        if (cRec.getListUserId().get(ii).equals(userid)) {
                            // A par adds the hole to the par run and breaks any birdie or eagle
                            // run.
                            if (cOHRec.getResult() == cOHRec.getPar()) {
                                //par
                                listParStk.add(cOHRec.getHoleNum());
                                listBirdieStk.clear();
                                listEagleStk.clear();

                                // At exactly three holes the whole run is written out; each later
                                // hole adds only itself. Pars on holes 4, 5, 6 and 7 show 4, 5 and
                                // 6 when hole 6 is reached, then 7 when hole 7 is reached.
                                if (listParStk.size() == 3) {
                                    LayoutInflater mInflater;
                                    mInflater = LayoutInflater.from(this);
                                    LLParStk.setVisibility(View.VISIBLE);
                                    //這裡要show 3筆
                                    for (int i = 0; i < 3; i++) {
                                        View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                        TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                        txt.setText("" + String.valueOf(listParStk.get(i)));
                                        LLParStk2.addView(v);
                                    }
                                } else if (listParStk.size() > 3) {
                                    LayoutInflater mInflater;
                                    mInflater = LayoutInflater.from(this);
                                    View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                    TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                    // Only the newest hole is added here, because the earlier
                                    // holes of the run are already in the container.
                                    txt.setText("" + String.valueOf(listParStk.get(listParStk.size() - 1)));
                                    LLParStk.setVisibility(View.VISIBLE);
                                    LLParStk2.addView(v);
                                }
                            } else if (cOHRec.getResult() == cOHRec.getPar() - 1) {
                                //birdie
                                LayoutInflater mInflater;
                                // Every birdie, one under par such as 3 on a par 4, is listed on
                                // its own, whether or not it belongs to a streak.
                                mInflater = LayoutInflater.from(this);

                                View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                txt.setText("" + cOHRec.getHoleNum());
                                LLBirdie.setVisibility(View.VISIBLE);
                                LLBirdie2.addView(v);

                                // A birdie ends a par or eagle run and extends the birdie run.
                                listParStk.clear();
                                listBirdieStk.add(cOHRec.getHoleNum());
                                listEagleStk.clear();

                                // The three-or-more rule works the same way as for pars, writing
                                // three holes at the third birdie and one hole for each birdie
                                // after that.
                                if (listBirdieStk.size() == 3) {
                                    LayoutInflater mInflater1;
                                    mInflater1 = LayoutInflater.from(this);
                                    LLBirdieStk.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < 3; i++) {
                                        View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                        TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                        txt1.setText("" + String.valueOf(listBirdieStk.get(i)));
                                        LLBirdieStk2.addView(v1);
                                    }
                                } else if (listBirdieStk.size() > 3) {
                                    LayoutInflater mInflater1;
                                    mInflater1 = LayoutInflater.from(this);
                                    View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                    TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                    txt1.setText("" + String.valueOf(listBirdieStk.get(listBirdieStk.size() - 1)));
                                    LLBirdieStk.setVisibility(View.VISIBLE);
                                    LLBirdieStk2.addView(v1);
                                }
                            } else if (cOHRec.getResult() <= cOHRec.getPar() - 2) {
                                //eagle
                                LayoutInflater mInflater;
                                // This branch takes any score two or more under par, so a 3 or a 2
                                // on a par 5 and a hole in one on a par 4 are all listed as
                                // eagles.
                                mInflater = LayoutInflater.from(this);

                                View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                txt.setText("" + cOHRec.getHoleNum());
                                LLEagle.setVisibility(View.VISIBLE);
                                LLEagle2.addView(v);

                                // An eagle clears the par and birdie runs, and only consecutive
                                // eagle-or-better holes build the eagle streak.
                                listParStk.clear();
                                listBirdieStk.clear();
                                listEagleStk.add(cOHRec.getHoleNum());

                                if (listEagleStk.size() == 3) {
                                    LayoutInflater mInflater1;
                                    mInflater1 = LayoutInflater.from(this);
                                    LLEagleStk.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < 3; i++) {
                                        View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                        TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                        txt1.setText("" + String.valueOf(listEagleStk.get(i)));
                                        LLEagleStk2.addView(v1);
                                    }
                                } else if (listEagleStk.size() > 3) {
                                    LayoutInflater mInflater1;
                                    mInflater1 = LayoutInflater.from(this);
                                    View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                    TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                    txt1.setText("" + String.valueOf(listEagleStk.get(listEagleStk.size() - 1)));
                                    LLEagleStk.setVisibility(View.VISIBLE);
                                    LLEagleStk2.addView(v1);
                                }
                            } else {
                                // A bogey or worse breaks all three runs, so the next qualifying
                                // hole starts a new count from one.
                                listParStk.clear();
                                listBirdieStk.clear();
                                listEagleStk.clear();
                            }
                        }
                    }

                }

                // Back-nine strokes are added only when the record has a back-nine course id, so
                // without one the total covers the front nine alone.
                if(cRec.getBack9CosId() != null) {
                    for (int jj = 0; jj < cRec.getListUserWithBack9().get(ii).size(); jj++) {
                        //此為後9洞
                        ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(ii).get(jj);
                        // Back-nine holes go into the same total as the front nine for this
                        // player.
                        Result[ii] += cOHRec.getResult();
                        //不為null,代表有此user
                        if(cRec.getListUserId().get(ii) != null) {
                            String userid = ClassGlobeValues.getInstance(this).getUserId();
                            if (cRec.getListUserId().get(ii).equals(userid)) {
                                // The back-nine classification mirrors the front nine and keeps
                                // adding to the same streak lists and containers.
                                if (cOHRec.getResult() == cOHRec.getPar()) {
                                    //par
                                    listParStk.add(cOHRec.getHoleNum());
                                    listBirdieStk.clear();
                                    listEagleStk.clear();

                                    // A second run reaching three later in the round is appended
                                    // to the same container as the first, with nothing between the
                                    // two runs.
                                    if (listParStk.size() == 3) {
                                        LayoutInflater mInflater;
                                        mInflater = LayoutInflater.from(this);
                                        LLParStk.setVisibility(View.VISIBLE);
                                        //這裡要show 3筆
                                        for (int i = 0; i < 3; i++) {
                                            View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                            TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                            txt.setText("" + String.valueOf(listParStk.get(i)));
                                            LLParStk2.addView(v);
                                        }
                                    } else if (listParStk.size() > 3) {
                                        LayoutInflater mInflater;
                                        mInflater = LayoutInflater.from(this);
                                        View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                        TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                        txt.setText("" + String.valueOf(listParStk.get(listParStk.size() - 1)));
                                        LLParStk.setVisibility(View.VISIBLE);
                                        LLParStk2.addView(v);
                                    }
                                } else if (cOHRec.getResult() == cOHRec.getPar() - 1) {
                                    //birdie
                                    LayoutInflater mInflater;
                                    mInflater = LayoutInflater.from(this);

                                    View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                    TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                    txt.setText("" + cOHRec.getHoleNum());
                                    LLBirdie.setVisibility(View.VISIBLE);
                                    LLBirdie2.addView(v);

                                    listParStk.clear();
                                    listBirdieStk.add(cOHRec.getHoleNum());
                                    listEagleStk.clear();

                                    // Birdie streaks on the back nine follow the same
                                    // three-then-one-at-a-time rule as on the front nine.
                                    if (listBirdieStk.size() == 3) {
                                        LayoutInflater mInflater1;
                                        mInflater1 = LayoutInflater.from(this);
                                        LLBirdieStk.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < 3; i++) {
                                            View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                            TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                            txt1.setText("" + String.valueOf(listBirdieStk.get(i)));
                                            LLBirdieStk2.addView(v1);
                                        }
                                    } else if (listBirdieStk.size() > 3) {
                                        LayoutInflater mInflater1;
                                        mInflater1 = LayoutInflater.from(this);
                                        View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                        TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                        txt1.setText("" + String.valueOf(listBirdieStk.get(listBirdieStk.size() - 1)));
                                        LLBirdieStk.setVisibility(View.VISIBLE);
                                        LLBirdieStk2.addView(v1);
                                    }
                                } else if (cOHRec.getResult() <= cOHRec.getPar() - 2) {
                                    //eagle
                                    LayoutInflater mInflater;
                                    mInflater = LayoutInflater.from(this);

                                    View v = mInflater.inflate(R.layout.end_round_one_item_hole, null);
                                    TextView txt = (TextView) v.findViewById(R.id.txtEndRound_OneItemHole);
                                    txt.setText("" + cOHRec.getHoleNum());
                                    LLEagle.setVisibility(View.VISIBLE);
                                    LLEagle2.addView(v);

                                    listParStk.clear();
                                    listBirdieStk.clear();
                                    // An eagle streak that started on the front nine keeps growing
                                    // here, because the list was not cleared at the turn.
                                    listEagleStk.add(cOHRec.getHoleNum());

                                    if (listEagleStk.size() == 3) {
                                        LayoutInflater mInflater1;
                                        mInflater1 = LayoutInflater.from(this);
                                        LLEagleStk.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < 3; i++) {
                                            View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                            TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                            txt1.setText("" + String.valueOf(listEagleStk.get(i)));
                                            LLEagleStk2.addView(v1);
                                        }
                                    } else if (listEagleStk.size() > 3) {
                                        LayoutInflater mInflater1;
                                        mInflater1 = LayoutInflater.from(this);
                                        View v1 = mInflater1.inflate(R.layout.end_round_one_item_hole, null);
                                        TextView txt1 = (TextView) v1.findViewById(R.id.txtEndRound_OneItemHole);
                                        txt1.setText("" + String.valueOf(listEagleStk.get(listEagleStk.size() - 1)));
                                        LLEagleStk.setVisibility(View.VISIBLE);
                                        LLEagleStk2.addView(v1);
                                    }
                                } else {
                                    // As on the front nine, any result above par resets every
                                    // streak list.
                                    listParStk.clear();
                                    listBirdieStk.clear();
                                    listEagleStk.clear();
                                }
                            }
                        }
                    }
                }
                // The row for this player is shown only after both nines have been totalled.
                LLResult[ii].setVisibility(View.VISIBLE);
                String name = cRec.getListUserName().get(ii);

                // The current user's name is tagged with (YOU); names whose id is null or belongs
                // to another user are shown as stored.
                if(cRec.getListUserId().get(ii) != null) {
                    String userid = ClassGlobeValues.getInstance(this).getUserId();
                    if (cRec.getListUserId().get(ii).equals(userid)) {
                        name = name + "(YOU)";
                    }
                }
                txtName[ii].setText(name);
                // The total is the gross stroke count for every hole added above.
                txtResult[ii].setText("" + Result[ii]);
            }


            // With both nines complete, the awards replace the not-complete notice.
            LLShowAwards.setVisibility(View.VISIBLE);
            LLNotComplete.setVisibility(View.GONE);
        }else{
            //not complete
            LLShowAwards.setVisibility(View.GONE);
            // Any hole still at -1 leaves the awards hidden and shows the notice set in views.
            LLNotComplete.setVisibility(View.VISIBLE);
        }
    }

    //-----------無監聽器-----------//
    private void listener(){
    }

}
